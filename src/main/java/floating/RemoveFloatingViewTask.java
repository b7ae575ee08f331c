package floating;

import androidx.core.view.ViewCompat;

public final class RemoveFloatingViewTask implements Runnable {
    public final FloatingViewManager owner;

    public RemoveFloatingViewTask(FloatingViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Later runs return here once the view is gone.
        if (owner.floatingView == null) {
            return;
        }

        if (ViewCompat.isAttachedToWindow(owner.floatingView)
                && null != owner.container) {
            owner.container.removeView(owner.floatingView);
        }
        // Always cleared, so the next addFloatingView builds a fresh view.
        owner.floatingView = null;
    }
}
