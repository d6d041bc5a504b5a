package com.syvonix.lib.applet.rest.model

/**
 * The experiment part of a gray-release request; the SDK sends it empty.
 */
class Exp
