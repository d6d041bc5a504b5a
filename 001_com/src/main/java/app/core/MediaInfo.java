/*
 * Holds the supported play media, record media and record quality modes. It is built from arrays
 * or from a property map of comma-separated strings, and each list can be turned back into text
 * through ListFormatter.
 */
package app.core;

import java.util.Map;

import org.fourthline.cling.support.model.RecordQualityMode;
import org.fourthline.cling.support.model.StorageMedium;

public class MediaInfo {
	public StorageMedium[] playMedia;
	/**
	 * Both record fields keep a single NOT_IMPLEMENTED entry when only the play media constructor
	 * is used.
	 */
	public StorageMedium[] recMedia = {StorageMedium.NOT_IMPLEMENTED};
	public RecordQualityMode[] recQualityModes = {RecordQualityMode.NOT_IMPLEMENTED};

	/**
	 * All three keys must be present: a missing key makes get return null and the getValue call
	 * throws NullPointerException. Each value must be a String, or the cast fails.
	 */
	public MediaInfo(Map<String, ArgumentValue> properties2) {
		this(
				StorageMedium.valueOfCommaSeparatedList(
						(String) properties2.get("PlayMedia").getValue()),
				StorageMedium.valueOfCommaSeparatedList(
						(String) properties2.get("RecMedia").getValue()),
				RecordQualityMode.valueOfCommaSeparatedList(
						(String) properties2.get("RecQualityModes").getValue()));
	}

	public MediaInfo(StorageMedium[] playMedia) {
		this.playMedia = playMedia;
	}

	public MediaInfo(StorageMedium[] playMedia, StorageMedium[] recMedia,
			RecordQualityMode[] recQualityModes) {
		this.playMedia = playMedia;
		this.recMedia = recMedia;
		this.recQualityModes = recQualityModes;
	}

	/**
	 * Getters hand out the stored arrays themselves, so a change made by a caller shows up in this
	 * object.
	 */
	public StorageMedium[] getPlayMedia() {
		return playMedia;
	}

	public String getPlayMediaString() {
		return ListFormatter.join(playMedia);
	}

	public StorageMedium[] getRecMedia() {
		return recMedia;
	}

	public String getRecMediaString() {
		return ListFormatter.join(recMedia);
	}

	public RecordQualityMode[] getRecQualityModes() {
		return recQualityModes;
	}

	public String getRecQualityModesString() {
		return ListFormatter.join(recQualityModes);
	}
}
