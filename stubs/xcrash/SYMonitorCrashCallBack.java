// Stand-in for the crash-monitor library (xcrash, not here; no registry serves it): the callback type
// that SYMonitorCrash.init names. Its callers pass null and call nothing on it.
package xcrash;

public interface SYMonitorCrashCallBack {
}
