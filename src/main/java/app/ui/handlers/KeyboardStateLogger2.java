package app.ui.handlers;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

/**
 * 键盘状态日志记录器，实现 KeyboardLayout.KeyboardLayoutListener 接口，用于监听键盘状态变化
 */
public final class KeyboardStateLogger2 implements KeyboardLayout.KeyboardLayoutListener {
    /**
     * This logs every keyboard change at error level under the tag onKeyboardStateChanged and does
     * nothing else.
     */
    @Override
    public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
        // 记录键盘状态变化信息
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
