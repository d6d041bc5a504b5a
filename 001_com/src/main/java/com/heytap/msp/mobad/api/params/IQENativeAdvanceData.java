package com.heytap.msp.mobad.api.params;

import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IQENativeAdvanceInteractListener;

/**
 * A native advance ad as the quick engine gets it: its interact listener also hears closes and
 * which view was clicked; it gives the control config and takes a download click listener.
 */
public interface IQENativeAdvanceData extends INativeAdvanceData {

    int getControlConfig();

    void setDownloadClickListener(IDownloadClickListener listener);

    void setQEInteractListener(IQENativeAdvanceInteractListener listener);
}
