package com.syvonix.lib.applet.media.video.cast.listener

/** The result of handing a video to the device. */
interface DLNACastEventListener : IDLNACastActionCallback<String>
