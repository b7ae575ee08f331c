/*
 * Handles a login reply once the request has finished. A nonzero code goes to onLoginFailed. Code
 * 0 either saves the session or, when the reply has no data, closes the screen, returns to the
 * login page and records the failed request. On success it builds a SelectPhone from the reply and
 * the request parameters, taking the name and password from places chosen by loginType, and saves
 * it through UserUtils. It then starts the red-dot and announcement requests with the new token
 * and finally calls onLoginSuccess.
 */
package app.api.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.crash.CrashSPManager;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.RSAUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Describe 登录结果回调
 */
public final class LoginPostExecute implements IPostExecute<LoginData> {

    public final Loginlistener loginListener;
    /**
     * Chooses where the saved name and password come from: values 0 to 4 each have a branch below,
     * and any other value saves only the id, user type and token.
     */
    public final int loginType;
    public final Context context;
    /**
     * The caller's map, stored without copying; the success path reads name, phone_number and
     * password from it.
     */
    public final Map params;

    /**
     * @param params  map参数
     * @param loginType 登录类型
     */
    public LoginPostExecute(
            Activity context,
            HashMap<String, String> params,
            int loginType,
            Loginlistener loginlistener) {
        this.context = context;
        this.params = params;
        this.loginType = loginType;
        loginListener = loginlistener;
    }

    @Override
    public void onPostExecute(LoginData loginData) {
        // loginData must be non-null because its code is read first; only code 0 is treated as
        // success.
        int code = loginData.getCode();
        if (code == 0) {
            if (loginData.getData() == null) {
                // This return ends handling with no listener call and no change to the screen.
                if (LeLanSDK.getInstance().getContext() == null) {
                    return;
                }
                // Only an Activity context is closed and sent back to AccountLogin; with any other
                // context this branch does nothing and no listener is called.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                    ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(
                                    context ,"lelangf_login_fail")));
                    // The login screen is started from the SDK's context rather than from the
                    // activity that was just finished.
                    StartActivityUtil.activityJumpNotFinish(
                            LeLanSDK.getInstance().getContext(),
                            AccountLogin.class);
                    try {
                        JSONObject info = new JSONObject();
                        info.put("error_event", "login_fail");
                        // The request without its plaintext password
                        HashMap<String, String> request = new HashMap<String, String>(params);
                        request.remove("password");
                        info.put("request_param", request.toString());
                        info.put("request_back", loginData.toString());
                        if (LeLanSDK.getInstance().getContext() != null) {
                            CrashSPManager.getInstance().saveCrashInfo(
                                    null,
                                    LeLanSDK.getInstance().getContext(),
                                    3,
                                    info,
                                    "psdk");
                        }
                    } catch (Exception e) {
                        // A failure while building the JSON skips only the report, because the
                        // activity has already been finished and the login screen started.
                        return;
                    }
                }
            } else {
                // The is_real flag from the reply goes into the static LeLanConfig.is_real field
                // before anything else is saved, so every later reader of that field sees it.
                LeLanConfig.is_real = loginData.getData().isIs_real();
                Log.e("Asynchronous",
                        "onPostExecute: " +
                                "   LeLanConfig.is_real   " + LeLanConfig.is_real);
                //处理登录数据
                LoginData.DataBean dataBean = loginData.getData();
                // A new cache entry is built for each login. It always gets the account id, user
                // type and token, and the branches below add the name and password.
                SelectPhone selectCacheBean = new SelectPhone();
                String userId = dataBean.getAccount_id();
                //保存userid，为userid拼接键值对使用
                selectCacheBean.setAccount_id(userId);
                selectCacheBean.setUser_type(dataBean.getUser_type());
                //保存token
                selectCacheBean.setToken(dataBean.getToken());
                //根据登录类型进行name赋值
                if (loginType == 0) {
                    //保存账号
                    selectCacheBean.setName((String) params.get("name"));
                    //保存密码
                    selectCacheBean.setPassword((String) params.get("password"));
                } else if (loginType == 1) {
                    // The name comes from the phone_number parameter; on this path the password is
                    // never taken from the request.
                    selectCacheBean.setName((String) params.get("phone_number"));
                    if (loginData.getData() != null) {
                        //返回了RSA加密的密码则用公钥解密,否则取本地保存的密码
                        if (!TextUtils.isEmpty(loginData.getData().getPassword_rsa())) {
                            // If the stored key string is empty, the entry is saved without a
                            // password; a decryption error is only printed and has the same
                            // result.
                            try {
                                if (!TextUtils.isEmpty(Util.getStringDataFromXML(
                                        context,
                                        "LeLanPublicKey"))) {
                                    String lelanPublickey = Util.getStringDataFromXML(
                                            context,
                                            "LeLanPublicKey");
                                    String pwd = RSAUtils.decryptPublic(
                                            loginData.getData()
                                                    .getPassword_rsa(),
                                            lelanPublickey,
                                            "UTF-8");
                                    selectCacheBean.setPassword(pwd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Looks up a saved user by the new account id and copies its password
                            // only when that user exists and the password is non-empty.
                            SelectPhone selectPhone = UserUtils.getInstance().getThisUser(
                                    (Activity) context,
                                    selectCacheBean.getAccount_id());
                            if (selectPhone != null && !TextUtils.isEmpty(selectPhone.getPassword())) {
                                selectCacheBean.setPassword(selectPhone.getPassword());
                            }
                        }
                    }
                } else if (loginType == 2) {
                    // Both the name and the password are copied from the request's phone_number
                    // and password entries.
                    selectCacheBean.setName((String) params.get("phone_number"));
                    selectCacheBean.setPassword((String) params.get("password"));
                } else if (loginType == 3) {
                    LeLanLog.d("AsynchronousOperationUtil Alllogin onPostExecute temp == 3");
                    SharedPreferencesUtils.getSelectBean(
                            context,
                            "selectphone");
                    // A user already saved under this account id supplies both name and password;
                    // if there is none, only the reply's name is used and the password stays
                    // unset.
                    SelectPhone selectPhone = UserUtils.getInstance().getThisUser(
                            (Activity) context,
                            dataBean.getAccount_id());
                    if (selectPhone != null) {
                        selectCacheBean.setName(selectPhone.getName());
                        selectCacheBean.setPassword(selectPhone.getPassword());
                    } else {
                        selectCacheBean.setName(dataBean.getName());
                    }
                } else if (loginType == 4) {
                    // Only the reply's name is kept, and no password is cached.
                    selectCacheBean.setName(dataBean.getName());
                }
                //保存登录信息
                UserUtils.getInstance().saveLoginData(context, selectCacheBean);
                //登录成功，请求红点、公告接口
                HashMap<String, String> map = new HashMap<>();
                // Both follow-up requests share this one-entry map, which holds only the new
                // token.
                map.put("token", dataBean.getToken());
                try {
                    // Both tasks are started one after the other without waiting for either; an
                    // exception while starting them is printed, so onLoginSuccess is still
                    // reached.
                    LeLanAsyncTask.newBuilder().setDoInBackground(
                            new RedDotTask(map))
                            .setPostExecute(new RedDotPostExecute())
                            .start();

                    LeLanAsyncTask.newBuilder().setDoInBackground(
                            new AnnouncementTask(map))
                            .setPostExecute(new AnnouncementPostExecute())
                            .start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called last, after the login data has been saved and the follow-up requests
                // started.
                loginListener.onLoginSuccess(loginData);

            }
        } else {
            LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
            // Any nonzero code comes here with the full reply, and nothing is saved.
            loginListener.onLoginFailed(loginData);
        }
    }
}
