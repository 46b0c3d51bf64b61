/*
 * Keeps the SDK's A/B test configuration in memory. The constructor parses the raw JSON last saved
 * in preferences, and requestData fetches fresh JSON through ABTestNetworkController. When a
 * request fails, a JSON asset bundled with the app is used instead. Responses that arrive after
 * construction are posted to a main-looper Handler, so their parsing, the config cache updates and
 * the listener calls run on the main thread. Parsing turns each test's cfgs array into one
 * dictionary string per test id, which is stored in configCache and read back by getConfig and
 * getConfigAt. Registered listeners are told after the cache changes, and the matched test and
 * filter ids are reported back through AbRequest.
 */
package com.beldafen.advertisingsdk.abtest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cpcphone.abtestcenter.AbRequest;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.adsdk.util.SdkUtils;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.utils.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager implements Handler.Callback, ABTestCallback {
    private static final boolean DEBUG = !AdLog.isLogDisabled();
    /**在字典中用来分割配置字段的字符串*/
    public static String FIELD_SEPARATOR = "|";
    /**
     * These three separators give the cache format key:value|key:value#key:value, where '#'
     * separates cfgs entries and '|' separates fields inside one entry.
     */
    public static String KEY_VALUE_SEPARATOR = ":";
    public static String ITEM_SEPARATOR = "#";

    private Handler handler = null;
    private Context context;

    private ABTestNetworkController networkController;
    /**
     * The test ids that are requested and parsed; with exactly one id here, parseData reads the
     * plain "infos" block instead of "infos_<id>".
     */
    private int[] abTestIdArray;

    /**
     * Listener groups keyed by "abTestId|key", created on the first addListener.
     */
    private androidx.collection.ArrayMap<String, ArrayList<DataListener>> listeners;
    /**
     * Test and filter ids matched by the last parse, aligned index for index with the requested
     * ids; -1 marks a block that was missing or held zero.
     */
    private int[] abTestIds;
    private int[] filterIds;
    /**
     * One dictionary string per test id; an entry is replaced when a parse yields fields and
     * removed when that test's cfgs is an empty array.
     */
    private androidx.collection.ArrayMap<Integer, String> configCache;
    /** The bundled default data as last read by onFailure. */
    private String defaultData;

    private ABTestManager(Context context) {
        this.context = context.getApplicationContext();
        // Bound to the main looper so messages sent from network callback threads are handled on
        // the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        networkController = new ABTestNetworkController(this.context, this);
        // SDK的AB业务id
        abTestIdArray = new int[]{772};

        configCache = new androidx.collection.ArrayMap<>();
        // This runs before any listener can be added, so the saved data fills the cache without
        // notifying anyone.
        loadLocalData();

        if (DEBUG) {
            AbRequest.setDebug(true);
        }
    }

    private void loadLocalData() {
        String jsonData = PreferenceStore.getInstance().getString("key_sdk_abtest_data", "");
        if (jsonData.equals("")) {
            if (DEBUG) {
                AdLog.d("ABTestManager-sdk","本地数据为空，不解析数据！");
            }
        } else {
            parseJson(jsonData, abTestIdArray, true);
        }
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls still get the
     * same object, and the context passed on later calls is ignored.
     */
    public static synchronized ABTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ABTestManager(context);
        }
        return instance;
    }

    public void requestData() {
        // With no connection the bundled fallback runs at once on the calling thread; otherwise
        // the result arrives later through onSuccess or onFailure.
        if (SdkUtils.isNetworkConnected(context)) {
            if ( !AdLog.isLogDisabled()) {
                AdLog.w("ABTestManager-sdk","这次有网络将请求AB数据");
            }
            networkController.requestAbTest(abTestIdArray, SdkUtils.getCDays(context));
        } else {
            if ( !AdLog.isLogDisabled()){
                AdLog.w("ABTestManager-sdk","没有网络不发起请求");
            }
            onFailure("没有网络不发起请求", abTestIdArray);
        }
    }

    @Override
    public void onSuccess(String response, int[] abTestIds) {
        // Empty responses are dropped; non-empty ones are sent to the main thread as message 1,
        // with the requested ids in the bundle, and handleMessage parses them there.
        if (!TextUtils.isEmpty(response) && handler != null) {
            if (DEBUG) {
                AdLog.d("ABTestManager-sdk", "onGetSuccess: " + response);
            }
            Message message = handler.obtainMessage(1, response);
            Bundle bundle = new Bundle();
            bundle.putIntArray("abTestId", abTestIds);
            message.setData(bundle);
            message.sendToTarget();
        } else if (TextUtils.isEmpty(response)){
            AdLog.d("ABTestManager-sdk","AB数据为空，请检查配置！");
        }
    }

    @Override
    public void onFailure(String message, int[] abTestIds) {
        if (DEBUG) {
            AdLog.w("ABTestManager-sdk","请求AB数据失败，原因：" + message);
            if (handler != null) {
                // The toast is posted to the main handler because onFailure can be called from a
                // request callback thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                            "请求AB数据失败，原因：" + message,
                            Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        AdLog.w("ABTestManager-sdk","请求网络数据失败，采用本地数据！");
        // 拉取本地数据
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("default_data"), "UTF-8"))) {
            String str;
            StringBuilder builder = new StringBuilder();
            while ((str = br.readLine()) != null) {
                builder.append(str);
            }
            AdLog.w("ABTestManager-sdk","解析本地数据成功！");
            defaultData = builder.toString();
            onSuccess(defaultData, abTestIds);
        } catch (IOException e) {
            AdLog.w("ABTestManager-sdk","解析默认AB文件失败，AB数据为空！请检查本地AB数据文件是否配置好数据！");
        }

        // This runs before the queued default data is parsed, so the report below sends the ids
        // left by the last parse, or all -1 when their count differs from the requested ids.
        final int len = abTestIds.length;
        if (this.abTestIds == null || this.abTestIds.length != len) {
            this.abTestIds = new int[len];
            for (int i = 0; i < len; i++) {
                this.abTestIds[i] = -1;
            }
        }

        if (this.filterIds == null || this.filterIds.length != len) {
            this.filterIds = new int[len];
            for (int i = 0; i < len; i++) {
                this.filterIds[i] = -1;
            }
        }

        if (SdkConfig.isAbTestEnabled()) {
            AbRequest.reportIds(context,
                SdkConfig.getAdConfigInfo().getChannelId(), abTestIds, this.abTestIds, this.filterIds);
        }
    }

    /**
     * False when the object is null or its success field is absent.
     */
    private boolean isSuccess(JSONObject jsonObject) {
        boolean success = false;
        if (jsonObject != null) {
            success = jsonObject.optBoolean("success");
        }
        return success;
    }

    /**
     * Rebuilds the id arrays and cache entries from "datas"; ids {772, 900} read infos_772 and
     * infos_900. A response without datas returns true untouched, so handleMessage still saves it.
     */
    private boolean parseData(JSONObject jsonObject, int[] abTestIds, boolean isLocal) {
        JSONObject datas = jsonObject.optJSONObject("datas");
        if (datas == null) {
            return true;
        }
        this.filterIds = new int[abTestIds.length];
        this.abTestIds = new int[abTestIds.length];
        for (int i = 0; i < abTestIds.length; i++) {
            this.filterIds[i] = -1;
            this.abTestIds[i] = -1;
        }
        // index advances on every path, including a missing infos block, so it always equals i and
        // each result stays at its requested id's position.
        int index = 0;
        for (int i = 0; i < abTestIds.length; i++) {
            int abTestId = abTestIds[i];
            JSONObject infos;
            if (abTestIds.length == 1) {
                infos = datas.optJSONObject("infos");
            }
            else {
                infos = datas.optJSONObject("infos_" + abTestId);
            }

            if (infos == null) {
                index++;
                continue;
            }

            int filterId = infos.optInt("filter_id");
            int ab = infos.optInt("abtest_id");

            this.filterIds[index] = filterId != 0 ? filterId : -1;
            this.abTestIds[index] = ab != 0 ? ab : -1;
            index++;

            JSONArray cfgs = infos.optJSONArray("cfgs");
            // A missing cfgs keeps the old cache entry; an empty cfgs array removes it.
            if (cfgs == null) {
                continue;
            }
            int len = cfgs.length();
            if (len == 0) {
                if (this.configCache != null) {
                    this.configCache.remove(Integer.valueOf(abTestId));
                }
                continue;
            }

            // 字典项
            StringBuffer dicBuffer = new StringBuffer();
            List<String> keyList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            for (int j = 0; j < len; j ++) {
                // 添加分割号
                if (!TextUtils.isEmpty(dicBuffer)) {
                    dicBuffer.append(ITEM_SEPARATOR);
                }
                JSONObject cfg = cfgs.optJSONObject(j);
                if (cfg == null) {
                    continue;
                }
                Iterator<String> it = cfg.keys();
                while (it.hasNext()) {
                    // 获得key
                    String key = it.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // cfg_tb_id and cfg_id are left out of the dictionary, as are empty keys and
                    // empty values.
                    if (TextUtils.equals("cfg_tb_id", key)
                            || TextUtils.equals("cfg_id", key)) {
                        continue;
                    }
                    String value = cfg.optString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (DEBUG) {
                        Toast.makeText(context,
                            key + ":" + value,
                            Toast.LENGTH_SHORT).show();
                    }

                    String itemSeparator = dicBuffer.toString();
                    if (!TextUtils.isEmpty(itemSeparator)) {
                        String index_1 = itemSeparator.substring(itemSeparator.length() - 1,
                            itemSeparator.length());
                        if (!TextUtils.equals(index_1, ITEM_SEPARATOR)) {
                            dicBuffer.append(FIELD_SEPARATOR);
                        }
                    }
                    dicBuffer.append(joinKeyValue(key, value));
                    // Keys and values are collected without duplicates, so each matching listener
                    // group fires once per test.
                    if (!keyList.contains(key)) {
                        keyList.add(key);
                    }
                    if (!valueList.contains(value)) {
                        valueList.add(value);
                    }
                }
            }
            if (!TextUtils.isEmpty(dicBuffer.toString())) {
                AdLog.w("ABTestManager-sdk", abTestId + "字段为" + dicBuffer.toString());
                // The cache is written before the listeners run, so they can read the new values
                // with getConfig.
                configCache.put(abTestId, dicBuffer.toString());
                for (String key : keyList) {
                    notifyListeners(abTestId, key, isLocal);
                }
                for (String value : valueList) {
                    notifyListeners(abTestId, value, isLocal);
                }
            }
        }
        if (SdkConfig.isAbTestEnabled()) {
            AbRequest.reportIds(context,
                SdkConfig.getAdConfigInfo().getChannelId(), abTestIds, this.abTestIds, this.filterIds);
        }

        return true;
    }

    private String joinKeyValue(String key, String value) {
        if (key == null || value == null) {
            return "";
        }
        return key + KEY_VALUE_SEPARATOR + value;
    }

    /**
     * 根据给定的字段获取第一段配置中该字段所对应的值
     * @param tbId tbId对应请求abTestId的数值
     * @param key 配置字段对应的Key
     * @return 返回字段对应的配置值，没有时返回null
     */
    public String getConfig(final int tbId, final String key) {
        return getConfigAt(tbId, key, 0);
    }

    /**
     * 根据给定的字段和索引来获取该字段对应索引位置的配置
     * @param tbId tbId对应请求abTestId的数值
     * @param key 配置字段对应的Key
     * @param index 获取哪段配置信息(各段之间用#分割)
     * @return 返回指定的配置信息
     */
    public String getConfigAt(final int tbId, final String key, int index) {
        return findConfig(tbId, key, index);
    }

    /**
     * For the cache entry a:1|b:x:y#a:3, index 1 with key a gives 3, and index 0 with key b gives
     * x:y, because the value is cut after the first "b:" instead of taken from the split. A
     * negative or out-of-range index gives null, and the separators are escaped because
     * String.split takes a regex.
     */
    private String findConfig(int tbId, String key, int index) {
        if (configCache == null || configCache.size() == 0) {
            return null;
        }
        String value = configCache.get(tbId);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] items = value.split("\\" + ITEM_SEPARATOR);
        if (items != null && items.length > index && index >= 0) {
            String item = items[index];
            String[] subItems = item.split("\\" + FIELD_SEPARATOR);
            for (String subItem : subItems) {
                if (TextUtils.isEmpty(subItem)) {
                    continue;
                }
                String[] currentValue = subItem.split("\\" + KEY_VALUE_SEPARATOR);
                if (currentValue.length >= 2) {
                    if (key.equals(currentValue[0])) {
                        return subItem.substring((key + KEY_VALUE_SEPARATOR).length());
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String jsonData = (String) msg.obj;
            Bundle bundle = msg.getData();
            int[] abTestIds = bundle.getIntArray("abTestId");
            // Only raw JSON that parsed successfully is persisted. Data that fails falls back to
            // the bundled default data, unless it is that data itself.
            if (parseJson(jsonData, abTestIds, false)) {
                PreferenceStore.getInstance().putString("key_sdk_abtest_data", jsonData);
            } else if (!jsonData.equals(defaultData)) {
                onFailure("解析数据失败", abTestIds);
            }
        }
        return false;
    }

    /**
     * Returns true only when the text is JSON whose success field is true and parseData accepts
     * it; null text or malformed JSON gives false.
     */
    private boolean parseJson(String response, int[] abTestIds, boolean isLocal) {
        boolean flag = false;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (isSuccess(jsonObject)) {
                    flag = parseData(jsonObject, abTestIds, isLocal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Listeners are grouped under "abTestId|key", for example 772|a; adding the same listener
     * twice makes it run twice per change.
     */
    public void addListener(int abTestId, String key, DataListener listener) {
        if (listener == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (listeners == null) {
            listeners = new androidx.collection.ArrayMap<>();
        }
        try {
            String k = abTestId + FIELD_SEPARATOR + key;
            if (listeners.containsKey(k)) {
                ArrayList<DataListener> list = listeners.get(k);
                list.add(listener);
            }
            else {
                ArrayList<DataListener> list = new ArrayList<>();
                list.add(listener);
                listeners.put(k, list);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one occurrence of the listener and drops the group once it is empty, so
     * notifyListeners skips it.
     */
    public void removeListener(int abTestId, String key, DataListener listener) {
        if (TextUtils.isEmpty(key) || listeners == null || listener == null) {
            return;
        }
        String k = abTestId + FIELD_SEPARATOR + key;
        if (listeners.containsKey(k)) {
            ArrayList<DataListener> list = listeners.get(k);
            list.remove(listener);
            if (list.size() == 0) {
                listeners.remove(k);
            }
        }

    }

    /**
     * parseData calls this with both field keys and field values as the key, so a listener
     * registered under a value string also fires.
     */
    private void notifyListeners(int abTestId, String key, boolean isLoadLocal) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        String k = abTestId + FIELD_SEPARATOR + key;
        if (listeners.containsKey(k)) {
            ArrayList<DataListener> list = listeners.get(k);
            if (list != null) {
                for (DataListener l : list) {
                    l.onDataChanged(abTestId, key, isLoadLocal);
                }
            }
        }
    }

    private static ABTestManager instance;
    public interface DataListener {
        void onDataChanged(int abTestId, String key, boolean isLoadLocal);
    }
}
