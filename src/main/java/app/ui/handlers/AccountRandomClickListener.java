/*
 * Fills the registration form with a generated account. On click it takes a random user name and a
 * value from StringUtils.getNumRandom(6) as the password, stores each in two fields of the
 * register screen, and shows both in the edit boxes.
 */
package app.ui.handlers;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.StringUtils;

public final class AccountRandomClickListener implements View.OnClickListener {
    public final AccountRegister register;

    public AccountRandomClickListener(AccountRegister register){
        this.register = register;
    }

    @Override
    public void onClick(View v) {
        //进行随机的账户密码
        register.username = register.oneClickAccount = StringUtils.getRandomUserName();
        register.password = register.oneClickPassword = StringUtils.getNumRandom(6);
        //注册 设置默认账户和密码
        register.usernameEdit.setText(register.username);
        register.passwordEdit.setText(register.password);
    }
}
