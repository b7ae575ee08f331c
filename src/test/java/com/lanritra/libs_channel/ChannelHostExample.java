/*
 * Drives one ChannelSDK through the order a host uses: init, login, channel params, role uploads,
 * pay, logout and exit. It prints each call and every CallBackAll reply, then prints the call list
 * that ChituPlatform.getInstance() recorded. csdkInit must come first because it hands over the
 * CallBackAll that every later reply goes to. The run asserts nothing and only shows the sequence.
 */
package com.lanritra.libs_channel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.chitu350.mobile.ChituPlatform;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.callback.CallBackAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plays the channel framework that loads ChannelSDK: calls its csdk* methods and prints what CallBackAll hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelHostExample {
    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so every csdk* call gets a
        // live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSDK sdk = new ChannelSDK();
        CallBackAll host = new CallBackAll() {
            public void authSuccess() { System.out.println("CallBackAll <- authSuccess"); }
            public void loginSuccess(CsdkLoginBean bean) { System.out.println("CallBackAll <- loginSuccess " + bean); }
            public void logoutSuccess() { System.out.println("CallBackAll <- logoutSuccess"); }
            public void paySuccess(String msg) { System.out.println("CallBackAll <- paySuccess " + msg); }
            public void exit() { System.out.println("CallBackAll <- exit"); }
        };
        System.out.println("host -> csdkInit");
        sdk.csdkInit(activity, host);
        System.out.println("host -> csdkLogin");
        sdk.csdkLogin(activity, null);
        // The login result reaches CallBackAll through the main looper, so without idle()
        // loginSuccess would print after the later steps, or not at all.
        shadowOf(getMainLooper()).idle();
        System.out.println("host -> setChannelParams: " + sdk.setChannelParams(new org.json.JSONObject()));
        // Role types 1 to 4 are the ones ChannelSDKTest shows reaching ChituPlatform.roleData, as
        // data types 2 to 5; other types send nothing.
        for (int type = 1; type <= 4; type++) {
            System.out.println("host -> csdkUpRoleMsg role_type=" + type);
            sdk.csdkUpRoleMsg(activity, ChannelSDKTest.role(type, "1700000000"), null);
        }
        System.out.println("host -> csdkPay order EX-1 (the Chitu stand-in answers unpaid: no paySuccess)");
        // Player level "12" parses to an int. ChituPlatform stores the order under "EX-1" and only
        // reports paySuccess once markPaid is called for it, which this run never does.
        sdk.csdkPay(activity, ChannelSDKTest.order("12"), ChannelSDKTest.deep("EX-1"), null);
        System.out.println("host -> csdkLogout");
        sdk.csdkLogout(activity, null);
        System.out.println("host -> csdkExit");
        sdk.csdkExit(activity, null);
        // calls also holds the entries made by the SDK during init and login, not only the entries
        // for the calls printed here.
        System.out.println("Chitu stand-in saw: " + ChituPlatform.getInstance().calls);
    }
}
