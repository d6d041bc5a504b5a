package com.oplus.cardwidget.serviceLayer

import android.content.ContentProvider

/**
 * Base of an app's card widget provider: the card host talks to a subclass over its channel
 * client, which is registered in [com.oplus.channel.client.ClientChannel] under the subclass's
 * canonical name.
 */
abstract class AppCardWidgetProvider : ContentProvider()
