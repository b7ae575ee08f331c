/*
 * Holds the pay event names, the module type and the pay-page start and end times from which the
 * pay-page duration is computed.
 */
package com.sy.log.common;

public class MonitorPay {


    public static long startPayPageTime = 0;
    public static long endPayPageTime = 0;

    public static final String EVENT_NAME_GET_ORDER_SUCCESS = "sdk_get_order_success";//预下单成功
    public static final String EVENT_NAME_GET_ORDER_ERROR = "sdk_get_order_error";//预下单失败
    public static final String EVENT_NAME_PAY_PAGE = "sdk_pay_page_time";//支付页时长

    public static final String TYPE = "pay";


    public MonitorPay() {
    }

    public static void setStartPayPage(long time) {
        startPayPageTime = time;
    }

    public static void setEndPayPage(long time) {
        endPayPageTime = time;
    }

    /**
     * For start 1000 and end 4500 this returns 3500; if end is still 0 or earlier than start, it
     * returns 0.
     */
    public static long payPageIntervalTime() {
        long time = endPayPageTime - startPayPageTime;
        if (time > 0) {
            return time;
        }
        return 0;
    }
}
