/*
 * Holds the constants used to build server requests. Two small enums convert between an enum value
 * and an int code. The fixed app and channel identifiers and a changeable language code are copied
 * by ReqModel into each request's AppInfo. The numeric request IDs are passed by request classes
 * such as SignInReq and ResetPwdReq to their superclass constructor.
 */
package com.peltaria.net.Request;

public class ReqConstants {

    /**
     * Paging direction with an int code: REFRESH carries 1 and LOAD_MORE carries -1. getIntValue
     * has package access, so only classes in this package can read the code.
     */
    public enum LoadType {
        REFRESH(1), LOAD_MORE(-1);

        private int mIntValue;

        private LoadType(int modeInt) {
            this.mIntValue = modeInt;
        }

        int getIntValue() {
            return this.mIntValue;
        }
    }

    /**
     * Which user list is meant, FOLLOW with code 1 or FOLLOWERS with code 2, convertible both ways
     * through getIntValue and mapIntToValue.
     */
    public enum UserType {
        FOLLOW(1), FOLLOWERS(2);

        private int mIntValue;

        private UserType(int modeInt) {
            this.mIntValue = modeInt;
        }

        public int getIntValue() {
            return this.mIntValue;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument. Any unmatched code, such as 0 or 5, falls back to getDefault, so this never
         * returns null.
         */
        public static UserType mapIntToValue(int modeInt) {
            for (UserType value : UserType.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        public static UserType getDefault() {
            return FOLLOW;
        }
    }

    /**
     * 基准参数
     */
    public final static int APP_ID = 1000; // 应用ID
    /**
     * Not final: ReqModel copies whatever value it holds at construction time into that model's
     * AppInfo, so changing it affects only requests built afterwards.
     */
    public static String appLanguage = "zh";
    public final static int CHANNEL_ID = 100;// 渠道

    /**
     * 请求ID
     */
    public final static int ID_UPLOAD_SHARE = 7;
    public final static int ID_GET_RECEIVE_COMMENTS = 24;//获取收到的评论
    public final static int ID_GET_POST_COMMENTS = 25;//获取发出的评论
    public final static int ID_GET_SPLASH_AD = 40;//获取广告
    public final static int ID_DELETE_COMMENT = 41;//删除评论
    public final static int ID_ACTIVE = 101;//用户激活接口
    public final static int ID_SIGN_IN = 102;//用户登录接口
    public final static int ID_LOG_IN = 103;//用户注册接口
    public final static int ID_RESET_PWD = 104;//用户重置密码接口
    public final static int ID_GET_MY_ESSAY = 105;//获取我的文章列表
    public final static int ID_GET_TODAY_CLICKS = 106;//获取我的今日点击量
    public final static int ID_DELETE_ESSAY = 107;//删除文章
    public final static int ID_EDIT_ESSAY = 111;//编辑文章
    public final static int ID_GET_H5_TEMPLATES = 112;//获取H5模板
    public final static int ID_PREVIEW_H5 = 113;//预览H5模板
    public final static int ID_GET_MUSIC_CATEGORY = 114;//获取音乐分类列表
    public final static int ID_GET_PIC_CATEGORY = 115;//获取图片分类列表
    public final static int ID_GET_CATEGORY_PICS = 116;//获取分类下的图片列表
    public final static int ID_GET_HOT_ESSAY = 118;//获取热门文章ID
    public final static int ID_GET_USER_ESSAY = 120;//用户的文章列表
    public final static int ID_GET_FAVOR_ESSAY = 121;//获取我喜欢的文章列表
    public final static int ID_GET_ESSAY_COMMENTS = 123;//获取文章评论
    public final static int ID_COMMENT_ESSAY = 124;//评论文章
    public final static int ID_LIKE_ESSAY = 125;//点赞文章
    public final static int ID_FAVOR_ESSAY = 126;//收藏文章
    public final static int ID_REPORT_ESSAY = 127;//举报文章
    public final static int ID_SET_PRIVACY = 128;//设置文章私密
    public final static int ID_FOLLOW_ACTION = 134;//关注/取消关注
    public final static int ID_GET_USER_PROFILE = 135;//获取用户首页
    public final static int ID_GET_FRIENDS = 136;//获取关注或粉丝列表
    public final static int ID_UPLOAD_USER_PROFILE = 137;//更新用户资料
    public final static int ID_BIND_MS_ACCOUNT = 138;//绑定微软账号
    public final static int ID_BIND_OTHER_ACCOUNT = 139;//绑定其他账号
    public final static int ID_GET_BIND_ACCOUNTS = 140;//获取绑定账号信息

    public final static int ID_GET_H5_TEXT_CONFIG = 143;//获取H5文字配置
    public final static int ID_PREVIEW_H5_TEXT = 144;//H5文字预览
    public final static int ID_FINISH_H5_TEXT = 145;//H5文字终稿
    public final static int ID_GET_H5_SCENES = 146;//H5文字场景资源配置
    public final static int ID_UPDATE_ESSAY_INFO = 147;//更新文章信息
    public final static int ID_GET_LIKE_LIST = 148;//获取点赞列表
    public final static int ID_PREVIEW_H5PAGE = 149;//通用H5页面预览
    public final static int ID_VALID_TOKEN = 150;//有效性校验
    
}
