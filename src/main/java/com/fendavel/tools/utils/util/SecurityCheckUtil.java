/*
 * Stateless singleton of runtime checks: the charging source from the sticky battery broadcast, a
 * class-load probe, a scan of this process's memory maps plus a local port probe, and the debugger
 * flag. Each check catches its own failures and reports the negative result.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SecurityCheckUtil {
    private static final SecurityCheckUtil instance = new SecurityCheckUtil();

    public static SecurityCheckUtil getSingleInstance() {
        return instance;
    }

    /**
     * How the device is charging: "usb", "ac", "wireless" or "none".
     */
    public String checkIsUsbCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Plug types are compared one at a time. A value outside the three, or 0 when unplugged or
        // when no broadcast exists, maps to "none".
        return plugged == BatteryManager.BATTERY_PLUGGED_USB ? "usb" : plugged == BatteryManager.BATTERY_PLUGGED_AC ? "ac"
                : plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? "wireless" : "none";
    }

    /**
     * Xposed is present when its helper class can be loaded.
     */
    public boolean isXposedExistByThrow() {
        try {
            // Uses the system class loader, so only classes visible to it are found; any throwable
            // counts as absent.
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Frida is present when its library is mapped into this process or its server port answers.
     */
    public boolean checkRunningProcesses(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line of the memory maps is matched as a substring, so any mapped path that
                // contains either word counts.
                if (line.contains("frida") || line.contains("gadget")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        try (Socket socket = new Socket()) {
            // Connects to loopback with a 100 ms timeout, and a refused or timed-out connection
            // gives false. Try-with-resources closes the socket either way.
            socket.connect(new InetSocketAddress("127.0.0.1", 27042), 100);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean checkIsDebuggerConnected() {
        // Reports only an attached Java debugger.
        return Debug.isDebuggerConnected();
    }
}
