package com.syvonix.lib.applet.modules.mediaviewer

import com.syvonix.lib.applet.modules.base.BaseActivity

/** Shows the images or videos handed in as mediaData (startMediaViewerActivity). */
class MediaViewerActivity : BaseActivity()
