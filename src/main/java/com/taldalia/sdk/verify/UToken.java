/*
 * Login auth result. The failure constructor sets only suc=false and the message, which it also
 * copies into extension. The success constructor reads every field from the server's data object.
 * toString turns this into the JSON handed to the game.
 */
package com.taldalia.sdk.verify;

import org.json.JSONObject;

/**
 * Result of the login auth against the SDK server (/user/getToken). On failure only suc=false and
 * the server's message (in extension and message) are set.
 */
public class UToken {
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String uid;
    private String username;
    private String token;
    private String extension;
    private String message;

    /**
     * All id and token fields stay null, so they are left out of toString's JSON.
     */
    public UToken(String message) {
        this.suc = false;
        this.message = message;
        this.extension = message;
    }

    public UToken(JSONObject data, String message) {
        this.suc = true;
        this.message = message;
        // optString gives "" for a missing key, so a success token never holds null fields.
        this.userID = data.optString("userID");
        this.sdkUserID = data.optString("sdkUserID");
        this.uid = data.optString("uid");
        this.username = data.optString("username");
        this.token = data.optString("token");
        this.extension = data.optString("extension");
    }

    public boolean isSuc() { return suc; }
    public String getUserID() { return userID; }
    public String getSdkUserID() { return sdkUserID; }
    public String getUID() { return uid; }
    public String getUsername() { return username; }
    public String getToken() { return token; }
    public String getExtension() { return extension; }
    public String getMessage() { return message; }

    /** The JSON the game receives (Unity 1001 Msg / 1003 Data). */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a failed token's JSON holds only suc,
            // extension and message.
            json.put("suc", suc).put("userID", userID).put("sdkUserID", sdkUserID).put("uid", uid)
                    .put("username", username).put("token", token).put("extension", extension).put("message", message);
        } catch (Exception e) {
            // Should a put fail, the fields added so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
