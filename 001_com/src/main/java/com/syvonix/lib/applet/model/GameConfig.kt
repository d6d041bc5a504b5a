package com.syvonix.lib.applet.model

/** A game's game.json: the screen orientation it asks for ("portrait", "landscape", ...). */
data class GameConfig(val deviceOrientation: String? = null)
