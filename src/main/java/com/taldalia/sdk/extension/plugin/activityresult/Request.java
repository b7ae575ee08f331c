/*
 * Holds an intent and an optional options bundle for one start-for-result call. It is Parcelable
 * so it can be stored in fragment arguments and read back after the fragment is recreated. execute
 * launches the intent from the given fragment with the bundle as options.
 */
package com.taldalia.sdk.extension.plugin.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Request implements Parcelable {
    private final Intent intent;
    private Bundle bundle;

    /**
     * build a Request to start activity and go for result
     */
    public Request(Intent intent, Bundle bundle) {
        this.intent = intent;
        this.bundle = bundle;
    }

    /**
     * Reads the intent and then the bundle, which must match the order writeToParcel writes them
     * in.
     */
    private Request(Parcel in) {
        this(
                (Intent) in.readParcelable(Intent.class.getClassLoader()),
                (Bundle) in.readParcelable(Bundle.class.getClassLoader())
        );

    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * start activity for result
     */
    public void execute(Fragment fragment, int requestCode) throws Exception {
        // A null bundle means the activity starts with no options.
        fragment.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is intent first, then bundle; the private Parcel constructor depends on it.
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(bundle, flags);
    }


    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

}
