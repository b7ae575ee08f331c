/*
 * Empty subclass of the androidx FileProvider, so every behaviour comes from the base class.
 */
package com.taldalia.sdk.extension.plugin.provider;

import androidx.core.content.FileProvider;

public class PluginFileProvider extends FileProvider {

}
