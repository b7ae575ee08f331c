/*
 * Update download screen: shows a downloading notification through NotificationUtils, then starts
 * the download of the URL from the init info. DownloadUtils receives a DownloadInstallListener
 * that is built from this activity and the same URL.
 */
package com.taldalia.game.ui.activity;

import android.os.Bundle;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.NotificationUtils;
import com.taldalia.game.utils.ResourceUtil;

import app.ui.handlers.DownloadInstallListener;

/** 更新下载进度 */
public class UprdateProgressActivity extends BaseActivity {
    public NotificationUtils notifier;
    public InstallUtil installUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_update_progress"));
        notifier = new NotificationUtils(this);
        notifier.showProgress(3, LanguageUtil.showString(this, "lelangf_downloading"));
        // The init info is read without a null check, so this screen needs SDK init to have
        // finished.
        String url = LeLanSDK.getInstance().getLeLanInitInfo().getLelanDownLoadUrl();
        DownloadUtils.getInstance().download(this, url, new DownloadInstallListener(this, url));
    }
}
