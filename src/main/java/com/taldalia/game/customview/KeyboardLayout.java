/*
 * A FrameLayout that tells when the soft keyboard is likely shown or hidden by watching its own
 * height changes. A listener set through setKeyboardListener is called only when that state flips,
 * or when a new shrink happens while it is already active.
 */
package com.taldalia.game.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 根布局: 高度被输入法压缩超过四分之一时视为键盘弹出, 恢复时视为收起 */
public class KeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener listener;
    /**
     * Keeps the last known state, so that a growth back is treated as "hidden" only after a shrink
     * was seen.
     */
    private boolean keyboardActive;
    private int keyboardHeight;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh is 0) has no earlier height to compare. A change in width means a
        // rotation or resize, not the keyboard, so both cases are ignored.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // Example: the height drops from 2000 to 1200. The change of 800 is more than 2000/4 =
        // 500, so the keyboard counts as shown, with a height of 800. A drop of 300 would be
        // ignored.
        if (oldh - h > oldh / 4) {
            keyboardActive = true;
            keyboardHeight = oldh - h;
        } else if (keyboardActive && h - oldh > h / 4) {
            keyboardActive = false;
            keyboardHeight = 0;
        } else {
            // Small changes, or growth without a prior shrink, leave the state alone and do not
            // notify.
            return;
        }
        // The listener is optional; with none set, the state is still tracked.
        if (listener != null) {
            listener.onKeyboardStateChanged(keyboardActive, keyboardHeight);
        }
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
