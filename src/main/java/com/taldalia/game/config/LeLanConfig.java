/*
 * Mutable statics shared across the SDK: real-name and announcement state, tokens, channel IDs and
 * flags, plus a lookup of SMS type codes. Any class can read and write them, and nothing here
 * synchronises or resets them.
 */
package com.taldalia.game.config;

import com.taldalia.game.bean.Announcement;

/** Runtime state of the LeLan account SDK shared by the request layer and the screens. */
public class LeLanConfig {
    public static boolean is_real;
    public static Announcement announcement;
    public static boolean is_admin_dot;
    public static boolean is_float_ball_dot;
    public static int AnnouncementCode;
    public static String AnnouncementContent = "";
    public static String AnnouncementTitle = "";
    public static String AnnouncementURL = "";
    /**
     * Starts as an empty string rather than null, so string operations on it are safe before
     * login.
     */
    public static String login_token = "";
    /** Auto-login after the countdown; cleared by "switch account", set again by each login. */
    public static boolean AUTO_FLAG = true;
    /** 0 = read from META-INF/LeLanADConfig.json. */
    public static int ad_channel_id;
    public static int channel_id;
    public static String game_token = "";
    public static boolean IS_MEDIUM_COLSE;

    /**
     * Indexed by getsms_type, so the order of entries must follow the type numbers documented
     * there.
     */
    private static final String[] SMS_TYPES = {"1", "2", "3"};

    /** 0 = register / SMS login, 1 = reset password, 2 = bind phone. */
    public static String getsms_type(int type) {
        return SMS_TYPES[type];
    }
}
