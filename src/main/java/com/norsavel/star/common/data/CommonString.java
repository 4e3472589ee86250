/*
 * String constants whose values equal their own names, grouped into user fields, a first-launch
 * flag and NOTIFY_ names.
 */
package com.norsavel.star.common.data;

public class CommonString {

    /**
     * USER_ values keep the constant name as their text; changing a value changes what every
     * caller compares against or looks up.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String USER_LEVEL = "USER_LEVEL";
    public static final String USER_LOGIN_NAME = "USER_LOGIN_NAME";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_INVITE = "USER_INVITE";
    public static final String USER_IS_LOGIN = "USER_IS_LOGIN";

    /**
     * Single flag name, kept separate from the USER_ group.
     */
    public static final String IS_FIRST_INTO_APP = "IS_FIRST_INTO_APP";

    /**
     * NOTIFY_ values, like all the others, are distinct strings, so no two names collide.
     */
    public static final String NOTIFY_SECOND = "NOTIFY_SECOND";
    public static final String NOTIFY_AUDIO_PLAY = "NOTIFY_AUDIO_PLAY";
    public static final String NOTIFY_AUDIO_PAUSE = "NOTIFY_AUDIO_PAUSE";

    public static final String NOTIFY_SELECT_TYPE = "NOTIFY_SELECT_TYPE";
    public static final String NOTIFY_SELECT_COUNT = "NOTIFY_SELECT_COUNT";
    public static final String NOTIFY_UID_TYPE_REPLY = "NOTIFY_UID_TYPE_REPLY";
    public static final String NOTIFY_CAR_NUM = "NOTIFY_CAR_NUM";
    public static final String NOTIFY_PRODETAIL_SELECT_TYPE = "NOTIFY_PRODETAIL_SELECT_TYPE";
    public static final String NOTIFY_COLLECT = "NOTIFY_COLLECT";
    public static final String NOTIFY_MYCOMMENT_REPLY = "NOTIFY_MYCOMMENT_REPLY";
    public static final String NOTIFY_COMMENT_REPLY = "NOTIFY_COMMENT_REPLY";




}
