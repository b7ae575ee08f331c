package app.ui.handlers;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

/**
 * Only logs keyboard show or hide and the height; the layout is not changed here.
 */
public final class KeyboardStateListener implements KeyboardLayout.KeyboardLayoutListener {

    @Override
    public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
