// Stand-in for the audio recorder library relocated under com.syvonix.mop.plugins.externallibs.recorderlib (outside
// code that can't be had): called members only.
package com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener;

import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
