package com.taldalia.sdkfunnel.listener;

/**
 * 前后台切换监听
 */
public interface SwitchListener {
}
