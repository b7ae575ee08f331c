/*
 * Runnable that detaches the manager's floating view from whatever parent holds it and drops the
 * reference. It does nothing when no view exists.
 */
package floating;

import android.view.ViewGroup;

public final class RemoveFloatingViewTask implements Runnable {
    public final FloatingViewManager owner;

    public RemoveFloatingViewTask(FloatingViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.floatingView == null) {
            return;
        }

        if (owner.floatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) owner.floatingView.getParent()).removeView(owner.floatingView);
        }
        // Clearing the field makes the next addFloatingView build a new view instead of skipping
        // creation.
        owner.floatingView = null;
    }
}
