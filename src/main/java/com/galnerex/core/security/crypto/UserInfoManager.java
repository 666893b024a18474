package com.galnerex.core.security.crypto;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The logged-in user as the server last sent it: ids, names, school and class, and the VIP state.
 * Values are kept in SharedPreferences of the Application held by AppConfig, so they outlive a
 * restart; before that Application is known they are kept in memory only. The access token itself
 * lives in AppConfig.
 * <p>
 * VIP state comes only from the server's data: vip is 1 for a member, anything else (or nothing
 * stored) is not a member.
 */
public class UserInfoManager {

    private static final String PREFS_NAME = "xs_user_info";

    private static final String ID = "id";
    private static final String USER_ID = "user_id";
    private static final String ACCOUNT_ID = "account_id";
    private static final String USERNAME = "username";
    private static final String TRUE_NAME = "true_name";
    private static final String MOBILE = "mobile";
    private static final String SEX = "sex";
    private static final String AVATAR = "avatar";
    private static final String ROLE = "role";
    private static final String STUDENT_ID = "student_id";
    private static final String STUDENT_STATE = "student_state";
    private static final String SCHOOL_ID = "school_id";
    private static final String SCHOOL_NAME = "school_name";
    private static final String CLASS_ID = "class_id";
    private static final String CLASS_NAME = "class_name";
    private static final String GRADE_ID = "grade_id";
    private static final String GRADE_NAME = "grade_name";
    private static final String VERSION_ID = "version_id";
    private static final String PERIOD = "period";
    private static final String PERIOD_NAME = "period_name";
    private static final String VIP = "vip";
    private static final String VIP_END_TIME = "vip_end_time";
    private static final String TRYOUT_VIP_END_TIME = "tryout_vip_end_time";
    private static final String VIP_DAYS = "vip_days";

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static volatile UserInfoManager instance;

    /**
     * Values not yet written to preferences (no Application yet), and a read cache.
     */
    private final Map<String, String> memory = new HashMap<>();

