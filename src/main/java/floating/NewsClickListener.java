/*
 * Click handler for a floating-menu entry that asks FloatingMagnetView.openMenuPage to show the
 * page keyed "news" for the stored view.
 */
package floating;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

public final class NewsClickListener implements View.OnClickListener {

    public final FloatingMagnetView view;

    public NewsClickListener(FloatingMagnetView view, PopupWindow popupWindow) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FloatingMagnetView.openMenuPage(view, "news");
    }
}
