/*
 * Handles NDEF-discovered intents both at creation and when the activity is reused through
 * onNewIntent. It reads the tag's NDEF message and routes the first record whose URI starts with
 * the applet router scheme. The activity shows nothing of its own: each path ends in finish(),
 * whether a link is routed, nothing matches, or a step throws. Once an Ndef handle is obtained, it
 * is closed in finally on every path.
 */
package com.syvonix.lib.applet.api.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.os.Parcelable
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.urlrouter.UrlRouter

class NfcDispatchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleNdefIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNdefIntent(intent)
    }

    private fun handleNdefIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        var ndef: Ndef? = null
        try {
            // Only ACTION_NDEF_DISCOVERED is handled; any other action closes the activity.
            if (intent.action != NfcAdapter.ACTION_NDEF_DISCOVERED) {
                finish()
                return
            }

            val tag = intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as Tag? ?: run {
                finish()
                return
            }
            // Ndef.get returns null for a tag without NDEF support, which ends the activity.
            ndef = Ndef.get(tag) ?: run {
                finish()
                return
            }

            ndef.connect()

            // On an empty tag this message can be null; reading its records then throws, and the
            // catch finishes the activity.
            val ndefMessage = ndef.ndefMessage
            val schema = getString(R.string.fin_applet_router_url_scheme)
            // Route the first record whose URI uses the applet router scheme
            for (record in ndefMessage.records) {
                val url = record.toUri().toString()
                // The prefix check ignores case, so an upper-case scheme in the tag URI still
                // matches.
                if (url.startsWith(schema, true)) {
                    val urlRouter = UrlRouter(this, schema)
                    urlRouter.route(url)
                    finish()
                    return
                }
            }
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        } finally {
            // Closing can throw too, so it is caught here and the outcome already reached stands.
            try {
                ndef?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initStatusBarStyle(): BaseActivity.StatusBarStyle {
        return BaseActivity.StatusBarStyle.DEFAULT
    }
}
