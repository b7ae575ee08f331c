/*
 * Turns each TaldaLiaInitListener callback into a small JSON message and hands it to
 * Utils.sendMsgToUnity. Every message carries an integer Id naming the callback (1000 init, 1001
 * login, 1002 logout, 1003 account switch, 1004 real name, 1005 age, 1006 product list, 1007 pay,
 * 1008 bind phone, 1009 bind-phone query, 1010 state request, 1011 extended function), plus that
 * callback's own fields. Each method builds the object, logs, then sends. If a put throws, the
 * error is logged and the message still goes out with the fields set before the failure.
 */
package com.taldalia.unitysdk;

import com.google.gson.Gson;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaldaLiaListener implements TaldaLiaInitListener {
    @Override
    public void onBindPhoneQueryResult(int code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1009);
            jsonObject.put("Code", code);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onBindPhoneQueryResult : " + "Code : " + code);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onBindPhoneResult(int code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1008);
            jsonObject.put("Code", code);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onBindPhoneResult : " + "Code : " + code);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * Result and Data are forwarded unchanged; a null data removes the Data key instead of storing
     * a null, so Unity must allow it to be missing.
     */
    @Override
    public void onExtendedFunctionInterface(int code, boolean result, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1011);
            jsonObject.put("Code", code);
            jsonObject.put("Result", result);
            jsonObject.put("Data", data);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onExtendedFunctionInterface : " + "Code : " + code + " Result : " + result + " Data : " + data);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onInitResult(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1000);
            jsonObject.put("Code", code);
            jsonObject.put("Msg", msg);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onInitResult : " + "Code : " + code + " Msg : " + msg);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * The UToken is put as an object rather than as separate JSON fields; Android's JSONObject
     * writes such values through their toString(), so Unity receives that text under Msg.
     */
    @Override
    public void onLoginResult(int code, UToken token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1001);
            jsonObject.put("Code", code);
            jsonObject.put("Msg", token);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onLoginResult : " + "Code : " + code);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onLogout() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1002);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onLogout");
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onPayResult(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1007);
            jsonObject.put("Code", code);
            jsonObject.put("Msg", msg);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onPayResult : " + "Code : " + code + " Msg : " + msg);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * Gson renders the list as JSON text and JSONArray parses it back, so List nests as a real
     * array rather than a quoted string. With a null list Gson yields "null", which JSONArray
     * rejects; the exception is logged and Unity gets a message carrying only Id 1006.
     */
    @Override
    public void onProductQueryResult(List<ProductQueryResult> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1006);
            jsonObject.put("List", new JSONArray(new Gson().toJson(list)));
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onProductQueryResult");
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onQueryAgeResult(int age) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1005);
            jsonObject.put("Age", age);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onInitResult : " + "Age : " + age);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * The real-name code is sent under the key "Age", the same key onQueryAgeResult uses, so Unity
     * can tell the two apart only by Id (1004 versus 1005).
     */
    @Override
    public void onRealNameResult(int code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1004);
            jsonObject.put("Age", code);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onRealNameResult " + "Age : " + code);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    @Override
    public void onStateRequestResult(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1010);
            jsonObject.put("Result", result);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onStateRequestResult : " + "Result : " + result);
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * Both onSwitchAccount overloads send Id 1003; this one has no Data key, so a Unity handler
     * for 1003 must allow Data to be absent.
     */
    @Override
    public void onSwitchAccount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1003);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onSwitchAccount");
        Utils.sendMsgToUnity(jsonObject.toString());
    }

    /**
     * uToken must not be null, because the log line calls getMessage() on it. As in onLoginResult,
     * the token reaches Unity under Data as its toString() text.
     */
    @Override
    public void onSwitchAccount(UToken uToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", 1003);
            jsonObject.put("Data", uToken);
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
        Utils.log("onInitResult : " + " Msg : " + uToken.getMessage());
        Utils.sendMsgToUnity(jsonObject.toString());
    }
}
