/*
 * Handles two applet API events for the phone's contacts. For "addPhoneContact" it requests the
 * applet scope, shows a three-item bottom sheet, and launches either a new-contact screen or an
 * insert-or-edit screen whose extras fillContactIntent builds from the request JSON. Success is
 * reported when this activity next resumes. For "chooseContact" it requests READ_CONTACTS and
 * starts a phone-number picker with request code 0x1DE, whose result onActivityResult reads back.
 * The callback from invoke is held by the sheet listener and then by the resume watcher until they
 * complete it, while the picker path answers through the callback given to onActivityResult.
 */
package com.syvonix.mop.contact.apis

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.contact.R
import org.json.JSONObject
import java.io.File

/**
 * Takes the Host so it can reach two things: its activity, used for every launch, dialog and
 * resource lookup, and its appConfig, used to resolve the photo path.
 */
class ContactPlugin(private val host: Host) : AppletApi(host.activity){

    /**
     * Cached once at construction. waitForResume compares resumed activities against this exact
     * instance, so it must stay the activity that launches the contact screens.
     */
    private val activity: FragmentActivity = host.activity

    /**
     * Opens the system screen where the user picks an existing contact, or a new one, to receive
     * the data. fillContactIntent fills the extras first, and the launch happens only if it
     * returns true.
     */
    private fun insertOrEditContact(contact: JSONObject, callback: ICallback) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        if (fillContactIntent(intent, contact)) {
            try {
                // The resume watcher is registered right after the launch; the return to this
                // activity cannot arrive before then. Success is reported on that return, whether
                // or not the user saved anything. With no app to handle the intent the launch
                // throws and failure is reported.
                activity.startActivity(intent)
                waitForResume(callback)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback.onFail()
            }
        }
    }

    /**
     * Opens the create-contact screen pointed at the contacts content URI, with the same prefilled
     * extras. Success is again reported on the next resume of this activity, and a launch that
     * throws reports failure.
     */
    private fun insertNewContact(contact: JSONObject, callback: ICallback) {
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        if (fillContactIntent(intent, contact)) {
            try {
                activity.startActivity(intent)
                waitForResume(callback)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback.onFail()
            }
        }
    }

    /**
     * Copies the request JSON into the intent as a list of contact data rows under Insert.DATA,
     * plus a display name under Insert.NAME. Each row is a fresh ContentValues holding a MIMETYPE
     * and that kind's columns. Missing keys come back from optString as empty strings, so every
     * row except the photo is added whether or not the caller sent its fields: 16 rows without a
     * photo, 17 with one. The only return is true.
     */
    private fun fillContactIntent(intent: Intent, contact: JSONObject): Boolean {
        val data = ArrayList<ContentValues>()
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data)
        var contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        )
        // Given, middle and family name all go into a single StructuredName row.
        val firstName = contact.optString("firstName")
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
        val middleName = contact.optString("middleName")
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, middleName)
        val lastName = contact.optString("lastName")
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName)
        data.add(contentValues)
        // The parts are joined with single spaces even when some are empty: firstName "A", no
        // middleName and lastName "C" give "A  C", with two spaces.
        val fullName = "$firstName $middleName $lastName"
        // When ContactUtils.useFamilyNameFirst accepts the joined name, the display name is
        // rebuilt family-first, so the same input becomes "C  A". Otherwise the given-first string
        // is used as is.
        if (ContactUtils.useFamilyNameFirst(fullName)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, "$lastName $middleName $firstName")
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, fullName)
        }
        // Nickname row. The local is reassigned to a new ContentValues before each row, so puts
        // for a later row never touch an object already added to the list.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Nickname.DATA1,
            contact.optString("nickName")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        )
        // Photo row. photoFilePath is passed to appConfig.getFinFileAbsolutePath together with the
        // activity, and a null result becomes an empty string.
        val photoFilePath = contact.optString("photoFilePath")
        val finFileAbsolutePath = host.appConfig.getFinFileAbsolutePath(activity, photoFilePath) ?: ""
        val photoFile = File(finFileAbsolutePath)
        // The photo row is added only when the resolved file exists. Its whole content is read
        // into the PHOTO column as bytes. Both launch methods call fillContactIntent before their
        // try block, so a read error propagates to their caller.
        if (photoFile.exists()) {
            contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photoFile.readBytes())
            data.add(contentValues)
        }
        // Note row, holding the remark field.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        )
        contentValues.put(ContactsContract.CommonDataKinds.Note.NOTE, contact.optString("remark"))
        data.add(contentValues)
        // Six Phone rows follow, one per type: mobile, work fax, work, company main, home fax and
        // home. Each is fed from its own JSON key even when that key is absent.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("mobilePhoneNumber")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("workFaxNumber")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("workPhoneNumber")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("hostNumber")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("homeFaxNumber")
        )
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            contact.optString("homePhoneNumber")
        )
        data.add(contentValues)
        // Instant-messaging row using PROTOCOL_CUSTOM, so its label is the string resource
        // fin_clip_we_chat and the handle comes from weChatNumber.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Im.PROTOCOL,
            ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
            activity.getString(R.string.fin_clip_we_chat)
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Im.DATA,
            contact.optString("weChatNumber")
        )
        data.add(contentValues)
        // Three StructuredPostal rows follow, typed other, work and home. They take their fields
        // from keys with no prefix, a "work" prefix and a "home" prefix respectively.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER
        )
        val addressCountry = contact.optString("addressCountry")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
            addressCountry
        )
        val addressState = contact.optString("addressState")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            addressState
        )
        val addressCity = contact.optString("addressCity")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            addressCity
        )
        val addressStreet = contact.optString("addressStreet")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            addressStreet
        )
        val addressPostalCode = contact.optString("addressPostalCode")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
            addressPostalCode
        )
        // FORMATTED_ADDRESS joins street, city, state, country and postal code in that order with
        // single spaces, keeping the spaces around empty parts. With only city "X" and postal code
        // "Y" the result is " X   Y".
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
            "$addressStreet $addressCity $addressState $addressCountry $addressPostalCode"
        )
        data.add(contentValues)
        // Work address, built the same way as the one above.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
        )
        val workAddressCountry = contact.optString("workAddressCountry")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
            workAddressCountry
        )
        val workAddressState = contact.optString("workAddressState")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            workAddressState
        )
        val workAddressCity = contact.optString("workAddressCity")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            workAddressCity
        )
        val workAddressStreet = contact.optString("workAddressStreet")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            workAddressStreet
        )
        val workAddressPostalCode = contact.optString("workAddressPostalCode")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
            workAddressPostalCode
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
            "$workAddressStreet $workAddressCity $workAddressState $workAddressCountry $workAddressPostalCode"
        )
        data.add(contentValues)
        // Home address, with the same layout as the other two.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME
        )
        val homeAddressCountry = contact.optString("homeAddressCountry")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
            homeAddressCountry
        )
        val homeAddressState = contact.optString("homeAddressState")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            homeAddressState
        )
        val homeAddressCity = contact.optString("homeAddressCity")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            homeAddressCity
        )
        val homeAddressStreet = contact.optString("homeAddressStreet")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            homeAddressStreet
        )
        val homeAddressPostalCode = contact.optString("homeAddressPostalCode")
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
            homeAddressPostalCode
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
            "$homeAddressStreet $homeAddressCity $homeAddressState $homeAddressCountry $homeAddressPostalCode"
        )
        data.add(contentValues)
        // Organization row typed work, carrying both the company and the job title.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Organization.TYPE,
            ContactsContract.CommonDataKinds.Organization.TYPE_WORK
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Organization.COMPANY,
            contact.optString("organization")
        )
        contentValues.put(
            ContactsContract.CommonDataKinds.Organization.TITLE,
            contact.optString("title")
        )
        data.add(contentValues)
        // The email and website rows take one value each, and neither sets a TYPE column.
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        )
        contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, contact.optString("email"))
        data.add(contentValues)
        contentValues = ContentValues()
        contentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
        )
        contentValues.put(ContactsContract.CommonDataKinds.Website.URL, contact.optString("url"))
        data.add(contentValues)
        return true
    }

    /**
     * Dispatches on the event name, and only the two names listed in apis() have branches. Both
     * branches finish asynchronously, so invoke returns before the callback is used.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "addPhoneContact" -> {
                // The contact sheet is shown only when the scope request reports true. Otherwise
                // the callback gets authDeny with the event name.
                AppletScopeManager(context, appId)
                    .requestScope(host, ScopeRequest().apply {
                        addScope("scope.addPhoneContact")
                    }) { result ->
                        if (result)
                            showContactSheet(param, callback)
                        else
                            callback.authDeny(event)

                    }
            }
            "chooseContact" -> {

                // Reading a picked contact needs READ_CONTACTS. A system denial and a refusal by
                // the applet both fail with the same message, and only a grant starts the picker.
                activity.askForPermissions(Manifest.permission.READ_CONTACTS)
                    .onGranted {
                        pickContact(callback)
                    }
                    .onDenied {
                        callback.fail(":system permission denied")
                    }
                    .onDisallowByApplet {
                        callback.fail(":system permission denied")
                    }
                    .go()

            }
        }
    }

    /**
     * Receives the picker's result and uses only the callback passed in here. Request code and
     * result code are checked together, so both a different request code and a result other than
     * RESULT_OK land in the else branch and are reported through cancelAsFail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?) {
        // 0x1DE must equal the request code passed in pickContact.
        if (requestCode == 0x1DE && resultCode == Activity.RESULT_OK) {
            data ?: return
            val uri = data.data ?: return
            // The returned URI is queried with no projection, selection or sort order, so all
            // columns of the picked row are available. A null cursor is reported as failure.
            val cursor =
                host.activity.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) {
                callback?.fail("can not get contact")
                return
            }
            // use closes the cursor whether the read finishes or throws.
            cursor.use {
                // Only the first row is read.
                if (it.moveToFirst()) {
                    val phoneIndex =
                        it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    // pickContact asks for Phone.CONTENT_TYPE, so the picked URI names a phone
                    // row, which is why the Phone.NUMBER column is read here. The raw number
                    // passes through ContactUtils.formatPhoneNumber before it is returned.
                    var phoneNumber = it.getString(phoneIndex)
                    phoneNumber = ContactUtils.formatPhoneNumber(phoneNumber)
                    val displayNameIndex =
                        it.getColumnIndex("display_name")
                    val displayName = it.getString(displayNameIndex)
                    // The success payload starts from apiOk("chooseContact") and gains phoneNumber
                    // and displayName keys, the latter read through the literal column name
                    // "display_name".
                    val result = apiOk("chooseContact")
                    result.put("phoneNumber", phoneNumber)
                    result.put("displayName", displayName)
                    callback?.onSuccess(result)
                }
            }
        } else {
            callback?.cancelAsFail()
        }
    }

    /**
     * Starts the system picker limited to phone-number entries. The result arrives in
     * onActivityResult; this callback is used only if the launch throws.
     */
    private fun pickContact(callback: ICallback?) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE

        try {
            // Launched on the host activity with the request code that onActivityResult matches. A
            // throw, such as ActivityNotFoundException when no app handles the pick, fails with
            // "not support choose contact".
            host.activity.startActivityForResult(intent, 0x1DE)
        } catch (e: Throwable) {
            e.printStackTrace()
            callback?.onFail(apiFail("chooseContact", "not support choose contact"))
        }
    }

    /**
     * Validates the request, then shows a bottom sheet whose item ids decide which launch method
     * runs. The callback is held by the sheet listener until an item is selected.
     */
    private fun showContactSheet(contact: JSONObject, callback: ICallback) {
        val firstName = contact.optString("firstName")
        // firstName is required: an absent or empty value fails before any sheet is shown, so
        // neither launch method sees a request without a first name.
        if (firstName == null || firstName.isEmpty()) {
            callback.fail("firstName is null")
            return
        }
        // Item ids 0, 1 and 2 are the values matched in onSheetItemSelected, and the labels come
        // from string resources.
        val menuItems = listOf(
            BottomSheetMenuItem(
                activity, 0,
                activity.getString(R.string.fin_clip_contact_create_new_phone_contact),
                null
            ),
            BottomSheetMenuItem(
                activity, 1,
                activity.getString(R.string.fin_clip_contact_add_phone_contact_to_exist_contact),
                null
            ),
            BottomSheetMenuItem(
                activity, 2,
                activity.getString(R.string.fin_clip_contact_cancel),
                null
            )
        )
        BottomSheet.Builder(activity)
            .setMenuItems(menuItems)
            .setListener(object : BottomSheetListener {
                override fun onSheetItemSelected(
                    bottomSheet: BottomSheet,
                    menuItem: MenuItem,
                    o: Any?
                ) {
                    // Id 0 inserts a new contact and id 1 opens insert-or-edit. Id 2 matches no
                    // branch, and the shown and dismissed hooks below do nothing.
                    when (menuItem.itemId) {
                        0 -> {
                            insertNewContact(contact, callback)
                        }
                        1 -> {
                            insertOrEditContact(contact, callback)
                        }
                    }
                }

                override fun onSheetShown(bottomSheet: BottomSheet, o: Any?) {

                }

                override fun onSheetDismissed(bottomSheet: BottomSheet, o: Any?, i: Int) {

                }
            }).autoAdaptDarkMode().show()
    }

    /**
     * Registers a one-shot lifecycle watcher on the application. The first time this plugin's
     * activity resumes, it removes itself and reports success with an empty JSONObject.
     */
    private fun waitForResume(callback: ICallback) {
        activity.application.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {

                // Blocks a second report if another resume arrives for the same watcher. Once set
                // it is never cleared.
                private var resumed = false

                // These lifecycle hooks have no work to do here; only onActivityResumed acts.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {

                }

                override fun onActivityDestroyed(activity: Activity) {

                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityPaused(activity: Activity) {

                }

                override fun onActivityResumed(activity: Activity) {
                    // Resumes of other activities in the app are ignored, so only a return to the
                    // activity that launched the contact screen counts.
                    if (activity != this@ContactPlugin.activity) {
                        return
                    }
                    if (resumed) {
                        return
                    }
                    resumed = true
                    // Unregistering before calling back keeps the watcher from firing again on
                    // later resumes of the same activity.
                    this@ContactPlugin.activity.application.unregisterActivityLifecycleCallbacks(this)
                    callback.onSuccess(JSONObject())
                }
            }
        )
    }

    /**
     * The names returned here match the two branches handled in invoke.
     */
    override fun apis(): Array<String> = arrayOf(
        "addPhoneContact",
        "chooseContact"
    )


}
