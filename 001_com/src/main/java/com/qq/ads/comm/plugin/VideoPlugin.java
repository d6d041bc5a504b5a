/*
 * Plugin whose view is a NativeVideoPlayer built from the given context, ad info, video options,
 * listener and business info; construction also initializes the ad info held by the base class.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;

public class VideoPlugin extends PluginBase {
  @Override
  public PluginView createPluginView(
      Context context,
      AdInfo2 adInfo,
      VideoOption videoOption,
      PluginView.Listener listener,
      BusinessInfo businessInfo) {
    return new NativeVideoPlayer(context, adInfo, videoOption, listener, businessInfo);
  }

  public VideoPlugin(Context context, AdInfo2 adInfo) {
    super(context, adInfo);
    this.adInfo.init();
  }
}
