/*
 * Keeps one process-wide floating view and moves it between activities' content areas. getInstance
 * creates the singleton lazily with double-checked locking. addFloatingView builds the view once,
 * places it at the bottom-left and adds it to the known container. attachToActivity switches the
 * container to the given activity's content FrameLayout and moves the existing view there. The two
 * calls work in either order, since whichever runs second puts the view in the container.
 * RemoveFloatingViewTask shares floatingView, detaching it and clearing the field.
 */
package floating;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.view.floatview.EnFloatingView;

public final class FloatingViewManager {

    // 父容器
    public FrameLayout container;
    // 悬浮view
    public EnFloatingView floatingView;
    /**
     * volatile so the unlocked read in getInstance cannot see a partly constructed instance.
     */
    public static volatile FloatingViewManager instance;

    public static FloatingViewManager getInstance() {
        if (null == instance) {
            synchronized (FloatingViewManager.class) {
                if (null == instance) {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    public void addFloatingView() {
        Context mContext = LeLanSDK.getInstance().getContext();
        synchronized (this) {
            if (this.floatingView == null) {
                // Built on the application context so the view is not tied to any one activity's
                // context.
                this.floatingView = new EnFloatingView(mContext.getApplicationContext());
                //配置FrameLayout.LayoutParams
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START | Gravity.BOTTOM;
                // The negative left margin pushes the view 20dp past the left edge. The bottom
                // margin of half the screen height lifts it to mid-height, e.g. 960px above the
                // bottom on a 1920px-tall screen.
                params.setMargins(-DensityUtil.dip2px(LeLanSDK.getInstance().getContext(),
                        20), params.topMargin, params.rightMargin,
                        (SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext())) / 2);

                this.floatingView.setLayoutParams(params);

                View content = this.floatingView;
                // With no container yet, the view is only created here, and attachToActivity adds
                // it later.
                if (null != this.container) {
                    this.container.addView(content);
                    content.bringToFront();
                }
            }
        }
    }

    /**
     * 界面attach有变化时，重新容器与之匹配
     */
    public void attachToActivity(Activity activity) {
        FrameLayout container = null;
        try {
            if (null != activity) {
                container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null activity or a missing content view leaves container null, so a later
        // addFloatingView creates the view without showing it.
        if (null == container) {
            this.container = container;
            return;
        }

        if (null != this.floatingView) {
            // 已挂在当前容器上则不处理
            if (this.floatingView.getParent() == container) {
                return;
            }
        } else {
            // No view exists yet, so only the container is remembered for addFloatingView to use.
            this.container = container;
            return;
        }

        //将FloatingView从旧的parent中移除
        if (this.floatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.floatingView.getParent()).removeView(this.floatingView);
        }

        // A view can have only one parent, which is why it was removed from the previous layout
        // above before being added here.
        this.container = container;
        this.container.addView(this.floatingView);
    }
}
