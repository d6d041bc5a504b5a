package com.syvonix.lib.applet.utils

/** A canvas's size in logical units (dp): the canvas hosts' name for [SizeF]. */
typealias LogicSize = SizeF
