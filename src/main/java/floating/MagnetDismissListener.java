/*
 * When the floating menu popup closes, this sends the magnet view back to the nearer side of the
 * screen and marks it docked. It writes the target into the view's shared MoveAnimator and posts
 * that animator on its handler, keeping the current vertical position.
 */
package floating;

import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

public final class MagnetDismissListener implements PopupWindow.OnDismissListener {

    public final FloatingMagnetView view;

    public MagnetDismissListener(FloatingMagnetView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        // 恢复到贴边
        int halfScreenWidth = view.screenWidth / 2;
        float nowX = view.getX();
        // Compares x with half the width. For example, a width of 1080 gives 540, so x=300 moves
        // to marginEdge on the left.
        boolean isNearestLeft = nowX < halfScreenWidth;
        float moveToX = isNearestLeft ?
                FloatingMagnetView.marginEdge : view.screenWidth - FloatingMagnetView.marginEdge;

        FloatingMagnetView.MoveAnimator mMoveAnimator = view.moveAnimator;
        float nowY = view.getY();
        mMoveAnimator.targetX = moveToX;
        mMoveAnimator.targetY = nowY;
        mMoveAnimator.startTime = System.currentTimeMillis();
        // The target and start time are set before posting so the animator sees the new values
        // when it runs.
        mMoveAnimator.handler.post(mMoveAnimator);

        view.setDocked(true);
    }
}
