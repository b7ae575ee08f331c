/*
 * Plain data holder for one app entry: label, package name, and install and update times, set
 * through the setters or directly through the public fields. toString prints all four inside
 * braces, with the times as raw long numbers.
 */
package com.sy.log.bean;

/**
 * An installed, non-system app.
 */
public class AppInfo {
    public String label;
    public String package_name;
    public long firstInstallTime;
    public long lastUpdateTime;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String toString() {
        return "{label=" + label + ", package_name=" + package_name + ", firstInstallTime=" + firstInstallTime
                + ", lastUpdateTime=" + lastUpdateTime + "}";
    }
}
