/*
 * Two-button warning dialog built through WarningDialogBuilder. The builder creates the themed
 * dialog and inflates its layout. It also exposes the title, message and button views so the
 * caller can fill them in. create() attaches the layout and the click handlers. The positive
 * button runs the builder's clickListener and then dismisses the dialog; the negative button only
 * dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public final class WarningDialog extends Dialog {
    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The extra argument is ignored; this only forwards to the two-argument constructor.
     */
    public WarningDialog(Context context, int themeResId, int extra) {
        this(context, themeResId);
    }

    public static final class WarningDialogBuilder {
        public final WarningDialog dialog;
        public final View view;
        public final TextView titleText;
        public final TextView messageText;
        public final Button negativeButton;
        public final Button positiveButton;
        /**
         * Optional action for the positive button; it is read at click time, so it may also be set
         * after create().
         */
        public View.OnClickListener clickListener;

        public WarningDialogBuilder(Context context) {
            // Uses the LeLanGf_loading_progress_dialog style for the dialog window.
            this.dialog = new WarningDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"), 0);
            this.view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_warning"), null);
            this.titleText = (TextView)this.view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            this.messageText = (TextView)this.view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            this.negativeButton = (Button)this.view.findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
            this.positiveButton = (Button)this.view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        }

        public WarningDialog create() {
            // Calling create() again would add a second pair of listeners to the same views, which
            // is harmless, and return the same dialog.
            this.dialog.setContentView(this.view);
            this.positiveButton.setOnClickListener(new WarningDialogPositiveClickListener(this));
            this.negativeButton.setOnClickListener(new WarningDialogNegativeClickListener(this));
            return this.dialog;
        }
    }
}
