/*
 * Lets callers ask a plugin, by method name, whether it handles that call.
 */
package com.taldalia.sdk;

/**
 * Common contract of every plugin made by PluginFactory.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
