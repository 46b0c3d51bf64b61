/*
 * Builds one 103 statistic record from level results plus device and app details, and passes it to
 * StatisticsManager for upload on a new thread.
 */
package com.veltetor.quizdom.statistic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.base.http.util.DeviceInfoUtils;
import com.cs.statistic.StatisticsManager;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.R;
import com.veltetor.quizdom.support.CommonUtils;

public class StatisticReporter {


    public static void upload103Statistic(String resultCode,String currentLevel,String levelBefore,
                                          String levelAfter,String remainingCoins) {
        // The argument order differs from the public signature: currentLevel goes in as logicId
        // and resultCode comes second, which matches the field positions in the record.
        sendStatistic(GameApplication.getContext(),currentLevel, resultCode,  levelBefore,
                levelAfter,remainingCoins);
    }


    private static void sendStatistic(@NonNull final Context context, final String logicId, final String resultCode,
                                      final String levelBefore, final String levelAfter, final String remainingCoins) {
        // Each call starts its own thread, so the caller returns before the record is built.
        new Thread() {
            @Override
            public void run() {
                final int function_id = 103;
                StringBuffer sb = new StringBuffer();
                // The record layout is positional, with 24 fields each followed by "||". In order
                // they are 103, device ID, user ID, 0, current time, region, channel, app version
                // number, version name, ad ID, four blanks, function ID string, logicId,
                // resultCode, 1, level before, level after, three blanks and remaining coins. Keep
                // the blanks in place or the later fields shift.
                sb.append(function_id).append("||").append(DeviceInfoUtils.getDeviceId(context)).append("||").append(StatisticsManager.getUserId(context))
                        .append("||").append(0).append("||").append(CommonUtils.getCurrentDateTime()).append("||").append(DeviceInfoUtils.getRegion(context))
                        .append("||").append(context.getString(R.string.cfg_commerce_channel)).append("||").append(DeviceInfoUtils.getAppVersionNumber(context))
                        .append("||").append(DeviceInfoUtils.getVersionName(context)).append("||").append(StatisticsManager.getGoogleAdID(context))
                        .append("||").append("").append("||").append("").append("||").append("").append("||").append("").append("||")
                        .append(context.getString(R.string.zaltanex_103function_id)).append("||").append(logicId).append("||")
                        .append(resultCode).append("||").append("1").append("||").append(levelBefore).append("||").append(levelAfter).append("||")
                        .append("").append("||").append("").append("||").append("").append("||").append(remainingCoins).append("||");
                StatisticsManager. getInstance(context).upLoadStaticData(String.valueOf(sb));
            }
        }.start();
    }


}
