/*
 * Placeholder payment channel: pay only shows a developer toast on the SDK's stored context, and
 * isSupportMethod answers true for every method name.
 */
package com.taldalia.sdk.impl;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;

/**
 * 默认支付实现类，调用时只弹出开发提示
 */
public class SimpleDefaultPay implements IPay {
    @Override
    public void pay(PayParams params) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SDK支付方法调用成功，请检查支付信息以及进行到账测试！");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
