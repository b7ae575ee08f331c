/*
 * Shows the customer-service QQ number from the SDK init info in a title-less dialog with a
 * transparent background. When init failed or the number is empty, it shows a toast with a
 * server-exception message. The dialog is still built in that case, so its text field keeps the
 * layout's default. The confirm layout closes the dialog through ContactServiceDismissListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public final class ContactServiceDialog extends Dialog {
    public RelativeLayout confirmLayout;
    public TextView messageText;
    public String qqNumber;
    public final Context context;

    public ContactServiceDialog(BaseActivity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(this.context, "lelangf_layout_contact_service"), null));
        this.messageText = (TextView)this.findViewById(ResourceUtil.getId(this.context, "confirm_content_text"));
        this.confirmLayout = (RelativeLayout)this.findViewById(ResourceUtil.getId(this.context, "confirmrl"));
        Boolean result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // A failed init is handled like a missing number, so both cases reach the toast branch
        // below.
        if (result) {
            this.qqNumber = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber();
        } else {
            this.qqNumber = null;
        }

        // Both null and "" count as missing.
        if (!TextUtils.isEmpty(this.qqNumber)) {
            this.messageText.setText(this.qqNumber);
        } else {
            ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(context, "lelangf_server_exception_over")));
        }

        this.confirmLayout.setOnClickListener(new ContactServiceDismissListener(this));
    }
}
