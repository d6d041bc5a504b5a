package com.nearme.instant.calibration;

import org.json.JSONException;

/** The SIM calibration service's listener types. */
public interface CalibrationService {
    /** Told the result code of a slot's calibration (CalibrationManager.CODE_TIMEOUT when none came). */
    interface CalibrationCallback {
        void onInfo(String info);

        void onCalibrated(int code) throws JSONException;
    }
}
