/*
 * Builds the Loginlistener that holds the whole post-login flow. On success it dismisses the
 * auto-login dialog, publishes the login data and token, closes the tracked SDK screens and the
 * calling screen, opens at most one follow-up screen, attaches the floating view and lastly
 * notifies LeLanSDK. On failure it shows the server message or a localised fallback and, only for
 * the auto-login dialog, falls back to the account login screen.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.log.LeLanLog;

import floating.FloatingViewManager;

/** The listener every login screen hands to AccountRequests.login: what happens after a login. */
public class LoginUtils {
    private static final LoginUtils instance = new LoginUtils();

    public static LoginUtils getInstance() {
        return instance;
    }

    /**
     * @param context      the screen (or the game activity for the auto-login dialog)
     * @param loginExtra   extra of the screen, handed on to the register-success screen
     * @param dialog       the auto-login dialog, or null
     * @param fromRegister true after a register: the register-success screen routes on
     */
    public Loginlistener loginToListen(final Context context, final Object loginExtra, final Dialog dialog,
                                       final boolean fromRegister) {
        return new Loginlistener() {
            @Override
            public void onLoginSuccess(LoginData loginData) {
                // Follow-up screens start from the game activity because the calling screen is
                // finished below.
                Activity game = LeLanSDK.getInstance().getContext();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LeLanSDK.getInstance().setLoginData(loginData);
                LoginData.DataBean data = loginData.getData();
                // Also kept in LeLanConfig, which RefreshTokenUtils falls back to when no login
                // data is set.
                LeLanConfig.login_token = data.getToken();
                ActivityUtil.getInstance().finishAllActivity();
                // The game activity itself is never finished, for example when it was passed in
                // for the auto-login dialog.
                if (context instanceof Activity && context != game) {
                    ((Activity) context).finish();
                }
                LeLanInitInfo init = LeLanSDK.getInstance().getLeLanInitInfo();
                Intent next = null;
                // Only the first matching branch opens a screen. Example: no bound phone, a bind
                // policy of "medium" and is_real false open PhoneBinding with is_real=false, and
                // the real-name screen is not opened from here.
                if (fromRegister) {
                    next = new Intent(game, AccountRegesterSuccess.class);
                    if (loginExtra != null) {
                        next.putExtra("loginExtra", String.valueOf(loginExtra));
                    }
                } else if (TextUtils.isEmpty(data.getBind_phone())
                        && ("hard".equals(init.getLeLanBindPhone()) || "medium".equals(init.getLeLanBindPhone()))) {
                    next = new Intent(game, PhoneBinding.class).putExtra("is_real", data.isIs_real());
                } else if (!data.isIs_real() && ("display".equals(init.getLeLanCardauthname())
                        || "hard".equals(init.getLeLanAuthName()) || "medium".equals(init.getLeLanAuthName()))) {
                    next = new Intent(game, RealNameActivity.class).putExtra("openmode", "login");
                } else if ("display".equals(init.getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(game)) {
                    next = new Intent(game, AnnouncementActivity.class);
                }
                if (next != null) {
                    game.startActivity(next);
                }
                FloatingViewManager.getInstance().addFloatingView();
                FloatingViewManager.getInstance().attachToActivity(game);
                // The SDK callback runs last, after the follow-up screen and the floating view are
                // in place.
                LeLanSDK.getInstance().onLoginSuccess(loginData);
            }

            @Override
            public void onLoginFailed(LoginData loginData) {
                LeLanLog.d("login failed code=" + loginData.getCode() + " message=" + loginData.getMessage());
                // A null context falls back to the game activity so the toast can still show.
                Context shown = context != null ? context : LeLanSDK.getInstance().getContext();
                ToastUtil.showInfo(shown, TextUtils.isEmpty(loginData.getMessage())
                        ? LanguageUtil.showString(shown, "lelangf_login_fail") : loginData.getMessage());
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A normal login screen stays open for another try; only the auto-login path
                    // needs account login reopened.
                    StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), AccountLogin.class);
                }
            }
        };
    }
}
