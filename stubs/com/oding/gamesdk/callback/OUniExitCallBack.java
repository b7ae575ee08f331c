// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
package com.oding.gamesdk.callback;

public interface OUniExitCallBack {
    void onExit();
}
