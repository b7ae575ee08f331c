/*
 * Shows a non-cancelable dialog that picks a saved account, displays its name and logs in with its
 * token after a countdown. onCreate chooses the account and starts a background thread that counts
 * down. That thread posts the button label to the UI thread. When time runs out it sends message 1
 * to CountdownHandler, which dismisses the dialog and calls AccountRequests.login.
 * SwitchAccountClickListener cancels this by clearing LeLanConfig.AUTO_FLAG and dismissing the
 * dialog. The handler checks both of these before it logs in.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.Util;

import app.api.request.AccountRequests;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class AutomaticLoginDialog extends Dialog {
    public String username;
    public String token;
    public Button switchAccountButton;
    public ImageView switchAccountImage;
    public TextView usernameText;
    public final Activity activity;
    public List<SelectPhone> selectPhones;
    public List<SelectPhone> localPhones;
    /**
     * Boxed result of the SDK init info; when it is true, the init info is also queried for
     * binding and real-name data.
     */
    public Boolean initResult;
    public final AutomaticLoginDialog.CountdownRunnable countdownRunnable = new AutomaticLoginDialog.CountdownRunnable();
    /**
     * Loop condition of the countdown thread; the thread sets it true on start and false once the
     * time has run out.
     */
    public boolean counting = true;
    /**
     * Built by the default Handler constructor during dialog construction, so messages run on the
     * looper of the thread that constructed the dialog, not on the countdown thread.
     */
    public final AutomaticLoginDialog.CountdownHandler countdownHandler = new AutomaticLoginDialog.CountdownHandler();
    /**
     * Goes 3000, 2000, 1000, 0, -1000 in steps of 1000, and the loop stops at the first value
     * below zero, so login starts after four one-second sleeps.
     */
    public int remainingMillis = 3000;

    public AutomaticLoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(this.activity, "lelangf_activity_auto_login"), null));
        // Back presses and outside touches cannot close the dialog, so only the countdown or the
        // switch-account button dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.switchAccountButton = (Button)this.findViewById(ResourceUtil.getId(this.activity, "switch_account_btn"));
        this.switchAccountImage = (ImageView)this.findViewById(ResourceUtil.getId(this.activity, "switch_account_image"));
        this.usernameText = (TextView)this.findViewById(ResourceUtil.getId(this.activity, "automatic_login_username"));
        this.initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        this.selectPhones = SharedPreferencesUtils.getSelectBean(this.activity, "selectphone");
        // Accounts saved in the app's own files are used when none are stored in preferences
        File file = new File(this.activity.getFilesDir().getAbsolutePath() + "/john.data");
        if (file.exists()) {
            this.localPhones = SharedPreferencesUtils.readFromFile(file);
        }

        // The first account in preferences wins, and the file list is used only when the
        // preference list is null or empty; if both are empty, token and username stay null.
        if (this.selectPhones != null && this.selectPhones.size() > 0) {
            SelectPhone selectPhone = this.selectPhones.get(0);
            this.token = selectPhone.getToken();
            this.username = selectPhone.getName();
        } else if (this.localPhones != null && this.localPhones.size() > 0) {
            SelectPhone localPhone = this.localPhones.get(0);
            this.token = localPhone.getToken();
            this.username = localPhone.getName();
        }

        // The chosen token, possibly null, is stored globally before the countdown starts.
        LeLanConfig.login_token = this.token;
        if (this.initResult) {
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        }

        // A null or empty name shows the literal label guest_user instead.
        if (!TextUtils.isEmpty(this.username)) {
            this.usernameText.setText(this.username);
        } else {
            this.usernameText.setText("guest_user");
        }

        Animation animation = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "lelangf_tip"));
        animation.setInterpolator(new LinearInterpolator());
        this.switchAccountImage.startAnimation(animation);
        (new Thread(this.countdownRunnable)).start();
        this.switchAccountButton.setOnClickListener(new SwitchAccountClickListener(this));
    }

    // Logs in with the saved token once the countdown ends, unless the user chose to switch accounts
    class CountdownHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 1, which CountdownRunnable sends when time runs out, starts the login
            // path; other codes are ignored.
            if (message.what == 1) {
                Log.e("AutomaticLoginDialog", "handleMessage: 倒计时完毕");
                // Already dismissed: "switch account" cancelled this dialog's login for good
                boolean switched = !AutomaticLoginDialog.this.isShowing();
                // Dismisses only while the hosting activity exists and is not finishing.
                if (AutomaticLoginDialog.this.activity != null && !AutomaticLoginDialog.this.activity.isFinishing()) {
                    AutomaticLoginDialog.this.dismiss();
                }

                // Logs in only if auto login is still enabled globally and the dialog was still
                // showing when the countdown ended.
                if (LeLanConfig.AUTO_FLAG && !switched) {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("token",token);
                    // A configured id of 0 is replaced by the value that Util reads from JSON, so
                    // ad_channel_id 0 sends that value while 12 sends "12"; appending "" turns the
                    // number into the string the map needs.
                    params.put("ad_channel_id",
                            (LeLanConfig.ad_channel_id==0?Util.getADChannelIDFromJSON(activity):LeLanConfig.ad_channel_id)+"");
                    params.put("channel_id",
                            (LeLanConfig.channel_id==0?Util.getChannelIdFromJSON(activity):LeLanConfig.channel_id)+"");
                    // The login result goes to the listener built by LoginUtils, which is handed
                    // this dialog.
                    AccountRequests.login(activity, params, 3,
                    		LoginUtils.getInstance().loginToListen(LeLanSDK.getInstance().getContext(), null, AutomaticLoginDialog.this, false) );
                } else {
                    Log.e("AutomaticLoginDialog", "handleMessage: 切换账号");
                }
            }

        }
    }

    // Counts down once per second, updating the button text and signalling the handler at the end
    class CountdownRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                AutomaticLoginDialog.this.counting = true;

                while(AutomaticLoginDialog.this.counting) {
                    // Sleeping before each step means the first label update appears one second
                    // after the thread starts.
                    Thread.sleep(1000L);
                    // The button text is changed on the UI thread, and the posted code reads
                    // remainingMillis when it runs, which may be after the decrement below.
                    AutomaticLoginDialog.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Keeps the last pass, when the value may already be -1000, from
                            // showing negative seconds.
                            if (AutomaticLoginDialog.this.remainingMillis >= 0) {
                                AutomaticLoginDialog.this.switchAccountButton.setText(AutomaticLoginDialog.this.getContext().getResources().getString(ResourceUtil.getStringId(AutomaticLoginDialog.this.getContext(), "lelangf_switch_account")) + "(" + AutomaticLoginDialog.this.remainingMillis / 1000 + ")");
                            }

                        }
                    });
                    AutomaticLoginDialog.this.remainingMillis -= 1000;
                    // Once the value is below zero, the loop ends and the handler takes over on
                    // its own looper.
                    if (AutomaticLoginDialog.this.remainingMillis < 0) {
                        AutomaticLoginDialog.this.counting = false;
                        Message message = new Message();
                        message.what = 1;
                        AutomaticLoginDialog.this.countdownHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                // An interrupt or other failure ends the countdown here with only a stack trace,
                // so message 1 is never sent and no automatic login happens.
                e.printStackTrace();
            }

        }
    }
}
