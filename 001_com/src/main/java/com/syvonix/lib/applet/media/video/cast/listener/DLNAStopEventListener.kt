package com.syvonix.lib.applet.media.video.cast.listener

interface DLNAStopEventListener : IDLNACastActionCallback<Void>
