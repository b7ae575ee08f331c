/*
 * Receives keyboard show and hide events from KeyboardLayout and only logs them, at error level,
 * with the active flag and the keyboard height. It changes no layout.
 */
package app.ui.handlers;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

/**
 * 键盘状态日志记录器，实现 KeyboardLayout.KeyboardLayoutListener 接口，用于监听键盘状态变化
 */
public final class KeyboardStateListener implements KeyboardLayout.KeyboardLayoutListener {
    @Override
    public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
        // 记录键盘状态变化信息
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
