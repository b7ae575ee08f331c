/*
 * Posts params to url after ParamBuilder builds them, and returns the string that LeLanHttpPost
 * returns.
 */
package app.json;

import com.taldalia.game.util.net.LeLanHttpUtils;

import java.util.Map;

public final class HttpPostHelper {

    public static String post(Map params, String url) {
        return LeLanHttpUtils.LeLanHttpPost(url, ParamBuilder.getInstance().buildParams(params));
    }

}
