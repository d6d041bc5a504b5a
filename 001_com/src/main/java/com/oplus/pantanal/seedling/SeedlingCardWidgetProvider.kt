package com.oplus.pantanal.seedling

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.constants.Constants
import com.oplus.pantanal.seedling.lifecycle.ISeedlingCardLifecycle
import com.oplus.pantanal.seedling.observer.ISeedlingCardObserver
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import org.json.JSONObject

/**
 * The seedling SDK's card provider: the system's card host calls it with the card lifecycle events
 * ([ISeedlingCardLifecycle], [ISeedlingCardObserver]) and a subclass pushes card data back with
 * [updateData] / [updateAllCardData]. The host's call protocol and the card service's update
 * protocol are not in the tree: no host calls in here, and an update is logged and goes nowhere.
 */
abstract class SeedlingCardWidgetProvider : ContentProvider(), ISeedlingCardLifecycle, ISeedlingCardObserver {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int = 0

    /** Pushes new data to every card of the card's service. */
    fun updateAllCardData(card: SeedlingCard, data: JSONObject, options: SeedlingCardOptions?) {
        Log.i(Constants.TAG, "updateAllCardData ${card.serviceId}: no card service here, $data not delivered")
    }

    /** Pushes new data to one card. */
    fun updateData(card: SeedlingCard, data: JSONObject, options: SeedlingCardOptions) {
        Log.i(Constants.TAG, "updateData ${card.seedlingCardId}: no card service here, $data not delivered")
    }
}
