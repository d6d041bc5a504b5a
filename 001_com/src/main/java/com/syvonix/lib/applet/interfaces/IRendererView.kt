/*
 * A view that is given an Android Surface to draw into and later releases it.
 */
package com.syvonix.lib.applet.interfaces

import android.view.Surface

interface IRendererView {

    fun setSurface(surface: Surface)

    fun destroySurface(surface: Surface)

}
