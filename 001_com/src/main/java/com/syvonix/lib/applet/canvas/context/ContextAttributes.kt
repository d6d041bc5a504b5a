package com.syvonix.lib.applet.canvas.context

/**
 * What a canvas context's getContextAttributes() answers: the canvas 2D context is made with no attributes of its own.
 */
class ContextAttributes
