/*
 * Appends log to the caller's builder and then logs all of the accumulated text, so each call
 * repeats the earlier entries.
 */
package app.json;

import com.taldalia.game.utils.log.LeLanLog;

public final class LogHelper {
    public static void appendLog(StringBuilder sb, String log) {
        sb.append(log);
        LeLanLog.d(sb.toString());
    }
}
