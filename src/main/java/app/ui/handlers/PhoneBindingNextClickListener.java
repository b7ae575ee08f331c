/*
 * Decides where the phone-binding screen goes when the user moves on. The decision uses the
 * screen's authLevel, its realNameDone flag and the SDK init info (visitor, real-name and notice
 * settings). Branches that leave either start AnnouncementActivity or RealNameActivity and then
 * finish, or simply finish. Level "hard" and an unmatched auth name keep the screen open. The
 * announcement appears only when the notice setting is "display" and
 * SharedPreferencesUtils.isNoticeDay agrees.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class PhoneBindingNextClickListener implements View.OnClickListener {
    public final PhoneBinding binding;

    public PhoneBindingNextClickListener(PhoneBinding binding){
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {

        //如果是硬核模式 需要进行绑定手机否则界面都不销毁
        if ("hard".equals(binding.authLevel)){
            // Level "hard" shows a toast and does not call finish, so the user cannot leave this
            // screen without binding.
            ToastUtil.showInfo(binding.context, LanguageUtil.showString(binding.context, "lelangf_please_bind_phone"));
        }else {
            // Level "medium" lets the user continue. The next step depends on whether real-name
            // verification is already done.
            if ("medium".equals(binding.authLevel)) {
                //如果进行实名认证 就不跳转实名认证界面 直接退出进入公告界面
                if (binding.realNameDone) {
                    // Calling finish after startActivity removes the binding screen, so Back from
                    // the announcement does not return here. Both branches end in finish.
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(binding.context)) {
                        //显示在显示界面显示公告
                        Intent intent = new Intent(binding, AnnouncementActivity.class);
                        binding.startActivity(intent);
                        binding.finish();
                    } else {
                        binding.finish();
                    }
                }else {
                    //没有实名认证
                    LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                    // This is checked before the real-name level. When the visitor setting is
                    // "display", SDKTimesUtils takes over with argument "1", whatever the auth
                    // name is.
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                        SDKTimesUtils.getInstance().getSDKTimes(binding, "1");
                        binding.finish();
                    }else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        Intent intent = new Intent(binding, RealNameActivity.class);
                        intent.putExtra("openmode", "login");
                        binding.startActivity(intent);
                        binding.finish();
                    }
                    else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        // A gentle real-name level skips verification and continues as if it were
                        // done.
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(binding.context)) {
                            //显示在显示界面显示公告
                            Intent intent = new Intent(binding, AnnouncementActivity.class);
                            binding.startActivity(intent);
                            binding.finish();
                        } else {
                            binding.finish();
                        }
                    }
                }
            } else {
                // For level "gentle", only the init info's auth name decides between continuing
                // and verification; realNameDone is not consulted.
                if ("gentle".equals(binding.authLevel)) {
                    //管理员开启实名认证 跳转实名认证界面
                    if (null != LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                        // This check passes the activity itself to isNoticeDay, while the medium
                        // branches pass binding.context.
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(binding)) {
                            //显示在显示界面显示公告
                            Intent intent = new Intent(binding, AnnouncementActivity.class);
                            binding.startActivity(intent);
                            binding.finish();
                        } else {
                            binding.finish();
                        }
                    } else {
                        // Any auth name other than "gentle", including null, opens
                        // RealNameActivity in "login" mode.
                        Intent intent = new Intent(binding, RealNameActivity.class);
                        intent.putExtra("openmode", "login");
                        binding.startActivity(intent);
                        binding.finish();
                    }
                } else {
                    /**
                     * 管理员需要手机绑定 但是不能跳过绑定信息
                     *  提示用户进行手机绑定
                     */
                    ToastUtil.showInfo(binding.context, LanguageUtil.showString(binding.context, "lelangf_please_bind_phone"));
                    // Any other authLevel, including null, shows the bind reminder and still
                    // finishes, unlike "hard".
                    binding.finish();
                }
            }
        }

    }
}
