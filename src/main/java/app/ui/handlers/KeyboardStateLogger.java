/*
 * Keyboard layout listener that only logs each state change, whether the keyboard is active and
 * its height, at error level.
 */
package app.ui.handlers;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

/** 输入法的健盘状态改变的监听回调 */
public final class KeyboardStateLogger implements KeyboardLayout.KeyboardLayoutListener {
    @Override
    public final void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
