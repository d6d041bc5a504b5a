package com.syvonix.lib.applet.utils

/** The unzip callback as the package loader subclasses it. */
abstract class UnzipListener : UnzipCallback
