/*
 * Static helpers for ad reporting. They cut a detail code out of SDK error messages and build the
 * visibility extra map. KEY_YES and KEY_NO prefix the threshold in GDTSplashAd's load report.
 */
package com.ixtavio.mobad.gdt;

import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class Utils
{
    public static final String KEY_YES = "Y";
    public static final String KEY_NO = "N";
    private static final int FIXED_NUM_PRE = 9;
    private static final String TAG_STRING = "详细码";
    private static final int MAX_NUM_LENGTH = 17;
    private static final String CONST_SEPARATOR = ";";
    private static final String CONST_SPLIT = "-";

    /**
     * Returns "" unless the code is 6000 and the message is non-empty. With the marker present, it
     * returns the text from index+4 on, skipping the three-character marker and one more
     * character. Without it, a 20-character message gives characters 9 to 16, a 12-character one
     * gives 9 to 11, and one of 9 or fewer comes back whole.
     */
    public static String getErrorMsg(int errorCode, String originalMsg)
    {
        if (TextUtils.isEmpty(originalMsg))
            return "";
        if (errorCode != 6000)
            return "";
        try
        {
            // 提取详细码
            int index = originalMsg.indexOf(TAG_STRING);
            if (index >= 0)
            {
                return originalMsg.substring(index + 4);
            }
            // 获取9~17位数字
            else
            {
                final int originalMsgLength = originalMsg.length();
                if (originalMsgLength > FIXED_NUM_PRE)
                {
                    if (originalMsgLength > MAX_NUM_LENGTH)
                    {
                        return originalMsg.substring(FIXED_NUM_PRE, MAX_NUM_LENGTH);
                    }
                    else
                    {
                        return originalMsg.substring(FIXED_NUM_PRE);
                    }
                }
                return originalMsg;
            }
        }
        catch (Exception e)
        {
            // Fallback returns the first 17 characters. A message ending in the marker reaches it,
            // because index+4 passes the length; if such a message is shorter than 17 characters,
            // this throws too and "" is returned.
            LogTool.i("", "", e);
            try
            {
                return originalMsg.substring(0, MAX_NUM_LENGTH);
            }
            catch (Exception ee)
            {
                LogTool.i("", "", ee);
            }
        }
        return "";
    }

    public static Map<String, String> getReportExtra(View view)
    {
        final float transparency = ViewUtils.getViewAlpha(view);
        final int coveredRatio = ViewUtils.getViewCoveredRatio(view);
        Map result = new HashMap();
        // A single entry, for example "transparency-1.0;coverRatio-0".
        result.put("cTransport", "transparency" + CONST_SPLIT + transparency + CONST_SEPARATOR + "coverRatio" + CONST_SPLIT + coveredRatio);
        return result;
    }
}
