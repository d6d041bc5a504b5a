/*
 * Factory lambda that builds a new GameZoomManager on every invocation.
 */
package com.nearme.play.sdk.game.toolbar

internal object GameZoomManagerCompanionInstanceClosure2 : () -> GameZoomManager {

	override fun invoke(): GameZoomManager {
		return GameZoomManager()
	}
}
