/*
 * Click handler on the real-name hint screen that decides whether to open the minor-restriction
 * screen before the hint closes. It reads the restricted hours from the SDK init info and the
 * timestamp from the login data. The time check runs only when the adult setting is "display" and
 * both bounds are positive. It then tests whether the timestamp falls inside the hour-and-minute
 * window. The hint is finished in every case.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TimeUtils;

public final class RealNameClickListener implements View.OnClickListener {

    public final RealNameHint hint;

    public RealNameClickListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {

        try {
            // Both bounds are full date-times, but only their hour and minute are used below.
            long time_st = DateUtil.getStringToDate(LeLanSDK
                    .getInstance().getLeLanInitInfo().getLelanNonage_time_st(), "yyyy-MM-dd HH:mm:ss");
            long time_end = DateUtil.getStringToDate(LeLanSDK
                    .getInstance().getLeLanInitInfo().getLelanNonage_time_end(), "yyyy-MM-dd HH:mm:ss");
            long ts = 0;
            if (!TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getTs())) {
                // The login timestamp is in seconds, so multiplying by 1000 gives milliseconds,
                // e.g. 5 becomes 5000. An empty value leaves ts at 0.
                ts = Long.valueOf(LeLanSDK.getInstance().getLoginData().getData().getTs())
                        * 1000;
            }
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                // If either bound is not positive, the window check is skipped and no redirect
                // happens.
                if (time_st > 0 && time_end > 0) {
                    boolean isTime = TimeUtils.isCurrentInTimeScope(
                            TimeUtils.getTime(time_st).hour, TimeUtils.getTime(time_st).minute,
                            TimeUtils.getTime(time_end).hour, TimeUtils.getTime(time_end).minute,
                            ts);
                    if (isTime) {
                        // 不是成年人，跳转不给过
                        StartActivityUtil.activityJumpNotFinish(hint,
                                NoGrowUpCanNotEnter.class);
                    }
                }
            }
        } catch (Exception ignored) {

        }


        // This runs after the try block, so a parse failure or missing login data still closes the
        // hint, without a redirect.
        hint.finish();
    }
}
