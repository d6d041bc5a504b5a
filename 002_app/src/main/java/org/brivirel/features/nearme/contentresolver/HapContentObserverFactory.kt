/*
 * A function object: each invocation returns a new ContentChangeObserver constructed with null.
 */
package org.brivirel.features.nearme.contentresolver

import app.core.common.v100800.ContentChangeObserver

object HapContentObserverFactory : () -> ContentChangeObserver {

    override fun invoke(): ContentChangeObserver {
        return ContentChangeObserver(null)
    }

}
