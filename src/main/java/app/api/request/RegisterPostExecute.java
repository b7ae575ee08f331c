/*
 * Hands the RegisterInfo result of a registration request to onRegistersuccess on the stored
 * listener, without checking it for null.
 */
package app.api.request;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

/**
 * @Describe 注册回调
 */
public final class RegisterPostExecute
        implements IPostExecute<RegisterInfo> {

    public final Registerlistener registerListener;

    public RegisterPostExecute(AccountRegister.RegisterCallback callback) {
        // AccountRegister.RegisterCallback is assigned to a Registerlistener field, so it must
        // implement that type.
        registerListener = callback;
    }

    @Override
    public void onPostExecute(RegisterInfo registerInfo) {
        registerListener.onRegistersuccess(registerInfo);
    }
}
