/*
 * Submits the name and ID number entered on RealNameActivity. Both are read into the activity's
 * fields, and an empty one stops with a reminder toast. Otherwise the submit button is locked and
 * AuthenticationTask runs in the background with card_id, card_name and token. Its result goes to
 * the activity's callback through AuthenticationPostExecute.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import app.api.request.AuthenticationPostExecute;
import app.api.request.AuthenticationTask;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

public final class RealNameSubmitClickListener implements View.OnClickListener {
    public final RealNameActivity activity;

    public RealNameSubmitClickListener(RealNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //提交
        activity.realName = activity.nameEdit.getText().toString();
        activity.idNumber = activity.idNumberEdit.getText().toString();
        if (TextUtils.isEmpty(activity.realName) || TextUtils.isEmpty(activity.idNumber)) {
            ToastUtil.showInfo(activity.context,LanguageUtil.showString(activity.context, "lelangf_info_null_remind"));
        } else {
            // The button is locked before the request, so repeated taps send only one request.
            // This listener does not unlock it.
            activity.submitButton.setClickable(false);
            HashMap<String, String> map = new HashMap();
            map.put("card_id", activity.idNumber);
            map.put("card_name", activity.realName);
            map.put("token", activity.token);
            AuthenticationTask authenticationTask = new AuthenticationTask(map);
            AuthenticationPostExecute authenticationPostExecute = new AuthenticationPostExecute(activity.callback);
            LeLanAsyncTask.newBuilder().
                    setDoInBackground(authenticationTask).
                    setPostExecute(authenticationPostExecute).start();
        }
    }
}
