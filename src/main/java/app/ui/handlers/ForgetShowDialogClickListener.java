package app.ui.handlers;

import android.view.View;

import app.dialog.ContactServiceDialog;

import com.taldalia.game.ui.activity.ForgetActivity;

/**
 * 显示对话框的点击事件监听器
 *
 * 该类实现了 View.OnClickListener 接口，
 * 当点击相应的视图时，将弹出对话框。
 */
public final class ForgetShowDialogClickListener implements View.OnClickListener {
    // 引用 ForgetActivity 界面
    public final ForgetActivity activity;

    /**
     * 构造函数
     *
     * @param activity ForgetActivity 界面的引用
     */
    public ForgetShowDialogClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 创建并显示对话框
        new ContactServiceDialog(activity.context).show();
    }
}
