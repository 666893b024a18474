/*
 * Holds one app's configuration (ids, display switches with their labels, host addresses and a
 * nested set of URLs), offers two ways to fill it from JSON, and has a Parcel form for passing it
 * between Android components. Gson can fill the public fields directly through the @SerializedName
 * keys, leaving any absent key at null or 0. The static instance(String) parses with org.json
 * instead, substitutes its own defaults for several missing keys and always builds a non-null url
 * entity. For three fields the two paths read different JSON keys, so the same payload can give
 * different values depending on which path is used. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoEntity implements Parcelable {

    /**
     * 应用id
     */
    @SerializedName("app_id")
    public String appId;

    /**
     * 引擎ID
     */
    @SerializedName("engine_id")
    public String engineId;

    /**
     * 手机应用名称
     */
    @SerializedName("app_name")
    public String appName;

    /**
     * key
     */
    @SerializedName("secretKey")
    public String secretKey;

    /**
     * 应用图标地址
     */
    @SerializedName("appicon")
    public String appIcon;

    /**
     * 供应商信息
     */
    @SerializedName("company_info")
    public String companyInfo;

    /**
     * 是否允许付费用户：0为不允许，1为允许
     */
    @SerializedName("pay_able")
    public int  payAble ;

    /**
     * 是否注册：1注册用户，0非注册
     */
    @SerializedName("isregister")
    public int  isRegister;

    /**
     * 是否允许更换班级
     */
    @SerializedName("ischangeclass")
    public int  isChangeClass;

    /**
     * 是否显示学校
     */
    @SerializedName("show_school")
    public int  isShowSchool;
    /**
     * 是否显示班级
     */
    @SerializedName("show_myclass")
    public int  isShowMyClass;

    /**
     * Nested url block; Gson leaves this null when "url" is absent, while instance(String) always
     * sets a non-null entity whose strings are empty in that case.
     */
    @SerializedName("url")
    public AppInfoUrlEntity urlEntity;

    //地址
    @SerializedName("audio_domain")
    public String audioHost;

    @SerializedName("data_domain")
    public  String musicHost;

    /**
     * Gson fills this from "feedBack", but instance(String) fills it from
     * "customer_service_contact".
     */
    @SerializedName("feedBack")
    public  String feedBack;

    /**
     * Gson fills this from "openUser", but instance(String) fills it from "split_test_scope".
     */
    @SerializedName("openUser")
    public String openUser  ;

    /**
     * Gson fills this from "key_openUser", but instance(String) fills it from "split_test_power".
     */
    @SerializedName("key_openUser")
    public String keyOpenUser;

    @SerializedName("show_update_password")
    public int updpasswd;//0隐藏修改密码  1显示

    @SerializedName("show_bind_tel")
    public int bindtel;//0隐藏绑定手机号    1显示

    @SerializedName("show_novip_to_pay")
    public int topay;//是否显示开通会员页面   1 yes; 0 no

    @SerializedName("homeword_model_display")
    public int homeWorkDisplay;

    @SerializedName("homeword_model_text")
    public String homeWorkText;

    @SerializedName("exercise_model_display")
    public int   practiceDisplay;

    @SerializedName("exercise_model_text")
    public String practiceText;

    @SerializedName("exam_model_display")
    public int mockExamDisplay;

    @SerializedName("exam_model_text")
    public String mockExamText;

    @SerializedName("dub_model_display")
    public int dubbingDisplay;

    @SerializedName("dub_model_text")
    public String dubbingText;

    @SerializedName("composition_correction")
    public int composition;

    /**
     * instance(String) sets 15 when "remind" is missing, while Gson leaves 0.
     */
    @SerializedName("remind")
    public int remind;

    @SerializedName("type_thres")
    public int   typeThres;

    @SerializedName("can_use")
    public int   canUse;

    @SerializedName("center_cdkey_display")
    public int cardPay;

    @SerializedName("change_studentname")
    public int changeStudentName;

    @SerializedName("center_member_display")
    public int memberPay;

    /**
     * Used by instance(String); Gson also uses a no-argument constructor when one exists, so
     * fields without a matching JSON key keep their Java defaults.
     */
    public AppInfoEntity() {

    }


    /**
     * Reads exactly the order that writeToParcel writes, so a change to one must be made in the
     * other.
     */
    protected AppInfoEntity(Parcel in) {
        appId = in.readString();
        engineId = in.readString();
        appName = in.readString();
        secretKey = in.readString();
        appIcon = in.readString();
        companyInfo = in.readString();
        payAble = in.readInt();
        isRegister = in.readInt();
        isChangeClass = in.readInt();
        isShowSchool = in.readInt();
        isShowMyClass = in.readInt();
        // The class loader of AppInfoUrlEntity lets the Parcel resolve the class name that
        // writeParcelable stored; a null urlEntity written at the matching step reads back as
        // null.
        urlEntity = in.readParcelable(AppInfoUrlEntity.class.getClassLoader());
        audioHost = in.readString();
        musicHost = in.readString();
        feedBack = in.readString();
        openUser = in.readString();
        keyOpenUser = in.readString();
        updpasswd = in.readInt();
        bindtel = in.readInt();
        topay = in.readInt();
        homeWorkDisplay = in.readInt();
        homeWorkText = in.readString();
        practiceDisplay = in.readInt();
        practiceText = in.readString();
        mockExamDisplay = in.readInt();
        mockExamText = in.readString();
        dubbingDisplay = in.readInt();
        dubbingText = in.readString();
        composition = in.readInt();
        remind = in.readInt();
        typeThres = in.readInt();
        canUse = in.readInt();
        cardPay = in.readInt();
        changeStudentName = in.readInt();
        memberPay = in.readInt();
    }



    /**
     * Rebuilds an entity from a Parcel through the protected constructor; Android requires a
     * public static field named CREATOR for Parcelable types.
     */
    public static final Creator<AppInfoEntity> CREATOR = new Creator<AppInfoEntity>() {
        @Override
        public AppInfoEntity createFromParcel(Parcel in) {
            return new AppInfoEntity(in);
        }

        @Override
        public AppInfoEntity[] newArray(int size) {
            return new AppInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, five ints, the url entity, then the remaining fields, in exactly the
     * order the Parcel constructor reads them; swapping two writes of the same type would silently
     * put values in the wrong fields, and swapping writes of different types would corrupt
     * everything read after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(engineId);
        dest.writeString(appName);
        dest.writeString(secretKey);
        dest.writeString(appIcon);
        dest.writeString(companyInfo);
        dest.writeInt(payAble);
        dest.writeInt(isRegister);
        dest.writeInt(isChangeClass);
        dest.writeInt(isShowSchool);
        dest.writeInt(isShowMyClass);
        dest.writeParcelable(urlEntity,flags);
        dest.writeString(audioHost);
        dest.writeString(musicHost);
        dest.writeString(feedBack);
        dest.writeString(openUser);
        dest.writeString(keyOpenUser);
        dest.writeInt(updpasswd);
        dest.writeInt(bindtel);
        dest.writeInt(topay);
        dest.writeInt(homeWorkDisplay);
        dest.writeString(homeWorkText);
        dest.writeInt(practiceDisplay);
        dest.writeString(practiceText);
        dest.writeInt(mockExamDisplay);
        dest.writeString(mockExamText);
        dest.writeInt(dubbingDisplay);
        dest.writeString(dubbingText);
        dest.writeInt(composition);
        dest.writeInt(remind);
        dest.writeInt(typeThres);
        dest.writeInt(canUse);
        dest.writeInt(cardPay);
        dest.writeInt(changeStudentName);
        dest.writeInt(memberPay);
    }

    /**
     * Parses JSON object text into a new entity and returns null only when org.json throws
     * JSONException, such as for text that is not a JSON object. A missing string key gives "" and
     * a missing int key gives 0 unless a default is passed. optInt also accepts numeric strings,
     * so {"remind":"30"} gives remind 30 and {} gives 15.
     */
    public static AppInfoEntity instance(String json){
       AppInfoEntity infoEntity=null;
       try {
           infoEntity= new AppInfoEntity();
           JSONObject jsonObject =new JSONObject(json);

           String app_id=jsonObject.optString("app_id");

           String engine_id=jsonObject.optString("engine_id");

           String app_name=jsonObject.optString("app_name");

           String secret_key=jsonObject.optString("secretKey");

           String app_icon=jsonObject.optString("appicon");

           String company_info= jsonObject.optString("company_info");

           // These three values are read here but stored further down into feedBack, keyOpenUser
           // and openUser.
           String customer_service_contact = jsonObject.optString("customer_service_contact");
           String split_test_power = jsonObject.optString("split_test_power");
           String split_test_scope = jsonObject.optString("split_test_scope");

           int  pay_able =  jsonObject.optInt("pay_able");

           int  is_register =  jsonObject.optInt("isregister");

           int  isChange =  jsonObject.optInt("ischangeclass");

           int  is_school =  jsonObject.optInt("show_school");

           int  is_class =  jsonObject.optInt("show_myclass");

           int  updpasswd = jsonObject.optInt("show_update_password");

           int  bindtel = jsonObject.optInt("show_bind_tel");

           int  topay = jsonObject.optInt("show_novip_to_pay");

           int  cardPay = jsonObject.optInt("center_cdkey_display");

           int  changeStudentName = jsonObject.optInt("change_studentname",0);

           int  memberPay = jsonObject.optInt("center_member_display");

           // Each module display flag defaults to 1 and each label to a fixed text when its key is
           // missing, so a payload without these keys still yields flag 1 and a non-empty label
           // for every module.
           int  homeDisplay = jsonObject.optInt("homeword_model_display",1);
           String  homeWordText = jsonObject.optString("homeword_model_text","作业");

           int  practiceDisplay = jsonObject.optInt("exercise_model_display",1);
           String  practiceWorkText = jsonObject.optString("exercise_model_text","练习");

           int  examDisplay = jsonObject.optInt("exam_model_display",1);
           String  examWorkText = jsonObject.optString("exam_model_text","模考");

           int  dubbingDisplay = jsonObject.optInt("dub_model_display",1);
           String  dubbingText = jsonObject.optString("dub_model_text","配音");

           // Example: with {} these give composition 1, remind 15, typeThres 1 and canUse 0.
           int  composition = jsonObject.optInt("composition_correction",1);
           int  remind = jsonObject.optInt("remind",15);
           int  thres = jsonObject.optInt("type_thres",1);
           int  canUse = jsonObject.optInt("can_use",0);

           String  dubbingApi = jsonObject.optString("data_domain");
           String  audioApi = jsonObject.optString("audio_domain");

           // A missing or non-object "url" becomes an empty object, so the three reads below
           // return "" rather than failing.
           JSONObject urlObject=jsonObject.optJSONObject("url");
           if (urlObject == null) {
               urlObject = new JSONObject();
           }

           String url_h5=urlObject.optString("m");
           String url_api=urlObject.optString("api");
           String url_api2=urlObject.optString("api2");

           infoEntity.appId=app_id;
           infoEntity.engineId=engine_id;
           infoEntity.appName=app_name;
           infoEntity.secretKey=secret_key;
           infoEntity.appIcon=app_icon;
           infoEntity.companyInfo=company_info;
           infoEntity.payAble=pay_able;
           infoEntity.isRegister=is_register;
           infoEntity.isChangeClass=isChange;
           infoEntity.isShowSchool=is_school;
           infoEntity.isShowMyClass=is_class;
           infoEntity.updpasswd=updpasswd;
           infoEntity.bindtel=bindtel;
           infoEntity.topay=topay;
           infoEntity.composition = composition;
           infoEntity.remind = remind;
           infoEntity.typeThres = thres;
           infoEntity.canUse = canUse;
           infoEntity.cardPay = cardPay;
           infoEntity.changeStudentName = changeStudentName;
           infoEntity.memberPay = memberPay;
           infoEntity.homeWorkDisplay = homeDisplay;
           infoEntity.homeWorkText = homeWordText;
           infoEntity.practiceDisplay = practiceDisplay;
           infoEntity.practiceText = practiceWorkText;
           infoEntity.mockExamDisplay = examDisplay;
           infoEntity.mockExamText = examWorkText;
           infoEntity.dubbingDisplay = dubbingDisplay;
           infoEntity.dubbingText = dubbingText;

           // The url entity is built even when all three strings are empty, so a non-null result
           // of instance(String) never has a null urlEntity.
           AppInfoUrlEntity urlEntity=new  AppInfoUrlEntity();
           urlEntity.h5Url=url_h5;
           urlEntity.apiV1=url_api;
           urlEntity.apiV2=url_api2;
           infoEntity.urlEntity=urlEntity;

           infoEntity.feedBack=customer_service_contact;
           infoEntity.keyOpenUser=split_test_power;
           infoEntity.openUser=split_test_scope;
           infoEntity.audioHost=audioApi;
           infoEntity.musicHost =dubbingApi;

       } catch (JSONException e) {
           // The entity created above is discarded, so callers must handle a null result.
           e.printStackTrace();
           infoEntity=null;
       }
        return infoEntity;
    }


}
