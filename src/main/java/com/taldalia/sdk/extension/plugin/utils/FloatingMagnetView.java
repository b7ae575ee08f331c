/*
 * A touch-driven floating button that can be dragged up and down and reports a tap. onTouchEvent
 * remembers where a press started, moves the view vertically once the finger passes the system
 * touch slop, and on release calls the listener's onClick only if no drag happened.
 * setMagnetViewListener must be called before touches for taps to be reported.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮，点击时通知监听
 */
public class FloatingMagnetView extends FrameLayout {

    public interface MagnetViewListener {
        void onRemove(FloatingMagnetView magnetView);

        void onClick(FloatingMagnetView magnetView);
    }

    private MagnetViewListener mMagnetViewListener;
    /**
     * Raw screen coordinates of the press and the view's Y at that moment, so each move is applied
     * relative to the start rather than the previous move.
     */
    private float mDownX, mDownY, mStartY;
    /**
     * Set once the finger passes the slop; it stays set until the next press, so a drag is never
     * also reported as a click.
     */
    private boolean mMoved;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // With a slop of 8 px, a 5 px movement changes nothing, while a 10 px movement
                // down sets Y to start + 10; once moved, every later movement is tracked.
                // Horizontal movement past the slop also counts as a drag but never shifts the
                // view sideways.
                if (mMoved || Math.abs(dy) > slop || Math.abs(event.getRawX() - mDownX) > slop) {
                    mMoved = true;
                    setY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
