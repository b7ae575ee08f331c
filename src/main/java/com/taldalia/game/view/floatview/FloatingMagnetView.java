/*
 * Lets the user drag a view and, on release, slides it to the nearer side edge while keeping its
 * height. A touch that moves less than the touch slop counts as a tap for the listener, and a
 * larger one counts as a drag that calls moveToEdge. MoveAnimator then runs on the main thread
 * until the view reaches its target or is detached, and a new touch cancels it.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.taldalia.game.ui.activity.AccountCenter;

/** 可拖动的悬浮球, 松手后吸附到最近的左右边缘 */
public class FloatingMagnetView extends FrameLayout {
    public static int marginEdge = 13;
    /** The width the ball can move in: the screen's less the ball's own. */
    public int screenWidth;
    public int screenHeight;
    public MoveAnimator moveAnimator = new MoveAnimator();
    public boolean docked = true;
    private MagnetViewListener magnetViewListener;
    private float downRawX, downRawY, downX, downY;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1080-pixel-wide screen and a 120-pixel ball store 960 here.
        screenWidth = getResources().getDisplayMetrics().widthPixels - w;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
    }

    public void setDocked(boolean docked) {
        this.docked = docked;
    }

    /** 打开账号中心的对应页面并收起菜单 */
    public static void openMenuPage(FloatingMagnetView view, String key) {
        if (view instanceof EnFloatingView && ((EnFloatingView) view).popupWindow != null) {
            ((EnFloatingView) view).popupWindow.dismiss();
        }
        Intent intent = new Intent(view.getContext(), AccountCenter.class);
        // Starting an activity from a context that is not an Activity requires this flag, and the
        // view's context is not checked here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", key);
        view.getContext().startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                // Stops a running snap, so the finger takes over from wherever the ball is at that
                // moment.
                moveAnimator.handler.removeCallbacks(moveAnimator);
                setDocked(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // X is not clamped, so the ball can be dragged partly off screen until the snap on
                // release. Y stays between 0 and screenHeight less the ball's height.
                setX(downX + event.getRawX() - downRawX);
                setY(Math.max(0, Math.min(screenHeight - getHeight(), downY + event.getRawY() - downRawY)));
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Both axes must stay under the slop, so drifting past it on either axis counts as
                // a drag.
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    if (magnetViewListener != null) {
                        magnetViewListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void moveToEdge() {
        // Compares x with half the movable width. With screenWidth 960, x=300 goes to 13 and x=600
        // goes to 947, which leaves 13 pixels at the right.
        moveAnimator.targetX = getX() < screenWidth / 2 ? marginEdge : screenWidth - marginEdge;
        moveAnimator.targetY = getY();
        moveAnimator.startTime = System.currentTimeMillis();
        moveAnimator.handler.post(moveAnimator);
        setDocked(true);
    }

    public class MoveAnimator implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());
        public float targetX;
        public float targetY;
        public long startTime;

        @Override
        public void run() {
            if (getParent() == null) {
                return;
            }
            // progress runs from 0 to 1 over 400 ms from startTime, and each pass covers that
            // share of the remaining distance. At 200 ms the ball moves half of what is left, and
            // at 400 ms it lands exactly on the target. A detached view ends the loop above.
            float progress = Math.min(1f, (System.currentTimeMillis() - startTime) / 400f);
            setX(getX() + (targetX - getX()) * progress);
            setY(getY() + (targetY - getY()) * progress);
            if (progress < 1f) {
                // Reposts with no delay, so the animator runs again on the next pass of the main
                // looper.
                handler.post(this);
            }
        }
    }

    public interface MagnetViewListener {
        void onRemove(FloatingMagnetView magnetView);

        void onClick(FloatingMagnetView magnetView);
    }
}
