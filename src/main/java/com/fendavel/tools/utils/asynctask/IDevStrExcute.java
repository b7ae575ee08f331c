/*
 * Single-method callback interface that hands a key-value result map to its implementer on
 * success.
 */
package com.fendavel.tools.utils.asynctask;

import java.util.Map;

public interface IDevStrExcute {
    /**
     * 获取成功的回调
     */
    void Successful(Map<String,Object> map);
}
