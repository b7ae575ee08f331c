/*
 * Holds the login event names and the module type used for monitoring. It also keeps two static
 * success flags, which callers set through the setters below and which stay set for the whole
 * process.
 */
package com.sy.log.common;

public class MonitorLogin {

    public static boolean isRhLoginSuccess = false;
    public static boolean isChannelLoginSuccess = false;

    public static final String EVENT_NAME_CHANNEL_LOGIN_SUCCESS = "sdk_channel_login_success";
    public static final String EVENT_NAME_LOGIN_SUCCESS = "sdk_login_success";
    public static final String EVENT_NAME_LOGIN_ERROR = "sdk_login_error";

    public static final String TYPE = "login";



    public MonitorLogin(){

    }


    public static void setIsChannelLoginSuccess(boolean isSuccess){
        isChannelLoginSuccess = isSuccess;
    }

    public static void setIsRhLoginSuccess(boolean isSuccess){
        isRhLoginSuccess = isSuccess;
    }
}
