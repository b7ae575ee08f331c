/*
 * Passes a phone-binding result straight to the PhoneBindListener given at construction, without
 * checking it.
 */
package app.api.request;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;

public final class PhoneBindPostExecute
        implements IPostExecute<Bindphone> {

    public final PhoneBindListener phoneBindListener;

    /**
     * The field's type is PhoneBindListener, so PhoneBinding.PhoneBindCallback must implement it;
     * the callback object is stored as given.
     */
    public PhoneBindPostExecute(PhoneBinding.PhoneBindCallback callback) {
        phoneBindListener = callback;
    }

    @Override
    public void onPostExecute(Bindphone bindphone) {
        phoneBindListener.phonebindsucces(bindphone);
    }
}
