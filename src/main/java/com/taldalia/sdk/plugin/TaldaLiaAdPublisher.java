/*
 * Forwards ad loading, showing and loaded-state checks to a publisher plugin that PluginFactory
 * creates for the publisher plugin type. init() resolves the plugin once and caches it. Until
 * init() runs, or when the factory returns null, the four forwarding methods do nothing: loadAd
 * and showAd return, and isSupport and ifLoaded answer false.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IAdPublisher;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public class TaldaLiaAdPublisher {

    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_VIDEO = 2;
    public static final int AD_TYPE_FEED = 3;
    public static final int AD_TYPE_INTERSTITIAL = 4;
    public static final int AD_TYPE_BANNER = 5;
    public static final int AD_TYPE_DRAW = 6;
    /**
     * 缓存广告插件实例
     */
    private IAdPublisher pluginInstance;

    private TaldaLiaAdPublisher() {
    }

    /**
     * The single instance is created lazily on the first call, but init() must still be called on
     * it before any call is forwarded.
     */
    public static TaldaLiaAdPublisher getInstance() {
        if (instance == null) {
            instance = new TaldaLiaAdPublisher();
        }
        return instance;
    }

    private static TaldaLiaAdPublisher instance = null;

    /**
     * SDK根据config配置得到最终的广告插件实例
     */
    public void init() {
        // Each call replaces any earlier plugin, so calling init() again resolves the plugin
        // afresh; a null from the factory puts the class back into its do-nothing state.
        pluginInstance = (IAdPublisher) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUBLISHER);
    }

    /**
     * 判断是否支持该接口
     *
     * @param methodName 接口方法名称
     * @return true: 支持，反之，不支持
     */
    public boolean isSupport(String methodName) {
        if (pluginInstance == null) {
            return false;
        }
        return pluginInstance.isSupportMethod(methodName);
    }

    /**
     * 加载广告
     */
    public void loadAd(String adSpaceId, ResultListener resultListener) {
        if (pluginInstance == null) {
            return;
        }
        pluginInstance.loadAd(adSpaceId, resultListener);
    }

    /**
     * 显示广告
     */
    public void showAd(String adSpaceId, ResultListener resultListener) {
        if (pluginInstance == null) {
            return;
        }
        pluginInstance.showAd(adSpaceId, resultListener);
    }

    /**
     * 广告是否已加载
     */
    public boolean ifLoaded(String adSpaceId) {
        if (pluginInstance == null) {
            return false;
        }
        return pluginInstance.ifLoaded(adSpaceId);
    }

}
