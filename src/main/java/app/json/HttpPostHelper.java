package app.json;

import com.taldalia.game.util.net.LeLanHttpUtils;

import java.util.Map;

public final class HttpPostHelper {

    public static String post(Map params, String msgId) {
        return LeLanHttpUtils.LeLanHttpPost(msgId, ParamBuilder.getInstance().buildParams(params));
    }

}
