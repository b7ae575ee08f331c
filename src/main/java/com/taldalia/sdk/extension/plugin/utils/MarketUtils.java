package com.taldalia.sdk.extension.plugin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.TaldaLiaSDK;

import java.util.Locale;

public class MarketUtils {
    private static final String schemaUrl = "market://details?id=";

    /**
     * Shared instance, created lazily on the first getTools call and reused after that.
     */
    private static MarketUtils tools;

    public static MarketUtils getTools() {
        if (tools == null) {
            tools = new MarketUtils();
        }
        return tools;
    }

    /**
     * 启动market应用商店指定应用
     *
     * @param context
     */
    public void startMarket(Context context) {
        // The boolean result of the two-argument overload is dropped here, so callers of this form
        // cannot tell whether a store was opened.
        String packageName = context.getPackageName(); // 游戏包名
        startMarket(context, packageName);
    }

    /**
     * 启动market应用商店指定应用
     *
     * @param context
     * @param packageName 要跳转的应用包名
     */
    public boolean startMarket(Context context, String packageName) {
        try {
            // Build.BRAND is upper-cased with Locale.ROOT so matching does not depend on the
            // device language; for example, "Redmi" becomes "REDMI" and matches REDMI_BRAND.
            String brand = getDeviceBrand().toUpperCase(Locale.ROOT);
            if (TextUtils.isEmpty(brand)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~");
                return false;
            } else {
                // getBrandName returns "" rather than null for brands with no branch, so the
                // empty-string test below is the one that fires for unmapped brands.
                String brandName = getBrandName(brand);// 获取应用市场包名
                // 没有对应厂商的应用市场时，优先使用已安装的百度应用商店，其次是应用宝
                if (brandName == null || "".equals(brandName)) {
                    // Fallback order is BAIDU_PACKAGE_NAME first, then TENCENT_PACKAGE_NAME; each
                    // is used only if isInstalled finds it on the device.
                    if (isCheckBaiduOrYYB(context, PACKAGE_NAME.BAIDU_PACKAGE_NAME)) {
                        startMarket(context, packageName, PACKAGE_NAME.BAIDU_PACKAGE_NAME);
                        return true;
                    }

                    if (isCheckBaiduOrYYB(context, PACKAGE_NAME.TENCENT_PACKAGE_NAME)) {
                        startMarket(context, packageName, PACKAGE_NAME.TENCENT_PACKAGE_NAME);
                        return true;
                    }
                }

                // Reached with the mapped store package, or with "" when the brand is unmapped and
                // neither fallback store is installed.
                startMarket(context, packageName, brandName);
                return true;
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }

        return false;
    }

    /**
     * Same as openMarket but with its own logging; errors are swallowed and the caller gets no
     * result.
     */
    public void startMarket(Context context, String packageName, String packageMarketName) {
        try {
            openMarket(context, packageName, packageMarketName);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!-1");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    /**跳转应用市场*/
    private void openMarket(Context context, String packageName, String packageMarketName) {
        try {

            // The detail page is chosen by packageName; packageMarketName only picks which store
            // app handles it.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits resolution to that store app; if it is not installed,
            // startActivity throws ActivityNotFoundException, which is logged below.
            intent.setPackage(packageMarketName);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity,
            // such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!-2");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    private boolean isCheckBaiduOrYYB(Context context, String pkgName) {
        return isInstalled(pkgName, context);
    }

    /**
     * An app counts as installed only when getPackageInfo returns info; NameNotFoundException
     * leaves packageInfo null, which gives false.
     */
    private boolean isInstalled(String packageName, Context context) {
        // Empty names return false without querying PackageManager.
        if (!"".equals(packageName) && packageName.length() > 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            if (packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Matches the upper-cased brand exactly against BRAND constants. Several brands share a store:
     * HONOR goes to the HUAWEI store, ONE_PLUS to OPPO, REDMI to XIAOMI, and SONY to GOOGLE.
     * ZUK_BRAND, HTC_BRAND and any other value fall through to "".
     */
    private String getBrandName(String brand) {
        if (BRAND.HUAWEI_BRAND.equals(brand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        } else if (BRAND.OPPO_BRAND.equals(brand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        } else if (BRAND.VIVO_BRAND.equals(brand)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        } else if (BRAND.XIAOMI_BRAND.equals(brand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        } else if (BRAND.REDMI_BRAND.equals(brand)) {// 红米
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        } else if (BRAND.LENOVO_BRAND.equals(brand)) {
            return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
        } else if (BRAND.QH360_BRAND.equals(brand)) {
            return PACKAGE_NAME.QH360_PACKAGE_NAME;
        } else if (BRAND.MEIZU_BRAND.equals(brand)) {
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        } else if (BRAND.HONOR_BRAND.equals(brand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        } else if (BRAND.XIAOLAJIAO_BRAND.equals(brand)) {// 小辣椒
            return PACKAGE_NAME.ZHUOYI_PACKAGE_NAME;
        } else if (BRAND.ZTE_BRAND.equals(brand)) {// 中兴
            return PACKAGE_NAME.ZTE_PACKAGE_NAME;
        } else if (BRAND.NIUBIA_BRAND.equals(brand)) {// 纽比亚
            return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
        } else if (BRAND.ONE_PLUS_BRAND.equals(brand)) {// 一加
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        } else if (BRAND.SAMSUNG_BRAND.equals(brand)) {// 三星
            return PACKAGE_NAME.SAMSUNG_PACKAGE_NAME;
        } else if (BRAND.MEITU_BRAND.equals(brand)) {// 美图
            return PACKAGE_NAME.MEITU_PACKAGE_NAME;
        } else if (BRAND.SONY_BRAND.equals(brand)) {// 索尼
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        } else if (BRAND.GOOGLE_BRAND.equals(brand)) {// 谷歌
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        return "";
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    private String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Upper-case brand names compared with the upper-cased Build.BRAND in getBrandName.
     */
    public static class BRAND {
        /** 华为 */
        public static final String HUAWEI_BRAND = "HUAWEI";

        /** OPPO */
        public static final String OPPO_BRAND = "OPPO";

        /** VIVO */
        public static final String VIVO_BRAND = "VIVO";

        /** 小米 */
        public static final String XIAOMI_BRAND = "XIAOMI";

        /** 联想 */
        public static final String LENOVO_BRAND = "LENOVO";

        /** 360 */
        public static final String QH360_BRAND = "360";

        /** 魅族 */
        public static final String MEIZU_BRAND = "MEIZU";

        /** 荣耀 */
        public static final String HONOR_BRAND = "HONOR";

        /** 小辣椒 */
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";

        /** ZUK */
        public static final String ZUK_BRAND = "ZUK";

        /** 中兴 */
        public static final String ZTE_BRAND = "ZTE";

        /** 纽比亚 */
        public static final String NIUBIA_BRAND = "NUBIA";

        /** 一加 */
        public static final String ONE_PLUS_BRAND = "ONEPLUS";

        /** HTC */
        public static final String HTC_BRAND = "HTC";

        /** 索尼 */
        public static final String SONY_BRAND = "SONY";

        /** 红米 */
        public static final String REDMI_BRAND = "REDMI";

        // 海外
        /** 三星 */
        public static final String SAMSUNG_BRAND = "SAMSUNG";

        /** 美图 */
        public static final String MEITU_BRAND = "MEITU";

        /** 谷歌 */
        public static final String GOOGLE_BRAND = "GOOGLE";

    }

    /**
     * Application ids of store apps, used as intent package targets and for install checks.
     */
    public static class PACKAGE_NAME {
        /** 华为应用市场 */
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";

        /** oppo应用市场 */
        public static final String OPPO_PACKAGE_NAME = "com.oppo.market";

        /** vivo应用市场 */
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";

        /** 小米应用市场 */
        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";

        /** 联想应用市场 */
        public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";

        /** 360应用市场 */
        public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";

        /** 魅族应用市场 */
        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";

        /** 卓易应用市场 */
        public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";

        /** 中兴应用市场 */
        public static final String ZTE_PACKAGE_NAME = "zte.com.market";

        /** 腾讯应用市场 */
        public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";

        /** 百度应用市场 */
        public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";

        /** 安智应用市场 */
        public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";

        /** 豌豆荚应用市场 */
        public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";

        /** 纽比亚应用市场 */
        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";

        /** PP助手应用市场 */
        public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";

        // 海外
        /** 三星应用市场 */
        public static final String SAMSUNG_PACKAGE_NAME = "com.sec.android.app.samsungapps";

        /** 美图应用市场 */
        public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";

        /** Google Play */
        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";

    }

    // 应用市场跳转到应用详情页
    public void launchAppDetail(final Context context, String appPkg) {
        // 检查 TapTap ，来启动应用评价详情
        if (appPkg.contains("taptap")) {
            // A value containing "taptap" is treated as a full URI to open, not as a store package
            // name.
            openReviewInTapClient(context, appPkg);
            return;
        }
        try {
            // Only this one brand gets the vendor detail action. Any exception thrown from it is
            // caught and falls through to the generic market intent below.
            String brand = Build.BRAND.toUpperCase(Locale.ROOT);
            if (brand.equals("HUAWEI")) {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                // The extra carries this app's own package, so the vendor store shows the calling
                // app, not appPkg.
                intent.putExtra("APP_PACKAGENAME", context.getPackageName()); //跳转到本应用的详情界面
                context.startActivity(intent);
                return;
            }
        } catch (Exception ae) {
            // 华为市场跳转失败时使用通用方式
        }
        try {
            // Without this app's package name there is no detail page to link to, so nothing is
            // opened.
            if (TextUtils.isEmpty(context.getPackageName())){
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appPkg)) {
                intent.setPackage(appPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no handler for the intent, ends in this toast and a stack
            // trace.
            showInfo("您的手机没有安装相关应用市场");
            e.printStackTrace();
        }
    }

    /**
     * 打开 TapTap 客户端的评价，如果客户端未安装，则使用浏览器打开对应的网页版
     *
     * @param context
     * @param openUrl
     * @return 是否成功打开
     */
    private boolean openReviewInTapClient(Context context, String openUrl) {
        // Returns false without trying anything if context is null or openUrl is empty.
        if (null != context && !TextUtils.isEmpty(openUrl)) {
            try {
                Uri uri = Uri.parse(openUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (android.content.ActivityNotFoundException e) {
                // Fallback: convert to web URL and open with a browser
                Log.e("MarketUtils", "TapTap client not installed, trying web fallback: " + e.toString());
                // Only a missing handler for the original URI triggers the web fallback; other
                // exceptions return false at once.
                String webUrl = convertTapDeepLinkToWebUrl(openUrl);
                if (!TextUtils.isEmpty(webUrl)) {
                    try {
                        // The converted URL is opened with a plain VIEW intent and no package
                        // restriction, so any browser may take it.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(webIntent);
                        return true;
                    } catch (android.content.ActivityNotFoundException ex) {
                        Log.e("MarketUtils", "No browser found: " + ex.toString());
                        showInfo("您的手机没有安装浏览器，无法打开网页版");
                        return false;
                    }
                }
                showInfo("您的手机没有安装TapTap客户端，请安装后进行重试");
                return false;
            } catch (Exception e) {
                Log.e("MarketUtils", "openTapTapReview failed: " + e.toString());
                return false;
            }
        }
        Log.e("MarketUtils", "openTapTapReview failed: null context or openUrl");
        return false;
    }

    /**
     * 将 taptap:// scheme 转换为 Web URL
     *
     * @param uri
     * @return 网页 URL，失败时为 null
     */
    private String convertTapDeepLinkToWebUrl(String uri) {
        // Returns null for null or empty input, which makes the caller skip the web fallback.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            // 直接替换 scheme 为 https://www.taptap.com/
            return uri.replace("taptap://", "https://www.taptap.com/");
        } catch (Exception e) {
            Log.e("MarketUtils", "convertTapDeepLinkToWebUrl failed: " + e.toString());
            return null;
        }
    }

    /**
     * Uses the SDK's shared context, not the caller's. Like any Toast, it must be shown from a
     * thread with a Looper.
     */
    private void showInfo(String info) {
        Toast.makeText(TaldaLiaSDK.getInstance().getContext(), info, Toast.LENGTH_SHORT).show();
    }
}
