/*
 * Loading dialog that inflates its progress layout in the constructor and sets it as the content
 * in onCreate. The theme is supplied by the caller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;

public final class LoadingDialog extends Dialog {
    public final View contentView;
    public final Context context;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflating with a null parent means the root layout params of the progress layout are not
        // applied by a parent.
        this.contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_loading_progress"), null);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.contentView);
    }
}
