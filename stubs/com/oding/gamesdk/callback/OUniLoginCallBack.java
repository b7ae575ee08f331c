// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
package com.oding.gamesdk.callback;

import com.oding.gamesdk.model.params.OUniUserInfo;

public interface OUniLoginCallBack {
    void onLoginSuccess(OUniUserInfo userInfo);

    void onLoginFailed();

    void onLoginCanceled();
}
