/*
 * Holds a play mode and a record quality mode, which default to NORMAL and NOT_IMPLEMENTED. The
 * one-argument constructor sets only the play mode and keeps the record default.
 */
package app.core;

import org.fourthline.cling.support.model.PlayMode;
import org.fourthline.cling.support.model.RecordQualityMode;

public class PlaybackSettings {
    public PlayMode playMode = PlayMode.NORMAL;
    public RecordQualityMode recordQualityMode = RecordQualityMode.NOT_IMPLEMENTED;

    public PlayMode getPlayMode() {
        return playMode;
    }

   public RecordQualityMode getRecordQualityMode() {
      return recordQualityMode;
   }

   public PlaybackSettings(PlayMode playMode) {
      this.playMode = playMode;
   }

    public PlaybackSettings(PlayMode playMode, RecordQualityMode recordQualityMode) {
        this.playMode = playMode;
        this.recordQualityMode = recordQualityMode;
    }
   
   public PlaybackSettings() {
   }

}
