// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): the type
// alone (app.core.TrackInfoUtils names it); no engine, so no track has a format.
package com.oplus.tblplayer.misc;

public interface IMediaFormat {
}
