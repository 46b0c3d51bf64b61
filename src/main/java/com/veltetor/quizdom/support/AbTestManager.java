/*
 * Fetches A/B test settings for seven ad slot IDs from a remote test center and caches each slot's
 * settings in AppPrefs. fetchAbTest builds one AbRequest from buy-channel data and from version
 * and activity info, then sends it. Everything else happens later in the onResponse callback. That
 * callback parses the response's datas object, then handles each slot in its own try block, so one
 * malformed slot does not stop the others, and stores the slot's filter and test IDs at its
 * position in the static arrays. At the end, both ID arrays are reported back together with
 * slotIds, so the three arrays must keep the same order and length.
 */
package com.veltetor.quizdom.support;

import android.content.Context;

import com.base.http.util.DeviceInfoUtils;
import com.beldafen.advertisingsdk.log.AdLog;
import com.cpcphone.abtestcenter.AbRequest;
import com.cpcphone.abtestcenter.AbRequestException;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.core.bean.BuyChannelBean;
import com.cs.utils.net.request.THttpRequest;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.R;
import com.veltetor.quizdom.statistic.StatisticReporter;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AbTestManager
{
    /**
     * Application context, captured once and used for string resources, buy-channel lookups and as
     * the request context.
     */
    private Context context;
    private static AbTestManager instance;
    // 最新的AB测试数据
    private JSONObject datas = new JSONObject();
    // 广告位ID对应的filterId
    private static int[] filterIds = {-1, -1, -1, -1, -1, -1, -1};
    // 广告位ID对应的AbTestId
    private static int[] abTestIds = {-1, -1, -1, -1, -1, -1, -1};
    // 广告位ID 728:六关宝箱,446:通知数据,785:购买卡片,796:Campaign卡片位置,688:订阅活动,449:mini活动,857:版本数据
    private static final int[] slotIds = {728, 446, 785, 796, 688, 449, 857};

    /**
     * Reads the application context, so GameApplication must have a context before the first
     * getInstance call.
     */
    public AbTestManager()
    {
        context = GameApplication.getContext();
    }

    /**
     * Builds the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AbTestManager getInstance()
    {
        if (instance == null)
            synchronized (AbTestManager.class)
            {
                if (instance == null)
                    instance = new AbTestManager();
            }
        return instance;
    }

    /**
     * Builds the request and sends it. The result is handled later in the callback, not when this
     * method returns. The string resources cfg_commerce_cid and zaltanex_105function_id must
     * hold integers, or Integer.parseInt throws before anything is sent.
     */
    public void fetchAbTest()
    {
        // The buy channel is read here for the b and d request fields. The 796 block reads it
        // again when the response arrives, to compare campaigns.
        BuyChannelBean bean = BuyChannelApi.getBuyChannelBean(context);
        // target is TEST while AdLog debug mode is on and MAIN_PACKAGE otherwise. f is 1 when the
        // stored version code differs from the installed one and 2 otherwise. That includes first
        // run, because isVersionChanged returns false while no version is stored. cdays comes from
        // getActiveDays.
        AbRequest request = new AbRequest.Builder()
                .ids(slotIds)
                .cid(Integer.parseInt(context.getString(R.string.cfg_commerce_cid)))
                .statisticId(Integer.parseInt(context.getString(R.string.zaltanex_105function_id)))
                .c(CommonUtils.getVersionCode(context))
                .country(DeviceInfoUtils.getCountry(context))
                .b(bean.getBuyChannel())
                .d(bean.getUseFrom())
                .target(AdLog.isDebug() ? AbRequest.Builder.Target.TEST
                        : AbRequest.Builder.Target.MAIN_PACKAGE)
                .cdays(CommonUtils.getActiveDays(context))
                .f(CommonUtils.isVersionChanged(context) ? 1 : 2)
                .c(DeviceInfoUtils.getDeviceId(context))
                .a(true)
                .build(context);
        // Only send is guarded here; an AbRequestException is caught and only its error message is
        // logged.
        try
        {
            request.send(context.getString(R.string.ab_center_ip), context.getString(R.string.ab_center_domain),
                    new AbRequest.Listener()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // The raw response is logged before any parsing, so it appears even
                            // when parsing fails.
                            AdLog.log("AbTestManager", response);
                            // One AppPrefs instance serves all seven slot blocks below.
                            AppPrefs prefs = AppPrefs.getInstance();

                            // 获取datas里面的内容
                            try
                            {
                                // If parsing fails or there is no datas, datas is not reset. The
                                // slot blocks below then read whatever an earlier fetch stored.
                                JSONObject responseObj = new JSONObject(response);
                                // getJSONObject throws when datas is absent or is not an object,
                                // which jumps to the catch below.
                                datas = responseObj.getJSONObject("datas");
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "AB数据解析错误！");
                            }

                            // 728
                            try
                            {
                                // Every slot block follows this pattern. A missing infos_ object
                                // throws and skips the block, which leaves this slot's entries in
                                // filterIds and abTestIds at their last values, -1 until a fetch
                                // fills them. optInt returns 0 for a missing or non-numeric ID, so
                                // a present slot without IDs reports 0 rather than -1.
                                JSONObject infos728 = datas.getJSONObject("infos_728");
                                filterIds[0] = infos728.optInt("filter_id");
                                abTestIds[0] = infos728.optInt("abtest_id");
                                // The IDs are already written when a missing cfgs array throws
                                // here, so they are still reported at the end even though nothing
                                // is cached.
                                JSONArray cfgs728 = infos728.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs728.length() > 0)
                                {
                                    // Slot 728 is the only slot that reports a statistic. It sends
                                    // the success event when cfgs has entries, and the failure
                                    // event when cfgs is empty or when any step in this block
                                    // throws.
                                    StatisticReporter.upload103Statistic("lqf_get_AB", "", "SlotAB728", "succeed", "");
                                    AdLog.debug("AbTestManager", "infos_728的数据是：" + cfgs728.toString());
                                    // Only the first config is used. The four values below are
                                    // read just for the debug log. Prefs keep the whole object as
                                    // a JSON string, so readers parse it again.
                                    JSONObject cfgs = cfgs728.getJSONObject(0);
                                    // A flag counts as on only when its value is 1; a missing key
                                    // reads as 0 and so as off.
                                    boolean switch_on = cfgs.optInt("switch") == 1;
                                    int open_when = cfgs.optInt("open_when");
                                    int show_interval = cfgs.optInt("show_interval");
                                    boolean close_logic = cfgs.optInt("close_logic") == 1;
                                    prefs.setTreasureAb(cfgs.toString());

                                    AdLog.debug("AbTestManager", "728开关状态：" + switch_on);
                                    AdLog.debug("AbTestManager", "728开启的关数：" + open_when);
                                    AdLog.debug("AbTestManager", "728展示的间隔：" + show_interval);
                                    AdLog.debug("AbTestManager", "728是否需要展示六关宝箱：" + close_logic);
                                } else
                                    StatisticReporter.upload103Statistic("lqf_get_AB", "", "SlotAB728", "faild", "");
                            } catch (JSONException e)
                            {
                                StatisticReporter.upload103Statistic("lqf_get_AB", "", "SlotAB728", "faild", "");
                                AdLog.debug("AbTestManager", "infos_728 数据解析错误！");
                            }

                            // 446
                            try
                            {
                                JSONObject infos446 = datas.getJSONObject("infos_446");
                                filterIds[1] = infos446.optInt("filter_id");
                                abTestIds[1] = infos446.optInt("abtest_id");
                                JSONArray cfgs446 = infos446.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs446.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "infos_446的数据是：" + cfgs446.toString());
                                    // Reorders notification entries so the entry with copy_ordinal
                                    // n sits at index n - 1. Example: ordinals arriving as 3, 1, 2
                                    // first give put(2), which pads indexes 0 and 1 with null;
                                    // put(0) and put(1) then fill them, ending in order 1, 2, 3. A
                                    // repeated ordinal replaces the earlier entry, and a gap in
                                    // the ordinals stays null.
                                    JSONArray destArray = new JSONArray();
                                    for (int i = 0; i < cfgs446.length(); i++)
                                    {
                                        JSONObject cfg = cfgs446.getJSONObject(i);
                                        int copy_ordinal = cfg.optInt("copy_ordinal");
                                        destArray.put(copy_ordinal - 1, cfg);
                                    }
                                    AdLog.debug("AbTestManager", "转换后的数据是" + destArray.toString());
                                    // The starting index is chosen only on first run, uniformly in
                                    // [0, destArray.length()), for example 0 to 3 for four
                                    // entries. Later fetches keep the stored index. The length
                                    // counts any null padding.
                                    if (CommonUtils.isFirstRun())
                                    {
                                        // 产生随机数
                                        Random random = new Random();
                                        int result = random.nextInt(destArray.length());
                                        prefs.setNotificationDataIndex(result);
                                    }
                                    // Written on every fetch that reaches here, replacing the
                                    // built-in default list that getNotificationData returns.
                                    prefs.setNotificationData(destArray.toString());
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "infos_446 数据解析错误！");
                            }

                            // 785
                            try
                            {
                                JSONObject infos785 = datas.getJSONObject("infos_785");
                                filterIds[2] = infos785.optInt("filter_id");
                                abTestIds[2] = infos785.optInt("abtest_id");
                                JSONArray cfgs785 = infos785.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs785.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "cfgs_785的数据是：" + cfgs785.toString());
                                    // Only the first entry is cached; the switch value is decoded
                                    // only for logging.
                                    JSONObject cfgs = cfgs785.getJSONObject(0);
                                    boolean switch_on = cfgs.optInt("switch") == 1;
                                    prefs.setPayCard(cfgs.toString());

                                    AdLog.debug("AbTestManager", "785开关状态：" + switch_on);
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "infos_785 数据解析错误！");
                            }

                            // 796
                            try
                            {
                                JSONObject infos796 = datas.getJSONObject("infos_796");
                                filterIds[3] = infos796.optInt("filter_id");
                                abTestIds[3] = infos796.optInt("abtest_id");
                                JSONArray cfgs796 = infos796.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs796.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "cfgs_796的数据是：" + cfgs796.toString());
                                    // Entries are checked in order against the current campaign,
                                    // ignoring case. The first match stores its quiz_type, which
                                    // is 0 if absent, and stops the loop. With no match, the
                                    // previously stored quiz type stays.
                                    BuyChannelBean bean = BuyChannelApi.getBuyChannelBean(context);
                                    String curCampaign = bean.getCampaign();
                                    AdLog.debug("AbTestManager", "当前的Campaign：" + curCampaign);

                                    for (int i = 0; i < cfgs796.length(); i++)
                                    {
                                        JSONObject cfgs = cfgs796.getJSONObject(i);
                                        String campaign = cfgs.optString("campaign");
                                        AdLog.debug("AbTestManager", "796Campaign：" + campaign);
                                        if (curCampaign.equalsIgnoreCase(campaign))
                                        {
                                            AdLog.debug("AbTestManager", "AB下发Campaign与当前Campaign匹配，调整卡片位置！");
                                            int quiz_type = cfgs.optInt("quiz_type");
                                            prefs.setQuizTypeCampaign(quiz_type);
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "infos_796 数据解析错误！");
                            }

                            // 688:订阅活动
                            try
                            {
                                JSONObject infos688 = datas.getJSONObject("infos_688");
                                filterIds[4] = infos688.optInt("filter_id");
                                abTestIds[4] = infos688.optInt("abtest_id");
                                JSONArray cfgs688 = infos688.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs688.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "cfgs_688的数据是：" + cfgs688.toString());
                                    // Slot 688 caches only its first config object.
                                    JSONObject cfgs = cfgs688.getJSONObject(0);
                                    prefs.setSubscribeAbData(cfgs.toString());
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "cfgs_688 数据解析错误！");
                            }

                            // 449:mini活动
                            try
                            {
                                JSONObject infos449 = datas.getJSONObject("infos_449");
                                filterIds[5] = infos449.optInt("filter_id");
                                abTestIds[5] = infos449.optInt("abtest_id");
                                JSONArray cfgs449 = infos449.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs449.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "cfgs_449的数据是：" + cfgs449.toString());
                                    // Unlike slot 688, slots 449 and 857 cache the whole cfgs
                                    // array.
                                    prefs.setMiniActivityData(cfgs449.toString());
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "cfgs_449 数据解析错误！");
                            }

                            // 857:版本数据
                            try
                            {
                                JSONObject infos857 = datas.getJSONObject("infos_857");
                                filterIds[6] = infos857.optInt("filter_id");
                                abTestIds[6] = infos857.optInt("abtest_id");
                                JSONArray cfgs857 = infos857.getJSONArray("cfgs");
                                // 无数据则不缓存
                                if (cfgs857.length() > 0)
                                {
                                    AdLog.debug("AbTestManager", "cfgs_857的数据是：" + cfgs857.toString());
                                    prefs.setVersionData(cfgs857.toString());
                                }
                            } catch (JSONException e)
                            {
                                AdLog.debug("AbTestManager", "cfgs_857 数据解析错误！");
                            }

                            // 将filterId和abTestId交给AB测试中心
                            AbRequest.reportIds(context,
                                    Integer.parseInt(context.getString(R.string.cfg_commerce_cid)),
                                    slotIds,
                                    abTestIds, filterIds);
                        }

                        @Override
                        public void onException(THttpRequest request, int errorStatus)
                        {
                        }

                        @Override
                        public void onErrorResponse(THttpRequest request, String response, int errorStatus)
                        {
                        }
                    });
        } catch (AbRequestException e)
        {
            AdLog.log("AbTestManager", e.getErrorMessage());
        }
    }
}
