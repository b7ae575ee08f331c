/*
 * Shows the newly registered account name and hands the continue button to
 * AccountRegisterSuccessClickListener, which gets this activity and its public fields. The bound
 * phone and real-name flag come from the SDK's cached login data. The phone-binding and forced
 * real-name settings come from its init info. All of them are read once in onCreate.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;

import app.ui.handlers.AccountRegisterSuccessClickListener;

/** 注册成功：显示新账号，继续时按绑定手机、实名、公告的顺序跳转 */
public class AccountRegesterSuccess extends BaseActivity {
    public String phone;
    public String bindPhoneMode;
    public boolean isReal;
    public String forceRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout("lelangf_activity_register_success");
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // Without login data the name stays empty, and phone and isReal keep their defaults of
        // null and false.
        if (loginData != null && loginData.getData() != null) {
            phone = loginData.getData().getBind_phone();
            isReal = loginData.getData().isIs_real();
            ((TextView) view("register_account")).setText(loginData.getData().getName());
        }
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        bindPhoneMode = info.getLeLanBindPhone();
        forceRealName = info.getLeLanCardauthname();
        click("register_continue", new AccountRegisterSuccessClickListener(this));
    }
}
