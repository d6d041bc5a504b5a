package com.ixtavio.mobad.video.player;

/**
 * Plays the video of a rewarded ad for the SDK's ad creators.
 */
public interface IRewardedVideoPlayer {
}
