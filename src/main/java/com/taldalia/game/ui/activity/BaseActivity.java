/*
 * Common base for the screens: it drops the title bar and registers each instance with
 * ActivityUtil for its lifetime. It also offers helpers that resolve layouts and view ids by
 * resource name, show toasts and build channel parameters.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;

import java.util.HashMap;

/** Base of the LeLan account screens: no title bar, views and strings looked up by name. */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why subclasses call
        // super.onCreate first and set their layout after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void setLayout(String name) {
        setContentView(ResourceUtil.getLayoutId(this, name));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        return (T) findViewById(ResourceUtil.getId(this, id));
    }

    protected void click(String id, View.OnClickListener listener) {
        view(id).setOnClickListener(listener);
    }

    /** Shows the server's message when it has one, else the named string (if any). */
    protected void toast(String message, String name) {
        // Nothing shows when the message is empty and name is null. For example, a success reply
        // with an empty message and a null name stays silent.
        if (!TextUtils.isEmpty(message) || name != null) {
            ToastUtil.showInfo(this, !TextUtils.isEmpty(message) ? message : LanguageUtil.showString(this, name));
        }
    }

    /** The channel ids every LeLan request carries. */
    protected HashMap<String, String> channelParams() {
        HashMap<String, String> params = new HashMap<>();
        // A configured id of 0 means unset, so the JSON lookup is used instead. Either number is
        // sent as its decimal string.
        params.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id) + "");
        params.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id) + "");
        return params;
    }
}
