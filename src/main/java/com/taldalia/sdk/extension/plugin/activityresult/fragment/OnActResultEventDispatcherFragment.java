/*
 * Headless fragment that launches one activity for result and forwards the outcome to a callback.
 * newInstance puts the Request in the arguments bundle but keeps the callback only in a field.
 * onCreate reads the Request back, and onActivityCreated starts it once. onActivityResult passes
 * on results carrying its own request code and then removes the fragment. Each error path also
 * removes the fragment, so it lives only for a single request.
 */
package com.taldalia.sdk.extension.plugin.activityresult.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.taldalia.sdk.extension.plugin.activityresult.ActResultRequest;
import com.taldalia.sdk.extension.plugin.activityresult.Request;

public class OnActResultEventDispatcherFragment extends Fragment {
    public static final String TAG = "on_act_result_event_dispatcher";

    private static final String INTENT_KEY = "INTENT_TO_START";
    /**
     * Fixed code: every launch from this fragment uses it, and only results with it are handled.
     */
    private static final int REQUEST_CODE = 10022;
    private ActResultRequest.Callback mCallback;
    private Request request;
    private boolean started;

    /**
     * The framework needs this public no-argument constructor. Retaining the instance keeps the
     * callback field and the started flag across activity recreation, since neither is stored in
     * the arguments.
     */
    public OnActResultEventDispatcherFragment() {
        setRetainInstance(true);
    }

    /**
     * create a fragment that starts the request's activity for result
     */
    public static OnActResultEventDispatcherFragment newInstance(Request request, ActResultRequest.Callback callback) {
        OnActResultEventDispatcherFragment f = new OnActResultEventDispatcherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY, request);
        f.setArguments(bundle);
        f.setCallback(callback);
        return f;
    }

    public void setCallback(ActResultRequest.Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are null only for an instance not built through newInstance; request then
        // stays null and onActivityCreated reports an error.
        if (null != bundle) {
            request = bundle.getParcelable(INTENT_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained, this runs again when the activity is recreated; the request is started once.
        if (started) {
            return;
        }
        started = true;
        if (null != request) {
            try {
                request.execute(this, REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                // The callback can be null, for instance in a fragment rebuilt without
                // setCallback, so each report is guarded.
                if (null != mCallback) {
                    mCallback.onError(e);
                }
                release();
            }
        } else {
            if (null != mCallback) {
                mCallback.onError(new NullPointerException("request is empty"));
            }
            release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes are ignored and leave the fragment in place.
        if (requestCode == REQUEST_CODE) {
            if (null != mCallback) {
                mCallback.onActivityResult(requestCode, resultCode, data);
            }
            release();
        }
    }

    /**
     * With commitAllowingStateLoss, removal does not throw after the activity has saved its state.
     * When the fragment is detached, getFragmentManager is null and nothing is removed.
     */
    private void release() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
