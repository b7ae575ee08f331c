// Stand-in for the crash-monitor library (xcrash.SYMonitorCrash, not here; no registry serves it),
// which TaldaLiaPlugins and ExtendedFunctionUtils load by reflection: called members only. It keeps
// the hitbug id, account id and expand json it is given and hands on to the project's own
// error-report client (com.sy.log.SyLogManager): the account id, and a report of each error
// message with the expand json it holds.
package xcrash;

import android.app.Application;
import android.content.Context;

import com.sy.log.SyLogManager;
import com.sy.log.common.LogLevel;

import java.util.Map;
import java.util.TreeMap;

public class SYMonitorCrash {
    private static final SYMonitorCrash instance = new SYMonitorCrash();
    private String hitBugId = "";
    /** Expand json per type (1 from the game's event report, 2 set by the game). */
    private final Map<Integer, String> expandJson = new TreeMap<>();

    public static SYMonitorCrash getInstance() {
        return instance;
    }

    public void init(Application application, String hitBugId, SYMonitorCrashCallBack callBack) {
        this.hitBugId = hitBugId;
    }

    public void setAccountId(String accountId) {
        SyLogManager.getInstance().setAccountId(accountId);
    }

    public synchronized void setExpandJson(String json, int type) {
        expandJson.put(type, json);
    }

    /** Reported as an exception under the error's name, with the expand json as its other-channel text. */
    public synchronized void sendErrorMessage(Context context, String errorName, String errorMessage, String errorDetail) {
        SyLogManager log = SyLogManager.getInstance();
        log.setExpandParamsMsg(errorName, expandJson.toString());
        log.reportLog(null, LogLevel.EXCEPTION, errorName, "hitbug_id=" + hitBugId, null, errorMessage, errorDetail);
    }
}
