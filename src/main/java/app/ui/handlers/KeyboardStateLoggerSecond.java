package app.ui.handlers;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

/** 输入法的健盘状态改变的监听回调 */
public final class KeyboardStateLoggerSecond implements KeyboardLayout.KeyboardLayoutListener {
    /**
     * Same as KeyboardStateLogger: it only writes the state and height to the error log.
     */
    @Override
    public final void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
