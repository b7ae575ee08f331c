// Stand-in for the channel framework's CallBackAll (com.lanritra.basicprj, not here): the results a plug-in
// reports to its host.
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

public interface CallBackAll {
    void authSuccess();

    void loginSuccess(CsdkLoginBean loginBean);

    void logoutSuccess();

    void paySuccess(String msg);

    void exit();
}
