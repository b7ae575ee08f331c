/*
 * Shows a title-less, transparent-background dialog that explains what to do when a code does not
 * arrive. The message comes from the SDK init info when initialization succeeded. Otherwise it
 * falls back to the localized network-error string. Tapping the confirm layout dismisses the
 * dialog through CodeNotReceivedDismissListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.ResourceUtil;

public final class CodeNotReceivedDialog extends Dialog {
    public RelativeLayout confirmLayout;
    public TextView messageText;
    public String message;
    public final Context context;

    /**
     * Only a PhoneBinding activity can host this dialog; it also serves as the context for
     * inflating views and looking up resources.
     */
    public CodeNotReceivedDialog(PhoneBinding activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must run before setContentView, or the window rejects the feature.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(this.context, "lelangf_layout_contant_us"), null));
        this.messageText = (TextView)this.findViewById(ResourceUtil.getId(this.context, "codenotreceived_text"));
        this.confirmLayout = (RelativeLayout)this.findViewById(ResourceUtil.getId(this.context, "codenotreceived_confirm_rl"));
        Boolean result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // When init failed, the brief is never read and the network-error text is shown in its
        // place.
        if (result) {
            this.message = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNoCodeBrief();
        } else {
            this.message = context.getString(ResourceUtil.getStringId(context, "lelangf_net_error"));
        }

        this.messageText.setText(this.message);
        this.confirmLayout.setOnClickListener(new CodeNotReceivedDismissListener(this));
    }
}
