// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
// The channel's Application base class; nothing to set up here.
package com.oding.gamesdk.api;

import android.app.Application;

public class OUniApplication extends Application {
}
