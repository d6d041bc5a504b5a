/*
 * Holds string keys shared by the audio code: media metadata keys, custom action names, and the
 * argument key for each action.
 */
package org.brivirel.features.audio

object Constants {
    /**
     * This key reuses the standard MediaMetadata URI key name, while the other metadata keys are
     * custom.
     */
    const val KEY_META_URI = "android.media.metadata.MEDIA_URI"
    const val KEY_META_AUTOPLAY = "meta_autoPlay"
    const val KEY_META_VOLUME = "meta_volume"
    const val KEY_META_LOOP = "meta_loop"
    const val KEY_META_NOTIFICATION_ENABLE = "meta_notification_enable"

    /**
     * Each ACTION_SET_* name pairs with the ACTION_ARGUMENT_SET_* key of the same suffix below.
     */
    const val ACTION_SET_URI = "action_set_uri"
    const val ACTION_SET_AUTOPLAY = "action_set_autoplay"
    const val ACTION_SET_LOOP = "action_set_loop"
    const val ACTION_SET_VOLUME = "action_set_volume"
    const val ACTION_SET_NOTIFICATION_ENABLED = "action_set_notification_enabled"

    const val ACTION_ARGUMENT_SET_URI = "action_argument_set_uri"
    const val ACTION_ARGUMENT_SET_AUTOPLAY = "action_argument_set_autoplay"
    const val ACTION_ARGUMENT_SET_LOOP = "action_argument_set_loop"
    const val ACTION_ARGUMENT_SET_VOLUME = "action_argument_set_volume"
    const val ACTION_ARGUMENT_SET_NOTIFICATION_ENABLED = "action_argument_set_notification_enabled"
}