    private Application boundApplication;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The preferences of AppConfig's Application. When the Application changes (a new process
     * start under a test host), values held in memory move into the new preferences.
     */
    private SharedPreferences prefs() {
        Application application = AppConfig.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (application != boundApplication) {
            boundApplication = application;
            if (!memory.isEmpty()) {
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, String> entry : memory.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                editor.apply();
                memory.clear();
            }
        }
        return prefs;
    }

    private synchronized String get(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return memory.get(key);
        }
        return prefs.getString(key, null);
    }

    private synchronized void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memory.put(key, value);
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    private String getOrEmpty(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    private int getInt(String key) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Forgets the user (log out). The access token is dropped from AppConfig too.
     */
    public synchronized void clear() {
        memory.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        AppConfig.getInstance().setAccessToken("");
    }

    //========================================================================== session and ids

    /**
     * The access token (held by AppConfig).
     */
    public String getToken() {
        return AppConfig.getInstance().getAccessToken();
    }

    public void setToken(String token) {
        AppConfig.getInstance().setAccessToken(token);
    }

    /**
     * Logged in when a token and a user id are held.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    public String getId() {
        return getOrEmpty(ID);
    }

    public void setId(String id) {
        put(ID, id);
    }

    public void setId(int id) {
        setId(String.valueOf(id));
    }

    /**
     * The user id; the log-in's id when no separate user id was stored.
     */
    public String getUserId() {
        String userId = get(USER_ID);
        return TextUtils.isEmpty(userId) ? getOrEmpty(ID) : userId;
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public void setUserId(int userId) {
        setUserId(String.valueOf(userId));
    }

    public String getAccountId() {
        return getOrEmpty(ACCOUNT_ID);
    }

    public void setAccountId(String accountId) {
        put(ACCOUNT_ID, accountId);
    }

    public void setAccountId(int accountId) {
        setAccountId(String.valueOf(accountId));
    }

    public String getStudentId() {
        return getOrEmpty(STUDENT_ID);
    }

    public void setStudentId(String studentId) {
        put(STUDENT_ID, studentId);
    }

    public void setStudentId(int studentId) {
        setStudentId(String.valueOf(studentId));
    }

    public String getStudentState() {
        return getOrEmpty(STUDENT_STATE);
    }

    public void setStudentState(String studentState) {
        put(STUDENT_STATE, studentState);
    }

    public void setStudentState(int studentState) {
        setStudentState(String.valueOf(studentState));
    }

    //===================================================================================== names

    /**
     * The log-in account (user name).
     */
    public String getAccount() {
        return getOrEmpty(USERNAME);
    }

    /**
     * The name logged in with; same as getAccount.
     */
    public String getLoginName() {
        return getOrEmpty(USERNAME);
    }

    public void setUsername(String username) {
        put(USERNAME, username);
    }

    /**
     * The student's real name, shown as the user's name; empty until set.
     */
    public String getUserName() {
        return getOrEmpty(TRUE_NAME);
    }

    /**
     * Same as getUserName.
     */
    public String getName() {
        return getOrEmpty(TRUE_NAME);
    }

    public void setTrueName(String trueName) {
        put(TRUE_NAME, trueName);
    }

    public String getMobile() {
        return getOrEmpty(MOBILE);
    }

    public void setMobile(String mobile) {
        put(MOBILE, mobile);
    }

    public String getSex() {
        return getOrEmpty(SEX);
    }

    public void setSex(String sex) {
        put(SEX, sex);
    }

    public void setSex(int sex) {
        setSex(String.valueOf(sex));
    }

    public String getAvatar() {
        return getOrEmpty(AVATAR);
    }

    /**
     * Same as getAvatar.
     */
    public String getHeadPhoto() {
        return getOrEmpty(AVATAR);
    }

    public void setAvatar(String avatar) {
        put(AVATAR, avatar);
    }

    public String getRole() {
        return getOrEmpty(ROLE);
    }

    public void setRole(String role) {
        put(ROLE, role);
    }

    public void setRole(int role) {
        setRole(String.valueOf(role));
    }

    //=========================================================================== school and class

    /**
     * The school id; null when none was ever stored.
     */
    public String getSchoolId() {
        return get(SCHOOL_ID);
    }

    public void setSchoolId(String schoolId) {
        put(SCHOOL_ID, schoolId);
    }

    public void setSchoolId(int schoolId) {
        setSchoolId(String.valueOf(schoolId));
    }

    /**
     * The school's name.
     */
    public String getSchool() {
        return getOrEmpty(SCHOOL_NAME);
    }

    public void setSchoolName(String schoolName) {
        put(SCHOOL_NAME, schoolName);
    }

    public String getClassId() {
        return getOrEmpty(CLASS_ID);
    }

    public void setClassId(String classId) {
        put(CLASS_ID, classId);
    }

    public void setClassId(int classId) {
        setClassId(String.valueOf(classId));
    }

    public String getClassName() {
        return getOrEmpty(CLASS_NAME);
    }

    public void setClassName(String className) {
        put(CLASS_NAME, className);
    }

    /**
     * Whether the user is in a class (a class id other than empty or "0").
     */
    public boolean hasClass() {
        String classId = getClassId();
        return !TextUtils.isEmpty(classId) && !"0".equals(classId);
    }

    public int getGradeId() {
        return getInt(GRADE_ID);
    }

    public void setGradeId(int gradeId) {
        put(GRADE_ID, String.valueOf(gradeId));
    }

    public void setGradeId(String gradeId) {
        put(GRADE_ID, gradeId);
    }

    public String getGradeName() {
        return getOrEmpty(GRADE_NAME);
    }

    public void setGradeName(String gradeName) {
        put(GRADE_NAME, gradeName);
    }

    public String getVersionId() {
        return getOrEmpty(VERSION_ID);
    }

    public void setVersionId(String versionId) {
        put(VERSION_ID, versionId);
    }

    public void setVersionId(int versionId) {
        setVersionId(String.valueOf(versionId));
    }

    public String getPeriod() {
        return getOrEmpty(PERIOD);
    }

    public void setPeriod(String period) {
        put(PERIOD, period);
    }

    public void setPeriod(int period) {
        setPeriod(String.valueOf(period));
    }

    public String getPeriodName() {
        return getOrEmpty(PERIOD_NAME);
    }

    public void setPeriodName(String periodName) {
        put(PERIOD_NAME, periodName);
    }

    //======================================================================================= VIP

    /**
     * The server's VIP value: 1 for a member, 0 (or nothing stored) for none.
     */
    public int getVip() {
        return getInt(VIP);
    }

    /**
     * Same as getVip (0 no VIP, 1 VIP).
     */
    public int getVipState() {
        return getVip();
    }

    /**
     * Same as getVip.
     */
    public int getVipStatus() {
        return getVip();
    }

    /**
     * Same as getVip; the value reported with VIP logs.
     */
    public int getVipLevel() {
        return getVip();
    }

    public boolean isVip() {
        return getVip() == 1;
    }

    public void setVip(int vip) {
        put(VIP, String.valueOf(vip));
    }

    public void setVip(boolean vip) {
        setVip(vip ? 1 : 0);
    }

    public void setVip(String vip) {
        put(VIP, vip);
    }

    public void setVipStatus(int vip) {
        setVip(vip);
    }

    public void setVipStatus(boolean vip) {
        setVip(vip);
    }

    public void setVipStatus(String vip) {
        setVip(vip);
    }

    /**
     * A member whose end time has not passed. With no readable end time the server's VIP value
     * alone decides.
     */
    public boolean isVipValid() {
        if (!isVip()) {
            return false;
        }
        Date end = parseDate(getVipEndtime());
        return end == null || end.getTime() >= System.currentTimeMillis();
    }

    /**
     * Whether VIP-only content is open to the user: a valid membership.
     */
    public boolean isDreamParent() {
        return isVipValid();
    }

    /**
     * The VIP end time as the server sent it.
     */
    public String getVipEndtime() {
        return getOrEmpty(VIP_END_TIME);
    }

    /**
     * The date part (yyyy-MM-dd) of the VIP end time.
     */
    public String getVipEndDate() {
        String end = getVipEndtime();
        return end.length() > 10 ? end.substring(0, 10) : end;
    }

    /**
     * Same as getVipEndDate.
     */
    public String getVipDate() {
        return getVipEndDate();
    }

    public void setVipEndTime(String vipEndTime) {
        put(VIP_END_TIME, vipEndTime);
    }

    public void setVipEndtime(String vipEndTime) {
        setVipEndTime(vipEndTime);
    }

    public String getTryoutVipEndtime() {
        return getOrEmpty(TRYOUT_VIP_END_TIME);
    }

    public void setTryoutVipEndTime(String tryoutVipEndTime) {
        put(TRYOUT_VIP_END_TIME, tryoutVipEndTime);
    }

    public void setTryoutVipEndtime(String tryoutVipEndTime) {
        setTryoutVipEndTime(tryoutVipEndTime);
    }

    public void setVipDays(String vipDays) {
        put(VIP_DAYS, vipDays);
    }

    public void setVipDays(int vipDays) {
        setVipDays(String.valueOf(vipDays));
    }

    /**
     * Days of VIP left, as text: the server's vip days when sent, else whole days counted from
     * the end time (0 on the last day); empty when neither is known.
     */
    public String getVipRemainDays() {
        String days = get(VIP_DAYS);
        if (!TextUtils.isEmpty(days)) {
            return days.trim();
        }
        Date end = parseDate(getVipEndtime());
        if (end == null) {
            return "";
        }
        // Negative once the end has passed, so no "days left" reminder shows for it.
        long left = end.getTime() - System.currentTimeMillis();
        return String.valueOf(Math.floorDiv(left, 24L * 60 * 60 * 1000));
    }

    /**
     * Parses a server time; a bare date means the end of that day. Null when unreadable.
     */
    private static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
                parser.setLenient(false);
                Date date = parser.parse(value);
                if (value.length() == format.length()) {
                    if (format.length() == 10) {
                        return new Date(date.getTime() + 24L * 60 * 60 * 1000 - 1);
                    }
                    return date;
                }
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }
}
