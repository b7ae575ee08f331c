/*
 * Handles the Next button on RealNameActivity. When the launching intent carries isGameRealName
 * true, the decision waits for an age lookup: AntiaddictionTask runs in the background with the
 * activity's token, and AgePostExecute hands the age to a GetAgeListener built in isVisitor.
 * Otherwise it decides at once from the activity's bindDisplay, exitApp, openMode and login or pay
 * auth level. The possible outcomes are a toast that keeps the screen open, finishing, opening
 * AnnouncementActivity when the notice setting is "display" and isNoticeDay agrees, or closing all
 * SDK activities through ActivityUtil.
 */
package app.ui.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import app.api.request.AgePostExecute;
import app.api.request.AntiaddictionTask;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public final class RealNameNextClickListener implements View.OnClickListener {
    public final RealNameActivity activity;

    public RealNameNextClickListener(RealNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //下一步
        //第一步判断isGameRealName是不是true
        if (activity.getIntent().getBooleanExtra("isGameRealName", false)){
            // The immediate rules below are skipped entirely. What happens next is decided only
            // when the age result arrives.
            isVisitor(activity.token);
        }else {
            // A null or empty bindDisplay goes to the final else, which finishes only when exitApp
            // is set.
            if (!TextUtils.isEmpty(activity.bindDisplay)) {
                //可选绑定
                if (activity.exitApp) {
                    // exitApp overrides every bindDisplay value and simply closes this screen.
                    activity.finish();
                } else {
                    // Binding is shown as required. The toast keeps the user here, except in "pay"
                    // mode, where the screen also closes after the reminder.
                    if ("display".equals(activity.bindDisplay)) {
                        //如果显示,继续完成身份绑定,不能进行下一步操作
                        ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_id_number"));
                        if ("pay".equals(activity.openMode)) {
                            activity.finish();
                        }

                    } else if ("hidden".equals(activity.bindDisplay)) {
                        //如果不显示身份绑定,可以进行下一步操作

                        //判断从哪里过来的,需要判空
                        if ("login".equals(activity.openMode)) {
                            //"防沉迷机制" 只有硬核模式登录才需要身份绑定
                            if ("hard".equals(activity.loginAuthLevel)) {
                                // Only the hard login level blocks. It shows a toast and does not
                                // finish, so the user stays to enter ID details.
                                ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_id_number"));
                            } else if ("medium".equals(activity.loginAuthLevel)) {
                                // The medium and gentle login levels behave the same way: they
                                // show an announcement when the notice is "display" and today is a
                                // notice day, and both branches then finish. A login level
                                // matching none of the three leaves the screen open with no
                                // message.
                                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(activity.context)) {
                                    //显示在显示界面显示公告
                                    Intent intent = new Intent(activity, AnnouncementActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    activity.finish();
                                }
                            } else if ("gentle".equals(activity.loginAuthLevel)) {
                                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(activity.context)) {
                                    //显示在显示界面显示公告
                                    Intent intent = new Intent(activity, AnnouncementActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    activity.finish();
                                }
                            }
                        } else if ("pay".equals(activity.openMode)) {
                            //如果是支付接入
                            if ("hard".equals(activity.payAuthLevel)) {
                                // In pay mode, the hard level reminds the user to bind before
                                // recharging and closes the screen.
                                ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_in_recharge"));
                                activity.finish();
                            } else if ("medium".equals(activity.payAuthLevel)) {
                                // The medium level also raises the global
                                // LeLanConfig.IS_MEDIUM_COLSE flag before closing. Nothing here
                                // clears it again.
                                LeLanConfig.IS_MEDIUM_COLSE = true;
                                activity.finish();
                            } else if ("gentle".equals(activity.payAuthLevel)) {
                                // The gentle level just closes. A pay level matching none of the
                                // three falls through with no action.
                                activity.finish();
                            }
                        } else {
                            // Any other openMode, including null, just closes.
                            activity.finish();
                        }
                    } else {
                        // A bindDisplay other than "display" or "hidden" closes the screen.
                        activity.finish();
                    }

                }
            }else {
                if (activity.exitApp){
                    activity.finish();
                }else {
                    // With no binding options and no exitApp, a server-exception toast is shown
                    // and the screen stays open.
                    ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_server_exception_over"));
                }
            }
        }

    }
    //判断是否防止沉迷相关信息  点击下一步按钮
    private void isVisitor(String token) {
        //获取用户年龄信息
        GetAgeListener listener = new GetAgeListener() {
            // Runs when AgePostExecute delivers the age. Any nonzero age closes every SDK activity
            // at once. Only an age of 0 goes through the binding rules, which mostly mirror
            // onClick.
            @Override
            public void getAgeListenerSuccess(int age) {
                LeLanLog.d("getAgeListenerSuccess age=" + age);
                // Here exitApp closes all SDK activities rather than only this one. Example: age 0
                // with exitApp false, bindDisplay "hidden", openMode "pay" and payAuthLevel
                // "medium" sets IS_MEDIUM_COLSE and finishes, just as onClick would.
                if (age == 0) {
                    //走点击下一步的逻辑
                    if (activity.exitApp) {
                        //退出SDK activity
                        ActivityUtil.getInstance().finishAllActivity();
                    } else {
                        // Unlike onClick, an empty bindDisplay here both shows a toast and
                        // finishes, and a value other than "display" or "hidden" does nothing.
                        if (!TextUtils.isEmpty(activity.bindDisplay)) {
                            //可选绑定
                            if ("display".equals(activity.bindDisplay)) {
                                //如果显示,继续完成身份绑定,不能进行下一步操作
                                ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_id_number"));
                                // As in onClick, the bind reminder keeps the screen open except in
                                // "pay" mode.
                                if ("pay".equals(activity.openMode)) {
                                    activity.finish();
                                }

                            } else if ("hidden".equals(activity.bindDisplay)) {
                                //如果不显示身份绑定,可以进行下一步操作

                                //判断从哪里过来的,需要判空
                                if ("login".equals(activity.openMode)) {
                                    //"防沉迷机制" 只有硬核模式登录才需要身份绑定
                                    if ("hard".equals(activity.loginAuthLevel)) {
                                        ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_id_number"));
                                        // Unlike onClick, the hard login level here also finishes
                                        // after the reminder.
                                        activity.finish();
                                    } else if ("medium".equals(activity.loginAuthLevel)) {
                                        // Medium and gentle repeat the notice rule: an
                                        // announcement only when the notice is "display" and
                                        // isNoticeDay holds, then finish.
                                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(activity.context)) {
                                            //显示在显示界面显示公告
                                            Intent intent = new Intent(activity, AnnouncementActivity.class);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        } else {
                                            activity.finish();
                                        }
                                    } else if ("gentle".equals(activity.loginAuthLevel)) {
                                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice()) && SharedPreferencesUtils.isNoticeDay(activity.context)) {
                                            //显示在显示界面显示公告
                                            Intent intent = new Intent(activity, AnnouncementActivity.class);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        } else {
                                            activity.finish();
                                        }
                                    }
                                } else if ("pay".equals(activity.openMode)) {
                                    //如果是支付接入
                                    if ("hard".equals(activity.payAuthLevel)) {
                                        ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_please_bind_in_recharge"));
                                        activity.finish();
                                    } else if ("medium".equals(activity.payAuthLevel)) {
                                        // The pay-mode rules match onClick: hard shows a toast and
                                        // closes, medium sets IS_MEDIUM_COLSE, and gentle just
                                        // closes.
                                        LeLanConfig.IS_MEDIUM_COLSE = true;
                                        activity.finish();
                                    } else if ("gentle".equals(activity.payAuthLevel)) {
                                        activity.finish();
                                    }
                                } else {
                                    activity.finish();
                                }
                            }
                        } else {
                            // Reached when bindDisplay is null or empty.
                            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_server_exception_over"));
                            activity.finish();
                        }
                    }
                } else {
                    //退出SDK activity
                    ActivityUtil.getInstance().finishAllActivity();
                }
            }
        };
        // The token is the only request parameter. The result comes back through AgePostExecute,
        // so onClick returns before any navigation happens.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        LeLanAsyncTask.newBuilder().
                setDoInBackground(new AntiaddictionTask(map)).
                setPostExecute(new AgePostExecute(listener)).start();
    }
}
