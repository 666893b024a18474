package com.ixnevel.corelib.core.oldnetwork;

/**
 * 老版本接口的请求类型。RequestUtil hands the type back with every successful answer, so one
 * callback can tell its requests apart.
 */
public enum RequestTypeEnum {
    /** 登录 */
    LOGIN,
    /** 注册 */
    REGISTER,
    /** 获取用户信息 */
    GET_USER_INFO,
    /** 找回或重置密码 */
    RESET_FIND_PASSWORD,
    /** 用旧密码修改密码 */
    MODIFY_PASSWORD,
    /** 验证班级密钥 */
    CHECK_CLASS_ID,
    /** 加入或更换班级 */
    MODIFY_CLASS,
    /** 使用兑换码 */
    USEREDEEMCODE,
    /** 配音视频列表 */
    VIDEO_INDEX_LIST,
    /** 配音视频的筛选条件 */
    VIDEO_GET_QUERY,
    /** 配音视频的内容与字幕 */
    VIDEO_DUBBING_CONTENT,
    /** 我的配音记录列表 */
    VIDEO_UDUBRECORD_LIST,
    /** 一条配音记录的内容 */
    VIDEO_DUBRECORD_CONTENT,
    /** 云存储列表 */
    CLOUD_STORAGE_LIST,
    /** 云存储上传凭证 */
    CLOUD_STORAGE_TOKEN,
    /** 保存配音 */
    VIDEO_DUBBING_SAVE
}
