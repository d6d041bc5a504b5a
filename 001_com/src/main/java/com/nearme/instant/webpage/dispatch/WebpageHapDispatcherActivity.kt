/*
 * Declares an activity class that adds nothing to HapDispatcherActivity's behavior.
 */
package com.nearme.instant.webpage.dispatch

import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity

class WebpageHapDispatcherActivity : HapDispatcherActivity()
