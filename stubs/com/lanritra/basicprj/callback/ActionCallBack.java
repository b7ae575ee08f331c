// Stand-in for the channel framework's ActionCallBack (com.lanritra.basicprj, not here): handed to each plug-in
// call; the plug-in here never calls it, so it has no members.
package com.lanritra.basicprj.callback;

public interface ActionCallBack {
}
