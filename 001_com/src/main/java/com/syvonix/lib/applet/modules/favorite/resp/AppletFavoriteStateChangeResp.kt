package com.syvonix.lib.applet.modules.favorite.resp

/**
 * The data of the store's answer to adding or removing a favorite applet; only whether the call succeeded is read.
 */
class AppletFavoriteStateChangeResp
