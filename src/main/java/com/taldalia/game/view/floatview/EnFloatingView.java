/*
 * Adds the ball's layout and a popup menu to FloatingMagnetView's dragging and edge snapping. The
 * base class reports a tap through the listener set in the constructor, and that listener calls
 * showMenu. Each menu entry gets a click listener that holds this ball and the popup, and closing
 * the popup is reported to MagnetDismissListener. Both red dots read LeLanConfig flags at the
 * moment of the call, so a flag changed later shows only on the next refresh or the next menu
 * opening.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;

import floating.GiftsClickListener;
import floating.MagnetDismissListener;
import floating.MyClickListener;
import floating.NewsClickListener;
import floating.ServerClickListener;

/** 登录后显示的悬浮球, 点击弹出菜单 (礼包/我的/资讯/客服) */
public class EnFloatingView extends FloatingMagnetView {
    /**
     * Holds the menu opened most recently, and openMenuPage in the base class dismisses it through
     * this field.
     */
    public PopupWindow popupWindow;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, ResourceUtil.getLayoutId(context, "lelangf_float_view"), this);
        setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                showMenu();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showRedDot();
    }

    /** 红点在登录后异步取得: 挂到界面时和红点结果到达时刷新 */
    public void showRedDot() {
        findViewById(ResourceUtil.getId(getContext(), "float_red_dot")).setVisibility(LeLanConfig.is_float_ball_dot ? VISIBLE : GONE);
    }

    public void showMenu() {
        Context context = getContext();
        View menu = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_float_menu"), null);
        // A new popup is built on every tap, and the last argument makes it focusable.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.findViewById(ResourceUtil.getId(context, "float_menu_gifts")).setOnClickListener(new GiftsClickListener(this, popupWindow));
        menu.findViewById(ResourceUtil.getId(context, "float_menu_my")).setOnClickListener(new MyClickListener(this, popupWindow));
        menu.findViewById(ResourceUtil.getId(context, "float_menu_news")).setOnClickListener(new NewsClickListener(this, popupWindow));
        menu.findViewById(ResourceUtil.getId(context, "float_menu_server")).setOnClickListener(new ServerClickListener(this, popupWindow));
        menu.findViewById(ResourceUtil.getId(context, "float_menu_dot")).setVisibility(LeLanConfig.is_admin_dot ? VISIBLE : GONE);
        popupWindow.setOnDismissListener(new MagnetDismissListener(this));
        popupWindow.showAsDropDown(this);
    }
}
