/*
 * Chooses the next screen after registration success from the activity's phone, bind mode and
 * real-name fields plus the SDK init info. Phone binding is checked first, then forced real-name,
 * then the gentle or strict real-name mode for unverified users, and last the announcement. The
 * success screen is closed in each branch, directly or through the finishing jump helper.
 */
package app.ui.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class AccountRegisterSuccessClickListener implements View.OnClickListener {

    public final AccountRegesterSuccess activity;

    public AccountRegisterSuccessClickListener(final AccountRegesterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // With no phone, "hard" or "medium" bind mode sends the user to PhoneBinding first,
        // carrying is_real along; any other mode skips binding.
        if (TextUtils.isEmpty(this.activity.phone) && ("hard".equals(this.activity.bindPhoneMode) || "medium".equals(this.activity.bindPhoneMode))) {
            final Intent intent = new Intent(this.activity, PhoneBinding.class);
            intent.putExtra("is_real", this.activity.isReal);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }

        // A forceRealName of "display" means verification is forced, so an unverified user goes
        // straight to RealNameActivity.
        if ("display".equals(this.activity.forceRealName)) {
            LeLanLog.d("AccountRegesterSuccess", "后端开启 强制实名认证");
            LeLanLog.d("AccountRegesterSuccess is_real=" + this.activity.isReal);
            if (!this.activity.isReal) {
                StartActivityUtil.activityJumpAndFinish(this.activity, RealNameActivity.class);
                return;
            }

            // The announcement opens only when the notice flag is "display" and isNoticeDay
            // agrees; otherwise the screen just closes.
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(this.activity)) {
                final Intent intent = new Intent(this.activity, AnnouncementActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
            else {
                this.activity.finish();
            }
        }
        else if (!this.activity.isReal) {
            LeLanLog.d("AutomaticLogin is_real = " + this.activity.isReal);
            // Not forced and not verified: "gentle" auth lets the user carry on unverified, while
            // any other value opens RealNameActivity with openmode "login".
            if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(this.activity)) {
                    final Intent intent = new Intent(this.activity, AnnouncementActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
                else {
                    this.activity.finish();
                }
            }
            else {
                final Intent intent = new Intent(this.activity, RealNameActivity.class);
                intent.putExtra("openmode", "login");
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        }
        else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(this.activity)) {
            final Intent intent = new Intent(this.activity, AnnouncementActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        else {
            this.activity.finish();
        }
    }
}
