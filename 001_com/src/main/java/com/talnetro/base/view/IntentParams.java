/*
 * Carries launch data for a screen: a content position id, a map from ad slot keys to ad ids, and
 * an init config. getIntentParams takes the instance from a Fragment that implements
 * IntentParamsHolder, and otherwise returns a default with empty strings and an empty map. getADID
 * then reads each known slot key from the map through getString, so every field it sets on
 * AdPositionIds is non-null.
 */
package com.talnetro.base.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talnetro.base.TalnetroMSerializable;
import com.talnetro.base.api.AdPositionIds;
import com.talnetro.base.api.TalnetroMInitConfig;

import java.util.HashMap;
import java.util.Map;

public class IntentParams implements TalnetroMSerializable {

  /**
   * Keys are slot names such as "novel_content". The map may be null if the constructor was given
   * null, and getADID treats that the same as an empty map.
   */
  private Map<String, String> adIdMap;
  private TalnetroMInitConfig mConfig;
  private String contentPositionId;

  /**
   * The references are stored as given, and the map is not copied, so later changes made by the
   * caller show through getAdIdMap.
   */
  public IntentParams(String contentPositionId, Map<String, String> maps, TalnetroMInitConfig mConfig) {
    this.contentPositionId = contentPositionId;
    this.adIdMap = maps;
    this.mConfig = mConfig;
  }

  @NonNull
  public static AdPositionIds getADID(IntentParams entity) {

    // A null entity, a null map or an empty map all return an AdPositionIds on which none of the
    // setters below has been called.
    if (entity == null || entity.getAdIdMap() == null || entity.getAdIdMap().isEmpty()) {
      return new AdPositionIds();
    }

    Map<String, String> idMap = entity.getAdIdMap();
    AdPositionIds
        adid = new AdPositionIds();
    // A missing key becomes "" through getString. For example, a map holding only "novel_quit"
    // sets that field to its id and sets the other seventeen fields to "".
    adid.setRecSvideoFeed1(getString(idMap, "REC_svideo_feed1"));
    adid.setRecSvideoFeed2(getString(idMap, "REC_svideo_feed2"));
    adid.setRecSvideoBack1(getString(idMap, "REC_svideo_back1"));
    adid.setRecSvideoInterstitial(getString(idMap, "REC_svideo_interstitial"));
    adid.setSvideoFlowRec(getString(idMap, "svideo_flow_rec"));
    adid.setGamesSvideoFeed1(getString(idMap, "games_svideo_feed1"));
    adid.setGamesSvideoFeed2(getString(idMap, "games_svideo_feed2"));
    adid.setGamesSvideoBack2(getString(idMap, "games_svideo_back2"));
    adid.setGamesSvideoInterstitial(getString(idMap, "games_svideo_interstitial"));
    adid.setSvideoFlowGame(getString(idMap, "svideo_flow_game"));

    adid.setNovelContent(getString(idMap, "novel_content"));
    adid.setNovelBottom(getString(idMap, "novel_bottom"));
    adid.setNovelBottomReward(getString(idMap, "novel_bottom_reward"));
    adid.setNovelQuit(getString(idMap, "novel_quit"));
    adid.setNovelFeedInterstitial(getString(idMap, "novel_feed_interstitial"));
    adid.setNovelContentReward(getString(idMap, "novel_content_reward"));
    adid.setNovelDisturbReward(getString(idMap, "novel_disturb_reward"));
    adid.setNovelChapterInterstitial(getString(idMap, "novel_chapter_interstitial"));
    return adid;
  }

  @NonNull
  private static String getString(Map<String, String> map, String key) {
    // Also returns "" when the key is present but mapped to null.
    String temp = map.get(key);
    return temp == null ? "" : temp;
  }

  @NonNull
  public static IntentParams getIntentParams(Fragment fragment) {
    // This default is used when the fragment does not implement IntentParamsHolder. instanceof is
    // false for null, so a null fragment also gets the default without a separate check.
    IntentParams intentParams = new IntentParams("", new HashMap<String, String>(),
        new TalnetroMInitConfig("", "", "", "", "", "", ""));
    if (fragment instanceof IntentParamsHolder) {
      intentParams = ((IntentParamsHolder) fragment).getParams();
    }

    return intentParams;
  }

  public Map<String, String> getAdIdMap() {
    return adIdMap;
  }

  public TalnetroMInitConfig getConfig() {
    return mConfig;
  }

  public String getContentPositionId() {
    return contentPositionId;
  }
}
