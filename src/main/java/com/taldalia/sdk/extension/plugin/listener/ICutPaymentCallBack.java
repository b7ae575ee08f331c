package com.taldalia.sdk.extension.plugin.listener;

public interface ICutPaymentCallBack {
    void onCutPaymentResult(boolean cut);
}
