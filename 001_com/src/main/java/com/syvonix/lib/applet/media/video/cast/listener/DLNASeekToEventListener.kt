package com.syvonix.lib.applet.media.video.cast.listener

/** The result of a seek: the position sought to. */
interface DLNASeekToEventListener : IDLNACastActionCallback<Long>
