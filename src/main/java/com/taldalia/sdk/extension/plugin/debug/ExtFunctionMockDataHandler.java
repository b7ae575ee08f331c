/*
 * Debug helper that answers extended-function calls with mock results read from a JSON asset
 * instead of real ones. init reads and parses the asset once on a background thread and fills the
 * shared static state (isMock, dataCollect, data); until that thread finishes, every handle call
 * returns false. The Before and After entry points both go through handleExtendedFunction, which
 * finds the entry for the function code, checks extraParams against its check_json rules, and then
 * either reports a fixed callback or opens a dialog of callback_selections for the tester to pick
 * from. Results are delivered through TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult,
 * and a true return means the call counts as handled.
 */
package com.taldalia.sdk.extension.plugin.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtFunctionMockDataHandler {

    // status of isMock
    // 未初始化
    private static final int MOCK_NOT_INIT = 0;
    // 不启用mock数据
    private static final int MOCK_OFF = 1;
    // 启用mock数据
    private static final int MOCK_ON = 2;

    // check_json 中 require 字段的取值
    // 字段必须存在
    private static final String JSON_CHECK_REQUIRED = "required";
    // 字段不能为空
    private static final String JSON_CHECK_NOT_EMPTY = "not_empty";

    private static final String TAG = "MockDataHandler";
    private static final String MOCK_DATA_JSON = "extended_function_mock_data.json";

    /**
     * Stays MOCK_NOT_INIT until the loader thread finishes; only MOCK_ON lets
     * handleExtendedFunction use data.
     */
    private static int isMock = MOCK_NOT_INIT;
    /**
     * Set from config.data_collect even when mocking is disabled, so logging can be on while
     * mocking is off.
     */
    private static boolean dataCollect = false;
    /**
     * Whole parsed asset: "config" plus one object per function code, keyed by the code as a
     * string.
     */
    private static JSONObject data;
    /**
     * Holds the dialog last built by handleRespondSelections so a list click can close it.
     */
    private static AlertDialog alertDialog;

    /**
     * Returns at once; the asset is read on a new thread, so a call made right after init still
     * sees mocking as not ready.
     */
    public static void init(final Context context) {
        if (isMock == MOCK_NOT_INIT) {
            Log.d(TAG, "start....");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetManager am = context.getAssets();
                    try {
                        InputStream is = am.open(MOCK_DATA_JSON);
                        // available() is taken as the full length of the asset, and the whole
                        // buffer is filled in a single read.
                        int size = is.available();
                        // Read the entire asset into a local byte buffer.
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        // Convert the buffer into a string.
                        String text = new String(buffer, StandardCharsets.UTF_8);

                        data = new JSONObject(text);
                        // With no config block, mocking turns on by default; with a config block,
                        // enable must be true. Example:
                        // {"config":{"enable":false,"data_collect":true}} gives dataCollect=true
                        // and isMock=MOCK_OFF.
                        JSONObject config = data.optJSONObject("config");
                        if (config != null) {
                            if (config.optBoolean("data_collect")) {
                                dataCollect = true;
                            }
                            if (!config.optBoolean("enable")) {
                                isMock = MOCK_OFF;
                                // Returning here also skips the status log at the end of run.
                                return;
                            }
                        }
                        isMock = MOCK_ON;
                        TaldaLiaLog.d(TAG + " MOCK_ON");
                    } catch (IOException e) {
                        e.printStackTrace();
                        isMock = MOCK_OFF;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isMock = MOCK_OFF;
                    }
                    Log.d(TAG, "isMock=" + isMock + ", dataCollect=" + dataCollect);
                }
            }).start();
        }
        Log.d(TAG, "end....");
    }

    /**
     * Writes nothing unless data_collect was true in the asset; the data parameter hides the
     * static field of the same name.
     */
    public static void handleExtendedFunctionLog(int type, boolean success, String data) {
        if (!dataCollect) {
            return;
        }
        Log.d(TAG, "ExtendedFunctionLog:\n" + "code=" + type + "\nsuccess=" + success + "\ndata=" + data);
    }

    /**
     * Only entries with "overwrite": true are served here, ahead of the real call.
     */
    public static boolean handleExtendedFunctionBefore(Context context, int code, String extraParams) {
        TaldaLiaLog.d("handleExtendedFunctionBefore");
        return handleExtendedFunction(context, code, extraParams, true);
    }

    /**
     * Serves any entry for the code, whether or not overwrite is set.
     */
    public static boolean handleExtendedFunctionAfter(Context context, int code, String extraParams) {
        TaldaLiaLog.d("handleExtendedFunctionAfter");
        return handleExtendedFunction(context, code, extraParams, false);
    }

    /**
     * Returns false when the mock has no answer for this code, and true when it answered or
     * rejected the params.
     */
    public static boolean handleExtendedFunction(final Context context, final int code, String extraParams, boolean fromBefore) {
        if (isMock != MOCK_ON) {
            return false;
        }

        if (data == null) {
            return false;
        }
        try {
            // Code 1001 looks up the top-level key "1001".
            JSONObject jo = data.optJSONObject(String.valueOf(code));
            if (jo == null) {
                return false;
            }
            boolean overwrite = jo.optBoolean("overwrite");
            // Example: an entry without overwrite returns false from the Before call, and the same
            // entry is then served by the After call.
            if (fromBefore && !overwrite) {
                return false;
            }

            // 入参检查有误时视为已处理，不再回调模拟数据
            if (checkJsonParams(context, code, extraParams, jo)) {
                return true;
            }

            // A fixed callback takes priority; callback_selections is read only when callback is
            // absent.
            JSONObject callback = jo.optJSONObject("callback");
            if (callback != null) {
                boolean success = callback.optBoolean("success");
                // Missing fields fall back to success=false and data="".
                String data = callback.optString("data");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, success, data);
                Toast.makeText(context, "已返回模拟数据", Toast.LENGTH_SHORT).show();
                return true;
            }

            JSONArray callbackSelections = jo.optJSONArray("callback_selections");
            if (callbackSelections == null) {
                return false;
            }
            handleRespondSelections(code, callbackSelections, new ResultListener() {
                @Override
                public void onSuccessResult(int resultCode, String data) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, true, data);
                }

                @Override
                public void onFailResult(int resultCode, String data) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, false, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Also reached once the selection dialog is shown; the result is reported later, when the
        // tester taps an item.
        return true;
    }

    /**
     * 按模拟数据中的 check_json 配置检查拓展接口入参
     *
     * @param context 上下文
     * @param code 拓展功能code
     * @param extraParams 透传的数据
     * @param jo 模拟数据
     * @return true:代表数据有误
     */
    private static boolean checkJsonParams(Context context, int code, String extraParams, JSONObject jo) {
        // Goes through every rule before returning, so all problems are logged and toasted, not
        // only the first one.
        try {
            JSONObject checkJson = jo.optJSONObject("check_json");
            if (checkJson == null) {
                return false;
            }
            JSONObject paramsJson = null;
            // Text that is not a JSON object leaves paramsJson null and is reported below.
            try {
                paramsJson = new JSONObject(extraParams);
            } catch (JSONException ignore) {
            }

            // 是否存在入参错误
            boolean hasError = false;

            if (paramsJson == null) {
                printLog(context, "（" + code + "）拓展接口入参有误：非JSON格式");
                hasError = true;
            } else {
                // Each rule looks like "uid": {"type": "string", "require": "required"}, keyed by
                // the parameter name.
                Iterator<String> keys = checkJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.isEmpty(key)) { // 空跳过
                        continue;
                    }
                    JSONObject itemCheck = checkJson.optJSONObject(key);
                    if (itemCheck == null) {
                        // A rule whose value is not an object is ignored.
                        continue;
                    }
                    // expectedType: string/int/boolean
                    String expectedType = itemCheck.optString("type");
                    String require = itemCheck.optString("require");
                    // Any other require value, or none, skips the presence checks, so only the
                    // type check below applies.
                    if (require.equals(JSON_CHECK_REQUIRED)) {
                        if (!paramsJson.has(key)) {
                            printLog(context, "（" + code + "）拓展接口入参有误：缺失参数：" + key);
                            hasError = true;
                        }
                    } else if (require.equals(JSON_CHECK_NOT_EMPTY)) {
                        if (!paramsJson.has(key)) {
                            printLog(context, "（" + code + "）拓展接口入参有误：缺失参数：" + key);
                            hasError = true;
                        } else if (TextUtils.isEmpty(paramsJson.getString(key))) {
                            printLog(context, "（" + code + "）拓展接口入参有误：参数为空：" + key);
                            hasError = true;
                        }
                    }
                    // The type check runs for every present key, whatever require says; null,
                    // nested objects and arrays also map to "" here.
                    if (paramsJson.has(key)) {
                        Object jsonCheckValue = paramsJson.get(key);
                        String jsonType = "";
                        // A number that is not an Integer, such as 1.5 or 3000000000, maps to ""
                        // and fails against "int". If "type" is missing, expectedType is "", so a
                        // value like "abc" ("string") fails.
                        if (jsonCheckValue instanceof String) {
                            jsonType = "string";
                        } else if (jsonCheckValue instanceof Integer) {
                            jsonType = "int";
                        } else if (jsonCheckValue instanceof Boolean) {
                            jsonType = "boolean";
                        }
                        if (!jsonType.equals(expectedType)) {
                            printLog(context, "（" + code + "）拓展接口入参有误：参数类型有误："
                                    + key + "，输入为" + jsonType + "，期望为" + expectedType);
                            hasError = true;
                        }
                    }
                }
            }
            return hasError;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "模拟数据配置文件有误，请检查", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Writes the message to the SDK log between banner lines and also shows it as a toast, so it
     * appears on screen as well.
     */
    private static void printLog(Context context, String log) {
        TaldaLiaLog.d("***********************************");
        TaldaLiaLog.d(log);
        TaldaLiaLog.d("***********************************");
        Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
    }

    /**
     * One selectable mock result: desc labels the row, while success and data are what gets
     * reported.
     */
    static class Item {
        private final String desc;
        private final boolean success;
        private final String data;

        public Item(String desc, boolean success, String data) {
            this.desc = desc;
            this.success = success;
            this.data = data;
        }

        public String getDesc() {
            return desc;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * Draws each Item in the platform's two-line list row and reuses convertView when the list
     * hands one back.
     */
    static class CustomAdapter extends ArrayAdapter<Item> {

        public CustomAdapter(Context context, int resource, List<Item> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }

            Item item = getItem(position);
            if (item != null) {
                TextView text1 = convertView.findViewById(android.R.id.text1);
                TextView text2 = convertView.findViewById(android.R.id.text2);

                text1.setText(item.getDesc());
                // The description stays on one line, and the result preview is cut off after three
                // lines.
                text1.setMaxLines(1);
                text2.setText("success=" + item.getSuccess() + ", " + "data=" + item.getData());
                text2.setMaxLines(3);
            }

            return convertView;
        }
    }

    /**
     * Builds the items in array order, with missing success read as false and missing data or desc
     * as "". The dialog uses the SDK's context, not the caller's.
     */
    private static void handleRespondSelections(final int code, JSONArray selects, ResultListener listener) throws JSONException {
        final Context context = TaldaLiaSDK.getInstance().getContext();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < selects.length(); i++) {
            JSONObject jo = selects.getJSONObject(i);
            boolean success = jo.optBoolean("success");
            String data = jo.optString("data");
            String desc = jo.optString("desc");
            items.add(new Item(desc, success, data));
        }

        CustomAdapter adapter = new CustomAdapter(context, android.R.layout.simple_list_item_2, items);

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // 单击，返回所选项的模拟数据并关闭弹窗
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Position indexes items directly because the adapter was built from this same
                // list in the same order.
                Item item = items.get(position);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, item.getSuccess(), item.getData());
                Toast.makeText(context, "已返回模拟数据", Toast.LENGTH_SHORT).show();
                // alertDialog is assigned before show(), so it is set by the time a tap can
                // happen.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        // 长按，弹出Toast，预览当前项的返回数据
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                Item item = items.get(position);
                String str = "返回数据预览: " + "\n" + "success=" + item.getSuccess() + "\n" + "data=" + item.getData();
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press so the click handler does not also send a
                // result.
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择模拟交互(" + code + ")");
        builder.setView(listView);

        //获取屏幕尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Example: a 1080x2340 display gives a dialog of 918x1638 pixels.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        alertDialog = builder.create();
        // The size is set after create() and before show().
        alertDialog.getWindow().setLayout(((int) (width * 0.85)), (int) (height * 0.7));
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // Copies the window's current attributes and sets them back, with no field changed in
        // between.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
    }
}
