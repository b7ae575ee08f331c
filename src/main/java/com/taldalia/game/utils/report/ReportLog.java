/*
 * Puts the account, page, event key and description into a map and sends it off the calling thread
 * through LeLanAsyncTask. ReportStepTask does the request and ReportStepPostExecute handles its
 * result.
 */
package com.taldalia.game.utils.report;

import app.api.request.ReportStepPostExecute;
import app.api.request.ReportStepTask;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;

import java.util.HashMap;

/** Funnel steps of the login screens, sent to the monitor (page 4 SMS login, 5 phone register, 6 account register). */
public class ReportLog {
    public static void reportLoadingLog(String account, int page, String eventKey, String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        // The page goes as text, so page 4 is sent as "4".
        params.put("page", String.valueOf(page));
        params.put("event_key", eventKey);
        params.put("desc", desc);
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new ReportStepTask(params))
                .setPostExecute(new ReportStepPostExecute())
                .start();
    }
}
