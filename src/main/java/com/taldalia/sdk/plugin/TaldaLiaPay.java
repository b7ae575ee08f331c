/*
 * Sends payment requests to a pay plugin that PluginFactory resolves in init(), falling back to
 * SimpleDefaultPay, so after init() the plugin field is non-null. pay() logs the parameters and
 * rejects requests that ObjectParamDetectUtils flags by reporting code 12 through the SDK's
 * onResult. Otherwise it either pays directly or first fetches an order from the server. The
 * server path runs GetOrderTask on the AsyncTask thread pool. Its onPostExecute copies the
 * returned order data into the same PayParams and then calls the plugin.
 */
package com.taldalia.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.impl.SimpleDefaultPay;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.ObjectParamDetectUtils;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UOrder;

import java.util.List;

public class TaldaLiaPay {

    /** 缓存支付插件实例 */
    private IPay payPlugin;

    private static TaldaLiaPay instance = null;

    public static TaldaLiaPay getInstance() {
        if (instance == null){
            instance = new TaldaLiaPay();
        }
        return instance;
    }
    private TaldaLiaPay(){}

    public void init() {
        TaldaLiaLog.d("taldaliaPay init");
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
        if (payPlugin == null){
            //未加入SDK，默认使用简单的单机支付
            payPlugin = new SimpleDefaultPay();
        }
    }

    /**
     * 判断是否支持该接口
     * @param methodName 接口方法名称
     * @return true: 支持，反之，不支持
     */
    public boolean isSupport(String methodName){
        if (payPlugin == null){
            return false;
        }
        return payPlugin.isSupportMethod(methodName);
    }

    public void pay(final PayParams payParams){
        // This can only happen before init() has run, because init() puts the default pay
        // implementation in place of a missing plugin.
        if (payPlugin == null){
            Log.d("TaldaLiaSDK", "TaldaLiaLog pay() payPlugin = null");
            return;
        }

        Log.d("TaldaLiaSDK", "****PayParams Print Begin****");
        Log.d("TaldaLiaSDK", "productId=" + payParams.getProductId());
        Log.d("TaldaLiaSDK", "productName=" + payParams.getProductName());
        Log.d("TaldaLiaSDK", "productDesc=" + payParams.getProductDesc());
        Log.d("TaldaLiaSDK", "price=" + payParams.getPrice());
        Log.d("TaldaLiaSDK", "coinNum=" + payParams.getCoinNum());
        Log.d("TaldaLiaSDK", "serverId=" + payParams.getServerId());
        Log.d("TaldaLiaSDK", "serverName=" + payParams.getServerName());
        Log.d("TaldaLiaSDK", "roleId=" + payParams.getRoleId());
        Log.d("TaldaLiaSDK", "roleName=" + payParams.getRoleName());
        Log.d("TaldaLiaSDK", "roleLevel=" + payParams.getRoleLevel());
        Log.d("TaldaLiaSDK", "vip=" + payParams.getVip());
        Log.d("TaldaLiaSDK", "orderID=" + payParams.getOrderID());
        Log.d("TaldaLiaSDK", "extension=" + payParams.getExtension());
        Log.d("TaldaLiaSDK", "currency=" + payParams.getCurrency());
        Log.d("TaldaLiaSDK", "****PayParams Print End****");

        // The entries of the returned list are joined, each followed by a space. For entries a and
        // b the text becomes "a b " plus the literal, which starts with its own space, and any
        // non-empty list stops the payment.
        List errorList = ObjectParamDetectUtils.detectObjectParam(payParams);
        if(errorList.size()>0)
        {
            //暂定接口为12
            String errorFields = "";
            for (int i = 0; i < errorList.size(); i++) {
                errorFields += errorList.get(i) + " ";
            }

            String description = errorFields + " 传入值为空";
            TaldaLiaSDK.getInstance().onResult(12, description);
            return;
        }

        // An SDK-wide flag decides whether the order ID comes from the server. On that path pay()
        // returns at once, and the payment happens later in the task's onPostExecute.
        if (TaldaLiaSDK.getInstance().isGetOrder()){
            //需要从服务器上取订单号
            Log.d("TaldaLiaSDK", "isGetOrder");
            startOrderTask(payParams);

        }else{
            Log.d("TaldaLiaSDK", "noGetOrder");
            //不需要从服务器上取订单号，直接取默认的
            payPlugin.pay(payParams);
        }
    }

    private void startOrderTask(PayParams payParams){
        GetOrderTask orderTask = new GetOrderTask(payParams);
        // The task runs on the shared thread pool rather than AsyncTask's serial executor, so
        // several order requests can be in flight at once.
        orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Inner class so that onPostExecute can reach payPlugin. It keeps the outer TaldaLiaPay and the
     * PayParams alive until the task finishes.
     */
    class GetOrderTask extends AsyncTask<Void, Void, UOrder> {

        private PayParams data;
        public GetOrderTask(PayParams data){
            this.data=data;
        }

        @Override
        protected void onPreExecute() {

        }

        // 调用服务端下单
        @Override
        protected UOrder doInBackground(Void... arg0) {
            Log.d("TaldaLiaSDK", "begin to get order id from TaldaLiaServer...data = " + data);

            // This blocking server call runs off the UI thread, and whatever it returns, including
            // null, is passed to onPostExecute.
            return TaldaLiaProxy.getOrder(data);
        }

        @Override
        protected void onPostExecute(UOrder result) {
            // A null result ends the task with no payment and no onResult report.
            if (result != null) {
                // Only code 1 counts as success. Any other code shows the server's extension text
                // in a toast when that text is non-empty, then reports code 9 with the text
                // through onResult and skips the payment.
                if (result.getCode()!=1){
                    //服务器下单失败
                    Log.e("TaldaLiaSDK", "get order from TaldaLiaServer failed.");
                    if (!TextUtils.isEmpty(result.getExtension())) {
                        Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "下单失败: " + result.getExtension(), Toast.LENGTH_LONG).show();
                    }
                    Log.d("TaldaLiaSDK", "回调下单失败透传字段：" + result.getExtension());
                    TaldaLiaSDK.getInstance().onResult(9, result.getExtension());
                    return;
                }

                Log.d("TaldaLiaSDK", "GetOrderTask onPostExecute **************");
                Log.d("TaldaLiaSDK", "GetOrderTask onPostExecute orderId=" + result.getOrder());
                Log.d("TaldaLiaSDK", "GetOrderTask onPostExecute **************");

                //获取订单号成功
                data.setOrderID(result.getOrder());
                // The server's extension replaces the caller's only when it is non-empty, so an
                // empty server value keeps the original; the order ID and the channel product ID
                // are overwritten in every case.
                if (!TextUtils.isEmpty(result.getExtension())) {
                    data.setExtension(result.getExtension());
                }
                data.setChannelProductId(result.getChannelProductId());
                payPlugin.pay(data);
            }
        }
    }

}
