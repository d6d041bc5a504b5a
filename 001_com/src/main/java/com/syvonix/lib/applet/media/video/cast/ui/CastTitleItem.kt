package com.syvonix.lib.applet.media.video.cast.ui

/** A heading row of the cast device list, with a spinner while the search is still running. */
class CastTitleItem(val title: String, var isLoading: Boolean)
