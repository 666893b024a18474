/*
 * Holds the static helpers that branch on a paper's version and on a question's type.
 * getCurrentPagerVersion reduces a version string to KEY_VERSION_0 or KEY_VERSION_1, and the other
 * version helpers switch on that result to pick the summary flag, the IExamDataApi implementation
 * or the detail-page URL. ssTypeFormat turns one page item of a v1 paper into the display entity
 * for its sstype. Along the way, getFilePath swaps a remote video URL for a cached local file and
 * formatFlag pads number labels. checkFileCorrect compares a downloaded file against the checksum
 * carried in its own name.
 */
package com.ixnevel.mockexam.core.pager;

import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.example.ui.util.TextFormatUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PagerVersionHelper {

    public static final int KEY_VERSION_0 = 0;
    /**
     * Version threshold: parsed values at or below it count as version 0, and values above it
     * count as version 1.
     */
    public static final int KEY_VERSION_1 = 30001000;


    /**
     * Parses data with XSNumberFormatUtils.stringFormatInt and compares the result to
     * KEY_VERSION_1. For example, "30001000" yields KEY_VERSION_0 while "30001001" yields
     * KEY_VERSION_1, so the threshold value itself belongs to the old format.
     */
    public static int getCurrentPagerVersion(String data) {
        int value = XSNumberFormatUtils.stringFormatInt(data);
        if (value <= KEY_VERSION_1) {
            return KEY_VERSION_0;
        }
        return KEY_VERSION_1;
    }

    /**
     * Picks a label for a question type. Types 1, 11, 14, 15, 16 and 17 share one text, types 3
     * and 7 share another, and every other type keeps the default assigned on the next line. The
     * non-default cases are exactly the eight types canJump accepts. Switching on a String throws
     * NullPointerException for a null type.
     */
    public static String getDesc(String type) {
        String desc = "\u8df3\u8fc7";
        switch (type) {
            case "1":
            case "11":
            case "14":
            case "15":
            case "16":
            case "17":
                desc = "\u8df3\u8fc7\u63d0\u793a";
                break;
            case "3":
            case "7":
                desc = "\u8df3\u8fc7\u539f\u6587";
                break;
        }
        return desc;
    }

    /**
     * 获取总成绩接口参数
     */
    public static void summaryInfoParam(Map<String, String>  needLoadInfo, String pagerVersion) {
        // Writes is_new into the caller's map, replacing any earlier value: "1" when the version
        // string maps to KEY_VERSION_1 and "0" otherwise. A version such as "30001000" therefore
        // sends "0".
        int value = PagerVersionHelper.getCurrentPagerVersion(pagerVersion);
        switch (value) {
            case KEY_VERSION_1:
                needLoadInfo.put("is_new", "1");
                break;
            default:
                needLoadInfo.put("is_new", "0");
                break;
        }
    }

    public static IExamDataApi getPagerInfoCompat(String pagerVersion) {
        // Returns whatever ExamDataApiV1Impl.instance() gives for version 1, and
        // ExamDataApiV0Impl.instance() for every other result, including strings whose parsed
        // value does not pass the threshold.
        int value = PagerVersionHelper.getCurrentPagerVersion(pagerVersion);
        switch (value) {
            case KEY_VERSION_1:
                return ExamDataApiV1Impl.instance();
            default:
                return ExamDataApiV0Impl.instance();
        }
    }

    public static String getPagerDetailInfoCompat(String pagerVersion, String pagerId) {
        // Builds the H5 detail-page URL for pagerId, using the V1 builder only when the version
        // maps to KEY_VERSION_1.
        int value = PagerVersionHelper.getCurrentPagerVersion(pagerVersion);
        switch (value) {
            case KEY_VERSION_1:
                return H5UrlBuilder.buildPagerDetailUrlV1(pagerId);
            default:
                return H5UrlBuilder.buildPagerDetailUrl(pagerId);
        }
    }

    /**
     * Question types that allow skipping, checked by canJump; they must stay in step with the
     * non-default cases of getDesc.
     */
    private static List<String> sTType = Arrays.asList("1",  "3", "7","11","14","15","16","17");

    /**
     * Logs the type at error level on every call, then reports whether it is one of the eight
     * entries in sTType.
     */
    public static boolean canJump(String current) {
        LogUtils.error("current:" + current);
        return ListUtils.contains(sTType, current);
    }

    public static String getFilePath(String url){
        String path = url;
        if (!TextUtils.isEmpty(path)) {
            String[] array = path.split("/");
            String fileName = array[array.length - 1];
            // The directory string and the file name are concatenated directly, with no separator
            // added between them.
            String localVidePath = CachePaths.getMockExamDownloadDir(AppConfig.getInstance().getApplication()) + fileName;
            if (FileUtil.isExisted(localVidePath) && localVidePath.endsWith("mp4") ) {
                path = "file://" + localVidePath;
            }
        }
        return   path;
    }


    /**
     * Maps one v1 page item to the entity its sstype renders with. Types 1, 4, 5, 6, 8, 10, 11,
     * 12, 13, 15, 16 and 17 give a tips entity, 2 gives an original entity titled with flag plus
     * title, 7 and 9 give an original entity titled with qname, 3 gives a question entity, 14
     * gives a title entity, and anything else gives an empty entity. A null sstype throws
     * NullPointerException at the switch.
     */
    public static Object ssTypeFormat(TPCorePresenter presenter, boolean isAuto, String sstype, TestPaperV1Entity.DataBean.PaperPageListBean object) {

        String display = object.getDisplay();
        List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> selected = object.getSelected();
        SSTypeEntity superObject = null;
        SSTypeEmptyEntity dependEntity = null;
        // When display is anything but "0" (null included) and the item has no selected options,
        // the result is wrapped. dependEntity and superObject point to the same empty entity, each
        // branch stores its real entity in dependEntity.tag, and the wrapper is returned instead.
        if (!TextUtils.equals(display, "0") && (selected == null || selected.isEmpty())) {
            dependEntity = SSTypeEmptyEntity.instance();
            superObject = dependEntity;
        }
        // Resolved once up front because most branches pass the local-or-remote video path on to
        // their entity.
        String file_path = getFilePath(object.getVideo_url());
        switch (sstype) {
            case "1":
            case "11":
            case "15":
            case "16":
            case "17":
            case "4":
            case "5":
            case "6":
            case "8":
            case "10":
            case "12":
            case "13":
                SSTypeDryTipsEntity dryTipsEntity = SSTypeDryTipsEntity.instance(presenter, formatFlag(object.getFlag()), TextFormatUtils.format(object.getTitle()), object.getPic(), file_path);
                if (superObject != null) {
                    dependEntity.tag = dryTipsEntity;
                    return superObject;
                }
                return dryTipsEntity;
            case "2":
                SSTypeOriginalEntity dry = SSTypeOriginalEntity.instance(presenter, isAuto,
                        formatFlag(object.getFlag()) + TextFormatUtils.format(object.getTitle()),
                        object.getPic(), object.getAudio_url(), file_path);
                if (superObject != null) {
                    dependEntity.tag = dry;
                    return superObject;
                }
                return dry;
            case "7":
            case "9":
                SSTypeOriginalEntity originalEntity = SSTypeOriginalEntity.instance(presenter, isAuto, object.getQname(), object.getPic(), object.getAudio_url(), file_path);
                if (superObject != null) {
                    dependEntity.tag = originalEntity;
                    return superObject;
                }
                return originalEntity;
            case "3":
                List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> all = object.getSelected();
                // Numbering rule for type 3: flag_manually "-1" gives no number, and "0" uses
                // flag_auto followed by ". ". A positive integer such as "2" gives "2. ". Null,
                // negative, zero-valued or non-numeric values leave flag empty, because the parse
                // failure is caught and ignored.
                String manually = object.getFlag_manually();
                final String str0 = ". ";
                String flag = "";
                if (!TextUtils.equals(manually, "-1")) {
                    if (TextUtils.equals(manually, "0")) {
                        flag = object.getFlag_auto() + str0;
                    } else {
                        try {
                            if (Integer.parseInt(manually) > 0) {
                                flag = manually + str0;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // A non-empty option list makes this a multiple-choice question.
                if (all != null && !all.isEmpty()) {
                    //选择题
                    ChoiceEntity choiceEntity = new ChoiceEntity();
                    choiceEntity.id = object.getId();
                    choiceEntity.isAuto = isAuto;
                    choiceEntity.presenter = presenter;
                    choiceEntity.picUrls = object.getPic_arr();
                    choiceEntity.audioUrls = object.getAudio_arr();

                    String display0 = object.getDisplay();
                    // With display "1" the title is the number label alone; any other display
                    // value prepends the label to qname.
                    if (TextUtils.equals(display0, "1")) {
                        choiceEntity.title = flag;
                    } else {
                        choiceEntity.title = flag + object.getQname();
                    }
                    choiceEntity.display = display0;
                    ArrayList<ChoiceItemEntity> items = new ArrayList<>();
                    // Each option becomes a ChoiceItemEntity carrying its picture, audio URL and
                    // title, kept in the order the server listed them.
                    for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean option : all) {
                        String flagValue = option.getFlag();
                        flagValue = formatFlag(flagValue);
                        ChoiceItemEntity choiceItemEntity = new ChoiceItemEntity();
                        choiceItemEntity.pic = option.getPic();
                        choiceItemEntity.audioUrl = option.getAudio_url();
                        choiceItemEntity.name = option.getTitle();
                        items.add(choiceItemEntity);
                    }
                    choiceEntity.choiceItems = items;
                    SSTypeQuestionSelectEntity questionSelectEntity = SSTypeQuestionSelectEntity.instance(presenter, choiceEntity, file_path);
                    if (superObject != null) {
                        dependEntity.tag = questionSelectEntity;
                        return superObject;
                    }
                    return questionSelectEntity;
                }


                // Without options the item is a text question. A non-empty number label keeps or
                // gains a trailing ". ", and an empty label stays empty.
                String title = TextFormatUtils.format(object.getQname());
                if (TextUtils.isEmpty(flag)) {
                    flag = "";
                } else {
                    if (flag.contains(str0)) {
                        flag = flag;
                    } else {
                        flag = flag + str0;
                    }
                }
                // An item with neither a title nor a video path returns a bare empty entity, even
                // when the display rule above would otherwise have wrapped it.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(file_path)) {
                    return SSTypeEmptyEntity.instance();
                }
                // A title starting with "#" becomes an editable question entity carrying the
                // numbered title and the item id.
                if (title.startsWith("#")) {
                    SSTypeQuestionEditEntity questionEditEntity = SSTypeQuestionEditEntity.instance(presenter, flag + title, object.getId(), file_path);
                    if (superObject != null) {
                        dependEntity.tag = questionEditEntity;
                        return superObject;
                    }
                    return questionEditEntity;
                }
                // Audio items, like all remaining text items, become a paragraph entity with the
                // numbered title, id, picture and video path.
                if (object.getIs_audio() == 1) {
                    SSTypeQuestionParagraphEntity paragraphEntity = SSTypeQuestionParagraphEntity.instance(presenter, flag + title, object.getId(), object.getPic(), file_path);
                    if (superObject != null) {
                        dependEntity.tag = paragraphEntity;
                        return superObject;
                    }
                    return paragraphEntity;
                }

                SSTypeQuestionParagraphEntity paragraphEntity  = SSTypeQuestionParagraphEntity.instance(presenter, flag + title, object.getId(), object.getPic(), file_path);
                if (superObject != null) {
                    dependEntity.tag = paragraphEntity;
                    return superObject;
                }
                return paragraphEntity;

            case "14":
                // Type 14 builds a title entity from flag, title and picture only; neither the
                // presenter nor the video path is passed.
                SSTypeTitleEntity title14 = SSTypeTitleEntity.instance(formatFlag(object.getFlag()), TextFormatUtils.format(object.getTitle()), object.getPic());
                if (superObject != null) {
                    dependEntity.tag = title14;
                    return superObject;
                }
                return title14;

            default:
                break;
        }
        // Unlisted types, and a type-3 item with no match above, end here with an empty entity
        // that is never wrapped.
        return SSTypeEmptyEntity.instance();
    }

    /**
     * Blanks a null, empty or "0" flag and always appends two spaces, so "3" becomes "3  " and "0"
     * becomes "  ". Callers either pass the result separately or prepend it to a title.
     */
    private static String formatFlag(String flagValue) {
        if (TextUtils.isEmpty(flagValue) || TextUtils.equals(flagValue, "0")) {
            flagValue = "";
        }
        flagValue = flagValue + "  ";
        return flagValue;
    }

    /**
     * File names that checkFileCorrect reports as correct without hashing.
     */
    private static final List<String> sIgnores = Arrays.asList("stoprecord.mp3", "ding.mp3", "startrecord.mp3");

    /**
     * Checks that a downloaded file matches the checksum encoded in its name. The name after the
     * last "/" is split on ".", and the part before the first dot is the expected value. The
     * result of FileUtil.getMd5ByFile on the file is hashed again with FileUtil.getMd5, and the
     * two values are compared. For example, a file named "abc.mp3" passes only when that double
     * hash equals "abc". Calls are serialized on the class lock, and localPath must be non-null.
     */
    public synchronized static boolean checkFileCorrect(String localPath) {
        String[] array = localPath.split("/");
        String fileName = array[array.length - 1];
        // Ignored names return true without reading the file.
        if (sIgnores.contains(fileName)) {
            return true;
        }
        if (fileName != null) {
            boolean success = false;
            // 文件名（不含扩展名）与本地文件算出的校验和比对
            String[] fiexdArray = fileName.split("\\.");
            String oldcheckSum = fiexdArray[0];
            String currentcheckSum = FileUtil.getMd5ByFile(localPath);
            currentcheckSum = FileUtil.getMd5(currentcheckSum);
            // Logs the path and both checksums at error level on every check.
            LogUtils.error("localPath : " + localPath + "   old  name  check sum:" + oldcheckSum + "     local check sum:" + currentcheckSum);
            success = TextUtils.equals(oldcheckSum, currentcheckSum);
            return success;
        }
        return false;
    }

    public static final int SS_VERSION = 5;//sstype  版本


}
