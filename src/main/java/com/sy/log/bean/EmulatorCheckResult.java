/*
 * Pairs a detection result code, one of the three constants below, with its value string.
 */
package com.sy.log.bean;

public class EmulatorCheckResult {

    /**
     * 结果：可能是模拟器
     */
    public static final  int RESULT_MAYBE_EMULATOR = 0;
    /**
     * 结果：是模拟器
     */
    public static final int RESULT_EMULATOR = 1;
    /**
     * 结果：不知道
     */
    public static final int RESULT_UNKNOWN = 2;

    /**
     * 检测结果
     */
    public int result;

    /**
     * 检测结果值
     */
    public String value;

    /**
     * Stores both arguments as given, with no check that the result is one of the constants.
     */
    public EmulatorCheckResult( int _result, String _value){
        result = _result;
        value = _value;
    }

}
