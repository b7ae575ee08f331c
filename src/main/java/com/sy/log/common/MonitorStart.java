package com.sy.log.common;

public class MonitorStart {

    /**
     * SyMonitorCollectionManager.upload only ever sets this to false, so it clears once per process.
     */
    public static boolean isFirstInit = true;

    public static final String EVENT_NAME_INIT_SUCCESS ="sdk_init_success";
    public static final String EVENT_NAME_INIT_ERROR ="sdk_init_error";
    public static final String TYPE = "start";



    public MonitorStart(){

    }
}
