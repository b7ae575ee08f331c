/*
 * Starts an activity for result from any Activity without that activity overriding
 * onActivityResult. startForResult wraps the intent in a Request with no options bundle. It then
 * hands the Request and the Callback to a headless dispatcher fragment, which is added to the
 * activity on the main thread. The fragment launches the intent and reports the outcome, or any
 * failure, through the Callback.
 */
package com.taldalia.sdk.extension.plugin.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.sdk.extension.plugin.activityresult.fragment.OnActResultEventDispatcherFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ActResultRequest {
    public static final String TAG = "ACTIVITY_RESULT_FRAGMENT_WEEE";
    /**
     * A weak reference, so a pending request does not keep the activity alive.
     */
    private final Reference<Activity> activityReference;

    public ActResultRequest(Activity act) {
        if (act != null) {
            activityReference = new WeakReference<>(act);
        } else {
            activityReference = new WeakReference<>(null);
        }
    }

    /**
     * start activity for result
     */
    public void startForResult(Intent intent, Callback callback) {
        final Activity act = activityReference.get();
        // A missing or finishing activity is reported synchronously, on the caller's thread,
        // through onError.
        if (act == null || act.isFinishing()) {
            callback.onError(new ActivityNotFoundException("activity is null or finished"));
        } else {
            final OnActResultEventDispatcherFragment onResultDispatcherFragment = OnActResultEventDispatcherFragment.newInstance(new Request(intent, null), callback);
            // The transaction is posted to the main looper, so callers may be on any thread. A
            // commit that throws, for example after the activity has saved its state, goes to
            // onError.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = act.getFragmentManager();
                    try {
                        fragmentManager
                                .beginTransaction()
                                .add(onResultDispatcherFragment, TAG)
                                .commit();
                    } catch (Throwable e) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Both methods are invoked by the dispatcher fragment, which in turn dispatches on the main
     * thread.
     */
    public interface Callback {
        /**
         * this would trigger while the result of the target activity has been got
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * this would trigger while error occurred
         */
        void onError(Throwable t);
    }
}
