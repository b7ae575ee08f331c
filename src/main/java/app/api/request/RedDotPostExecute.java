/*
 * Parses the red-dot response JSON and, when it holds a coupon, marks both red-dot flags in
 * LeLanConfig and shows the dot on the floating view if one exists.
 */
package app.api.request;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

import floating.FloatingViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RedDotPostExecute implements IPostExecute<String> {
    @Override
    public void onPostExecute(String result) {
        LeLanLog.d("redDotInfoObtain onPostExecute times=" + System.currentTimeMillis());
        LeLanLog.d("AsynOptionUtils redDotInfoObtain result=" + result);
        try {
			if (result != null && !result.equals("")) {
				JSONObject jsonObject = new JSONObject(result);
				// optInt returns 0 when "code" is absent, so a body without a code counts as
				// success.
				final int code = jsonObject.optInt("code");
				LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute" + " code=" + code);
				if (code == 0) {
					JSONObject redDotData = jsonObject.optJSONObject("data");
					LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute" + " redDotData=" + redDotData);
					// Example: {"code":0,"data":{"coupon":{}}} sets both flags; a missing data or
					// coupon leaves them untouched, and nothing here clears them.
					JSONObject coupon = redDotData == null ? null : redDotData.optJSONObject("coupon");
					LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute" + " coupon=" + coupon);
					if (coupon!=null) {
						LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute" + " coupon!=null");
						LeLanConfig.is_admin_dot=true;
						LeLanConfig.is_float_ball_dot=true;
						// With no floating view yet, only the flags record the coupon.
						if (FloatingViewManager.getInstance().floatingView != null) {
							FloatingViewManager.getInstance().floatingView.showRedDot();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }
}
