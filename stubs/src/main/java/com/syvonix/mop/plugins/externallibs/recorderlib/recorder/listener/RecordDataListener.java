// Stand-in for the audio recorder library relocated under com.syvonix.mop.plugins.externallibs.recorderlib (outside
// code that can't be had): called members only.
package com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener;

public interface RecordDataListener {

    void onData(byte[] data);
}
