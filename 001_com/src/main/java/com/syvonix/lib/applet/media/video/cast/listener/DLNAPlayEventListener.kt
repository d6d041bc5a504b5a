package com.syvonix.lib.applet.media.video.cast.listener

interface DLNAPlayEventListener : IDLNACastActionCallback<Void>
