package com.syvonix.lib.applet.media.video.cast.listener

interface DLNAPauseEventListener : IDLNACastActionCallback<Void>
