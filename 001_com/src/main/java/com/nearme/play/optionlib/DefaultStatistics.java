package com.nearme.play.optionlib;

import com.nearme.play.facade.IStatistics;
import com.nearme.play.utils.SLogger;

import java.util.HashMap;

/**
 * The game card's reporter when the host sets none: events go to the log only.
 */
public class DefaultStatistics implements IStatistics {
    private static final String TAG = "DefaultStatistics";

    @Override
    public void reportEvent(String eventId, String pkg, HashMap<String, String> eventValues) {
        SLogger.d(TAG, "event " + eventId + " | " + pkg + " | " + eventValues);
    }
}
