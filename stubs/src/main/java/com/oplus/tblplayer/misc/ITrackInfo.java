// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): the types
// alone (app.core.TrackInfoUtils names them); no engine, so no track is ever handed out.
package com.oplus.tblplayer.misc;

public interface ITrackInfo {
    interface SelectionOverride {
    }

    interface TrackInfoGroup {
    }
}
