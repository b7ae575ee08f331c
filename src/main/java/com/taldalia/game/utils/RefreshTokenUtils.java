/*
 * Sends the current login token to the server asynchronously and, on a valid reply, spreads the
 * new token to LeLanConfig, the in-memory login data and the matching saved account before calling
 * onRefreshSuccess. The token sent comes from the login data when present, otherwise from
 * LeLanConfig.login_token. A reply with a non-zero code, no data or an empty token goes to
 * onRefreshFailure and changes nothing stored.
 */
package com.taldalia.game.utils;

import android.text.TextUtils;

import app.api.request.RefreshTokenPostExecute;
import app.api.request.RefreshTokenTask;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

/** Trades the login token for a new one and stores it wherever the old one was kept. */
public class RefreshTokenUtils {
    public interface RefreshListener {
        void onRefreshFailure(int code, String message);

        void onRefreshSuccess(String token);
    }

    private static final RefreshTokenUtils instance = new RefreshTokenUtils();

    public static RefreshTokenUtils getInstance() {
        return instance;
    }

    public void refreshToken(final RefreshListener listener) {
        // Read once at call time; the callback later updates this same object.
        final LoginData loginData = LeLanSDK.getInstance().getLoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", loginData != null && loginData.getData() != null
                ? loginData.getData().getToken() : LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new RefreshTokenTask(params))
                .setPostExecute(new RefreshTokenPostExecute(new RefreshTokenListener() {
                    @Override
                    public void getnewtokensuccess(RefreshToken result) {
                        if (result.getCode() != 0 || result.getData() == null
                                || TextUtils.isEmpty(result.getData().getToken())) {
                            listener.onRefreshFailure(result.getCode(), result.getMessage());
                            return;
                        }
                        String token = result.getData().getToken();
                        LeLanConfig.login_token = token;
                        if (loginData != null && loginData.getData() != null) {
                            loginData.getData().setToken(token);
                            android.content.Context context = LeLanSDK.getInstance().getContext();
                            // Without an activity the saved account cannot be looked up, so only
                            // the in-memory copies change.
                            SelectPhone saved = context == null ? null : UserUtils.getInstance()
                                    .getThisUser(LeLanSDK.getInstance().getContext(), loginData.getData().getAccount_id());
                            if (saved != null) {
                                saved.setToken(token);
                                // saveLoginData also moves this account to the front of the saved
                                // list.
                                UserUtils.getInstance().saveLoginData(context, saved);
                            }
                        }
                        // Called only after every copy of the token has been updated.
                        listener.onRefreshSuccess(token);
                    }
                }))
                .start();
    }
}
