/*
 * Receives JSON messages from account-center web pages through a JavaScript interface and acts on
 * them on the main thread. getParamsFromInterface parses each message into the static lastAction
 * and lastMessage, then, depending on the action, updates the cached user data, finishes the
 * hosting activity, tears down the floating view or asks the SDK to switch account. The
 * mainHandler is shared with JsChromeClient and JsWebViewClient, which post their own work through
 * it.
 */
package app.json;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.floatview.EnFloatingView;

import org.json.JSONException;
import org.json.JSONObject;

import floating.FloatingViewManager;
import floating.RemoveFloatingViewTask;

/**
 * 用于Js交互
 */
public final class AccountCenterJsBridge {
    /**
     * The activity hosting the web page; GoBack, ChangePasswordBack, SwitchAccount and
     * tokenIllegal finish it, and it is also passed to onSwitch.
     */
    public final Activity activity;
    /**
     * Bound to the main looper, because JavaScript interface methods are called on a WebView
     * background thread, while activity and view calls must run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the last parsed action and message are shared by all bridge instances and stay
     * set until the next call overwrites them.
     */
    public static String lastAction = "";
    public static String lastMessage = "";

    public AccountCenterJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from page script and returns at once; parsing and dispatch both run later inside the
     * posted Runnable.
     */
    @JavascriptInterface
    public void getParamsFromInterface(final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Not the payload: ChangePasswordBack's message is the new password
                LeLanLog.e("getParamsFromInterface");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // optString gives an empty string for a missing key, so a message without an
                    // action matches no branch below and is only logged.
                    lastAction = jsonObject.optString("action");
                    Log.e("JavaMethod", "run: >>>>>   " + lastAction);
                    lastMessage = jsonObject.optString("message");
                    if ("GoBack".equals(lastAction)) {
                        activity.finish();
                        LeLanLog.d("AccountCenter JavaMethod GoBack message=" + lastMessage);
                    } else if ("BindPhoneBack".equals(lastAction)) {
                        // If the cached user already has a bound phone, the message is not stored;
                        // instead the floating view is torn down and onSwitch is called. Otherwise
                        // the message becomes the bound phone.
                        LoginData.DataBean userBean = LeLanSDK.getInstance().getLoginData().getData();
                        if (!TextUtils.isEmpty(userBean.getBind_phone())) {
                            FloatingViewManager floatingViewManager = FloatingViewManager.getInstance();
                            EnFloatingView floatingView = floatingViewManager.floatingView;
                            if (floatingView != null) {
                                PopupWindow popupWindow = floatingView.popupWindow;
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                // Removal is queued as its own task rather than run inline, so it
                                // runs after this Runnable, including the popup dismissal, has
                                // finished.
                                new Handler(Looper.getMainLooper()).post(new RemoveFloatingViewTask(floatingViewManager));
                            }
                            LeLanSDK.getInstance().onSwitch(activity);
                        } else {
                            // The same message is written to both the bound phone and the phone
                            // number, and the whole bean is stored back into the login data.
                            userBean.setBind_phone(lastMessage);
                            userBean.setPhone_number(lastMessage);
                            LeLanSDK.getInstance().getLoginData().setData(userBean);
                        }
                        LeLanLog.d("AccountCenter JavaMethod BindPhoneBack message=" + lastMessage);
                    } else if ("RealNameBack".equals(lastAction)) {
                        LoginData.DataBean userBean = LeLanSDK.getInstance().getLoginData().getData();
                        // Only the verified flag changes; the message is logged but not stored.
                        userBean.setIs_real(true);
                        LeLanSDK.getInstance().getLoginData().setData(userBean);
                        LeLanLog.d("AccountCenter JavaMethod RealNameBack message=" + lastMessage);
                    } else if ("ChangePasswordBack".equals(lastAction)) {
                        FloatingViewManager floatingViewManager = FloatingViewManager.getInstance();
                        EnFloatingView floatingView = floatingViewManager.floatingView;
                        // Same teardown as in BindPhoneBack: dismiss the popup if one is showing,
                        // then queue removal of the floating view. Both steps are skipped when no
                        // floating view exists.
                        if (floatingView != null) {
                            PopupWindow popupWindow = floatingView.popupWindow;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            new Handler(Looper.getMainLooper()).post(new RemoveFloatingViewTask(floatingViewManager));
                        }
                        // The new password is saved to shared preferences before the activity
                        // closes and the account switch starts.
                        Util.changeSharePreferencesPassword(activity, lastMessage);
                        activity.finish();
                        // onSwitch still receives the activity that was just finished, because
                        // finish only schedules closing and leaves the reference usable.
                        LeLanSDK.getInstance().onSwitch(activity);
                        // 消息内容为新密码，不写入日志
                        LeLanLog.d("AccountCenter JavaMethod ChangePasswordBack");
                    } else if ("SwitchAccount".equals(lastAction)) {
                        FloatingViewManager floatingViewManager = FloatingViewManager.getInstance();
                        EnFloatingView floatingView = floatingViewManager.floatingView;
                        if (floatingView != null) {
                            PopupWindow popupWindow = floatingView.popupWindow;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            new Handler(Looper.getMainLooper()).post(new RemoveFloatingViewTask(floatingViewManager));
                        }
                        // Unlike ChangePasswordBack, nothing is persisted here; the floating view
                        // is removed, the activity finishes and the switch begins.
                        activity.finish();
                        LeLanSDK.getInstance().onSwitch(activity);
                        Log.e("JavaMethod", "run: 切换账号");
                    }else if ("tokenIllegal".equals(lastAction)) {
                        // Handled the same way as SwitchAccount, apart from the log line.
                        FloatingViewManager floatingViewManager = FloatingViewManager.getInstance();
                        EnFloatingView floatingView = floatingViewManager.floatingView;
                        if (floatingView != null) {
                            PopupWindow popupWindow = floatingView.popupWindow;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            new Handler(Looper.getMainLooper()).post(new RemoveFloatingViewTask(floatingViewManager));
                        }
                        activity.finish();
                        LeLanSDK.getInstance().onSwitch(activity);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; exceptions thrown by the SDK calls above
                    // are not handled in this Runnable.
                    LeLanLog.e("javaMethod getParamsFromInterface e=" + e);
                    LeLanLog.e("");
                    e.printStackTrace();
                }
            }
        });

    }
}
