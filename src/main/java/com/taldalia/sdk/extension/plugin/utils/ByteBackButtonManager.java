/*
 * Shows a floating return button over an activity when that activity was opened with a URI whose
 * backurl query parameter starts with one of several known schemes. Clicking the button opens that
 * backurl. checkAndShowButton parses the launch intent, then attaches to the activity content
 * frame and creates the view. The order matters because the view constructor reads the parsed
 * name. attach and detach move the single view between content frames, and dismiss removes and
 * drops it on the main thread. The singleton holds the current container, the view, and the parsed
 * name and scheme.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * 返回字节app的悬浮按钮管理器
 */

public class ByteBackButtonManager {

    /**
     * This is the content frame the button sits in, or the frame show() will add the view to once
     * it is created.
     */
    private FrameLayout mContainer;
    /**
     * The only floating view. It is null before show() and again after dismiss() runs.
     */
    private EnFloatingView mEnFloatingView;

    private static volatile ByteBackButtonManager mInstance;

    /**
     * Set only by parseByteAppName when a recognised backurl is found. Otherwise the value from an
     * earlier launch stays.
     */
    private String mByteAppName ;
    private String mByteAppScheme ;


    private ByteBackButtonManager() {

    }

    public static ByteBackButtonManager getInstance() {
        if (mInstance == null) {
            synchronized (ByteBackButtonManager.class) {
                if (mInstance == null) {
                    mInstance = new ByteBackButtonManager();
                }
            }
        }
        return mInstance;
    }

    public ByteBackButtonManager attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    public ByteBackButtonManager attach(FrameLayout container) {
        // With no view yet, the container is only remembered so that show() can add the view to
        // it; a null container is stored as well.
        if (container == null || mEnFloatingView == null) {
            mContainer = container;
            return this;
        }
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // The view is taken out of the previous frame first, because adding a view that still has
        // a parent throws IllegalStateException.
        if (mContainer != null && mEnFloatingView.getParent() == mContainer) {
            mContainer.removeView(mEnFloatingView);
        }
        mContainer = container;
        container.addView(mEnFloatingView);
        return this;
    }

    public ByteBackButtonManager show() {
        synchronized (this) {
            if (mEnFloatingView != null) {
                return this;
            }
            // A second show() returns early while the view exists. The view is built with the
            // application context.
            mEnFloatingView = new EnFloatingView(TaldaLiaSDK.getInstance().getContext().getApplicationContext());
            mEnFloatingView.setLayoutParams(getParams());
            // If no container is attached yet, the view is created but not added; a later attach
            // adds it.
            if (mContainer != null) {
                mContainer.addView(mEnFloatingView);
                mEnFloatingView.bringToFront();
            }
        }
        // The click listener is set whenever this call created the view, on screen or not yet.
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(new FloatingMagnetView.MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {

                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    jumpBack2ByteApp();
                }
            });
        }
        return this;
    }

    public ByteBackButtonManager detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    public ByteBackButtonManager detach(FrameLayout container) {
        // The view is removed only while it is attached to a window. mContainer is cleared only
        // when it is the given container.
        if (mEnFloatingView != null && container != null
                && mEnFloatingView.isAttachedToWindow()) {
            container.removeView(mEnFloatingView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    public ByteBackButtonManager dismiss() {
        // Removal is posted to the main looper, so dismiss can be called from any thread. The view
        // field is still set until the post runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mEnFloatingView == null) {
                    return;
                }
                if (mEnFloatingView.isAttachedToWindow()
                        && mContainer != null) {
                    mContainer.removeView(mEnFloatingView);
                }
                // Dropping the view lets the next show() build a new one with the current name.
                mEnFloatingView = null;
            }
        });
        return this;
    }

    protected static class EnFloatingView extends FloatingMagnetView {

        public EnFloatingView(Context context) {
            super(context, null);
            // The label reads mByteAppName once at construction, so a later name only appears
            // after the view is rebuilt.
            inflate(context, ResourceUtil.getLayoutId(TaldaLiaSDK.getInstance().getContext(),"taldalia_bytedance_back_btn_layout"), this);
            TextView appTv = this.findViewById(ResourceUtil.getId(TaldaLiaSDK.getInstance().getContext(),"tt_app_name"));
            String name = ByteBackButtonManager.getInstance().mByteAppName;
            appTv.setText("返回" + name);
        }
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A negative start margin of 7 dp pushes the button partly past the left edge. The bottom
        // margin of half the screen height puts it near the middle, for example 960 px on a 1920
        // px screen.
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.setMargins( - DensityUtil.dip2px(TaldaLiaSDK.getInstance().getContext(), 7),layoutParams.topMargin,layoutParams.rightMargin, SystemUtils.getInstance().getScreenHeight(TaldaLiaSDK.getInstance().getContext()) / 2);
        return layoutParams;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns the activity content frame, or null on any exception.
            return activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void checkAndShowButton() {
        TaldaLiaLog.d("checkAndShowButton");

        parseByteAppName(TaldaLiaSDK.getInstance().getContext());
        // The button is shown only when a recognised name has been parsed, either in this call or
        // in an earlier one.
        if (!TextUtils.isEmpty(mByteAppName)) {
            TaldaLiaLog.d("mByteAppName=" + mByteAppName);
            ByteBackButtonManager.getInstance().attach(TaldaLiaSDK.getInstance().getContext()).show();
        }


    }

    public void jumpBack2ByteApp() {
        // An empty scheme makes the click do nothing. FLAG_ACTIVITY_NEW_TASK lets the URL open
        // from a context that is not an activity.
        if (!TextUtils.isEmpty(mByteAppScheme)) {
            TaldaLiaLog.d("mByteAppScheme=" + mByteAppScheme);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mByteAppScheme));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TaldaLiaSDK.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void parseByteAppName(final Activity activity) {
        if (activity == null) {
            return;
        }
        String appName = "";
        String backUrl = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // backurl 参数携带回流 scheme
                backUrl = uri.getQueryParameter("backurl");
                TaldaLiaLog.d("parseByteAppName backurl:" + backUrl);

                if (backUrl != null) {
                    // Each known prefix maps to a display name. Any other backurl leaves appName
                    // empty, so the stored name and scheme are unchanged.
                    if (backUrl.startsWith("snssdk1128://") || backUrl
                            .startsWith("snssdk2329://")) {
                        appName = "抖音";
                    } else if (backUrl.startsWith("snssdk143://")
                            || backUrl.startsWith("snssdk35://")) {
                        appName = "头条";
                    } else if (backUrl.startsWith("snssdk1112://")) {
                        appName = "火山";
                    } else if (backUrl.startsWith("snssdk32://")) {
                        appName = "西瓜";
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(appName)) {
            mByteAppName = appName;
            // The full backurl is kept as the scheme that a click later opens.
            mByteAppScheme = backUrl;
            TaldaLiaLog.d("mByteAppName=" + mByteAppName + ", mByteAppScheme=" + mByteAppScheme);
        }


    }



}
