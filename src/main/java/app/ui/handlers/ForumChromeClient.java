/*
 * Handles file-upload requests from the forum WebView. It stores the page's callback on
 * ForumActivity and opens a system chooser for any openable file type, using request code 101 to
 * tag the result the activity receives.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taldalia.game.ui.activity.ForumActivity;

public final class ForumChromeClient extends WebChromeClient {

    public final ForumActivity activity;

    public ForumChromeClient(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        // The callback is kept on the activity so the picked file can later be passed back to the
        // page.
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 101);
        // Returning true tells the WebView the request is being handled, so the stored callback
        // must be invoked later.
        return true;
    }
}
