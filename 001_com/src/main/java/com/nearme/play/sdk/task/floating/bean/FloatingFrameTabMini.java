/*
 * Builds the "my games" tab, whose data is at most one web URL for the page to load. The method
 * reports success only when that URL is usable, and inputObject must not be null.
 */
package com.nearme.play.sdk.task.floating.bean;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.card.BuoyMyGamesTabDto;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;

/***
 * 我的游戏
 */
public class FloatingFrameTabMini<responseDto extends BuoyMyGamesTabDto,
        dataDto extends String> extends FloatingFrameTab<BuoyMyGamesTabDto, String>{
    private final String TAG = "FloatingFrameTabMini";

    @Override
    public boolean transformDto2Bean(BuoyMyGamesTabDto inputObject) {
        //set
        setType(4);
        String emsName = inputObject.getTabName();
        // An empty or null name falls back to the default label.
        if (TextUtils.isEmpty(emsName)){
            emsName = "我的游戏";
        }
        setTypeName(emsName);
        String  emsUrl = inputObject.getUrl();
        boolean ok = false;
        // Only a URL starting with "http" is accepted, which also lets "https" through. Any other
        // URL leaves the data unset.
        if (!TextUtils.isEmpty(emsUrl) && emsUrl.startsWith("http")){
            ok = true;
        }
        if (ok){
            ArrayList<String> data = new ArrayList<>();
            data.add(emsUrl);
            setTypeData(data);
        }
        QGLog.d(TAG, "transformDto2Bean; name " + emsName + ", url " + emsUrl + " , ok is " + ok);
        // A false result still sets the type and name; only the data list is left as it was.
        return ok;
    }
}
