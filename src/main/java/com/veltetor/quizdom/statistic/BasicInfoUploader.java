/*
 * Sends the basic-info statistic through StatisticsManager, using the function ID and commerce
 * channel from resources and the first-run flag; any exception during the upload is printed and
 * swallowed, so callers never see it.
 */
package com.veltetor.quizdom.statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.R;
import com.veltetor.quizdom.support.CommonUtils;

public class BasicInfoUploader  {


    public static void uploadBasicInfo() {
        final Context context = GameApplication.getContext();
        try {
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(context.getString(R.string.zaltanex_105function_id),
                    context.getString(R.string.cfg_commerce_channel), false, false,
                    "", CommonUtils.isFirstRun(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
