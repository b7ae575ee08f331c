// Stand-in for the Chitu channel SDK's ChituSDKCallBack (com.chitu350, not here): the results ChituPlatform
// reports to the callback given at init.
package com.chitu350.game.sdk.connect;

import com.chitu350.game.sdk.verify.ChituToken;

public interface ChituSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(ChituToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
