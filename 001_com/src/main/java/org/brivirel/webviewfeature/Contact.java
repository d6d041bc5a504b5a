/*
 * Implements the system.contact addPhoneContact bridge action, turning the page's JSON params into
 * Android contacts data rows and handing them to the system contacts editor. addPhoneContact
 * checks firstName, builds the display name, resolves the photo path to a file the app owns and
 * registers a LifecycleListener, then shows a ContactChooser with two items. The clicked item
 * chooses between an insert intent and an insert-or-edit intent. That intent is filled with rows
 * from buildContactValues through getContactValues and started for result under
 * ADD_CONTACT_REQUEST_CODE. The editor's result comes back through the listener, which unregisters
 * itself and answers the page with SUCCESS for RESULT_OK and ERROR otherwise.
 */
package org.brivirel.webviewfeature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewfeature.webgeolocation.ContactChooser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bridge extension provide by API contact-addPhoneContact
 */
@FeatureSchema(actions = @APISchema(api = Contact.ACTION_ADD_PHONE_CONTACT,
    objectParam = {@ParamSchema(param = Contact.FIRST_NAME_KEY),
                   @ParamSchema(param = Contact.PHOTO_FILE_PATH_KEY),
                   @ParamSchema(param = Contact.NICK_NAME_KEY),
                   @ParamSchema(param = Contact.MIDDLE_NAME_KEY),
                   @ParamSchema(param = Contact.REMARK_KEY),
                   @ParamSchema(param = Contact.MOBILE_PHONE_NUMBER_KEY),
                   @ParamSchema(param = Contact.ADDRESS_COUNTRY_KEY),
                   @ParamSchema(param = Contact.ADDRESS_STATE_KEY),
                   @ParamSchema(param = Contact.ADDRESS_CITY_KEY),
                   @ParamSchema(param = Contact.ADDRESS_STREET_KEY),
                   @ParamSchema(param = Contact.ADDRESS_POSTAL_CODE_KEY),
                   @ParamSchema(param = Contact.ORGANIZATION_KEY),
                   @ParamSchema(param = Contact.TITLE_KEY),
                   @ParamSchema(param = Contact.WORK_FAX_NUMBER_KEY),
                   @ParamSchema(param = Contact.WORK_PHONE_NUMBER_KEY),
                   @ParamSchema(param = Contact.HOST_NUMBER_KEY),
                   @ParamSchema(param = Contact.HOME_FAX_NUMBER_KEY),
                   @ParamSchema(param = Contact.HOME_PHONE_NUMBER_KEY),
                   @ParamSchema(param = Contact.EMAIL_KEY),
                   @ParamSchema(param = Contact.URL_KEY),
                   @ParamSchema(param = Contact.WORK_ADDRESS_COUNTRY_KEY),
                   @ParamSchema(param = Contact.WORK_ADDRESS_STATE_KEY),
                   @ParamSchema(param = Contact.WORK_ADDRESS_CITY_KEY),
                   @ParamSchema(param = Contact.WORK_ADDRESS_STREET_KEY),
                   @ParamSchema(param = Contact.WORK_ADDRESS_POSTAL_CODE_KEY)
}))
@WebFeatureExtensionAnnotation(
    name = Contact.FEATURE_NAME, actions = @ActionAnnotation(
    name = Contact.ACTION_ADD_PHONE_CONTACT, mode = Extension.Mode.ASYNC,
    permissions = {"android.permission.READ_CONTACTS",
        "android.permission.READ_MEDIA_IMAGES"})
)
public class Contact extends WebFeatureExtension {
    public static final String TAG = "ContactExtention";
    public static final String FEATURE_NAME = "system.contact";

    // action
    public static final String ACTION_ADD_PHONE_CONTACT = "addPhoneContact";

    public static final String FIRST_NAME_KEY = "firstName";
    public static final String PHOTO_FILE_PATH_KEY = "photoFilePath";
    public static final String NICK_NAME_KEY = "nickName";
    public static final String LAST_NAME_KEY = "lastName";
    public static final String MIDDLE_NAME_KEY = "middleName";
    public static final String REMARK_KEY = "remark";
    public static final String MOBILE_PHONE_NUMBER_KEY = "mobilePhoneNumber";
    public static final String ADDRESS_COUNTRY_KEY = "addressCountry";
    public static final String ADDRESS_STATE_KEY = "addressState";
    public static final String ADDRESS_CITY_KEY = "addressCity";
    public static final String ADDRESS_STREET_KEY = "addressStreet";
    public static final String ADDRESS_POSTAL_CODE_KEY = "addressPostalCode";
    public static final String ORGANIZATION_KEY = "organization";
    public static final String TITLE_KEY = "title";
    public static final String WORK_FAX_NUMBER_KEY = "workFaxNumber";
    public static final String WORK_PHONE_NUMBER_KEY = "workPhoneNumber";
    public static final String HOST_NUMBER_KEY = "hostNumber";
    public static final String HOME_FAX_NUMBER_KEY = "homeFaxNumber";
    public static final String HOME_PHONE_NUMBER_KEY = "homePhoneNumber";
    public static final String EMAIL_KEY = "email";
    public static final String URL_KEY = "url";
    public static final String WORK_ADDRESS_COUNTRY_KEY = "workAddressCountry";
    public static final String WORK_ADDRESS_STATE_KEY = "workAddressState";
    public static final String WORK_ADDRESS_CITY_KEY = "workAddressCity";
    public static final String WORK_ADDRESS_STREET_KEY = "workAddressStreet";
    public static final String WORK_ADDRESS_POSTAL_CODE_KEY = "workAddressPostalCode";

    // Base request code taken from FeatureExtension. Adding 1 gives this feature its own code; for
    // example, a base of 100 makes the add-contact code 101, which the listener uses to pick out
    // its own activity result.
    public static final int REQUEST_BASE_CODE = FeatureExtension.getRequestBaseCode();
    public static final int ADD_CONTACT_REQUEST_CODE = REQUEST_BASE_CODE + 1;

    public Contact() {
    }

    /**
     * get extension name.
     *
     * @return extension name
     */
    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Only addPhoneContact is handled. Its outcome reaches the page later through the request
    // callback, so the returned SUCCESS just ends the dispatch.
    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_ADD_PHONE_CONTACT.equals(request.getAction())) {
            addPhoneContact(request);
        }
        return Response.SUCCESS;
    }

    // Validates and prepares the params on the calling thread, then leaves the real work to the
    // chooser and the contacts editor. jsonParams is changed in place with the resolved photo path
    // before buildContactValues reads it again.
    public final void addPhoneContact(final Request request) throws JSONException {
        final JSONObject jsonParams = request.getJSONParams();

        String firstName;
        String lastName;
        String middleName;

        firstName = jsonParams.optString(FIRST_NAME_KEY);
        // optString gives "" for a missing key, so an absent firstName and an empty one both end
        // the request here, before any listener is registered.
        if (TextUtils.isEmpty(firstName)) {
            // firstName is required
            Response resp = new Response(Response.CODE_GENERIC_ERROR, "firstName is null");
            request.getCallback().callback(resp);
            return;
        }

        middleName = jsonParams.optString(MIDDLE_NAME_KEY);

        lastName = jsonParams.optString(LAST_NAME_KEY);
        // Parts are joined in last, middle, first order with no separator, and empty parts are
        // skipped. For example, lastName "Li", no middleName and firstName "Lei" give "LiLei".
        StringBuilder nameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(lastName)) {
            nameBuilder.append(lastName);
        }
        if (!TextUtils.isEmpty(middleName)) {
            nameBuilder.append(middleName);
        }
        if (!TextUtils.isEmpty(firstName)) {
            nameBuilder.append(firstName);
        }

        // The photo is read only from a file of the page's own: an internal:// uri or a path in its package.
        File photoFile = request.getApplicationContext().getUnderlyingFile(jsonParams.optString(PHOTO_FILE_PATH_KEY));
        // Overwrites the param with the resolved file's path, or "" when no file was resolved. ""
        // makes readPhotoBytes return null, so no photo row is added.
        jsonParams.put(PHOTO_FILE_PATH_KEY, photoFile == null ? "" : photoFile.getPath());

        final Activity activity = request.getNativeInterface().getActivity();
        // Results carrying other request codes are ignored and the listener stays registered for
        // them. On its own code it unregisters before answering, so the callback fires once for
        // that result.
        LifecycleListener lifecycleListener = new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == getAddContactRequestCode()) {
                    request.getNativeInterface().removeLifecycleListener(this);
                    // Any result other than RESULT_OK, including the user backing out with
                    // RESULT_CANCELED, is answered with ERROR.
                    if (resultCode == Activity.RESULT_OK) {
                        request.getCallback().callback(Response.SUCCESS);
                    } else {
                        request.getCallback().callback(Response.ERROR);
                    }
                }
            }
        };
        // The listener is registered before the chooser is shown, so it is in place before any
        // editor can return a result.
        request.getNativeInterface().addLifecycleListener(lifecycleListener);

        // The chooser shows two text items, and only the clicked index is used below.
        ContactChooser contactChooser = ContactChooser.create(new String[] {
            "创建联系人", "添加到现有联系人"
        });
        contactChooser.setOnItemClickListener(new ContactChooser.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent;
                // Index 0 opens a new-contact editor through Intents.Insert.ACTION on the contacts
                // directory type. Any other index uses ACTION_INSERT_OR_EDIT on the single-contact
                // item type, which lets the user pick an existing contact to add the data to.
                if (index == 0) {
                    intent = new Intent(Intents.Insert.ACTION);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                } else {
                    intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                }

                // The name goes in the NAME extra and the other fields go as data rows in the DATA
                // extra. buildContactValues runs at click time, so the photo file is read only
                // after the user chooses.
                intent.putExtra(Intents.Insert.NAME, nameBuilder.toString());
                intent.putParcelableArrayListExtra(Intents.Insert.DATA, getContactValues(Contact.this, jsonParams));
                // Asks the contacts editor to finish once saving completes, so control and the
                // result code return to the calling activity.
                intent.putExtra("finishActivityOnSaveCompleted", true);
                activity.startActivityForResult(intent, getAddContactRequestCode());
            }
        });
        // Uses the activity's platform FragmentManager. The activity comes from the native
        // interface and must be non-null by this point.
        contactChooser.show(activity.getFragmentManager());
    }

    // Builds one ContentValues per data row, each tagged with its MIMETYPE. Missing keys read as
    // "", and every row except the photo is added even when its value is empty. The editor
    // therefore receives empty nickname, note, phone, address, organization, website and email
    // rows for fields the page left out. The list is raw-typed and holds only ContentValues.
    public final ArrayList buildContactValues(JSONObject jsonParams) {
        String nickName;
        String remark;
        String photoFilePath;
        String mobilePhoneNumber;
        String addressCountry;
        String addressState;
        String addressCity;
        String addressStreet;
        String addressPostalCode;
        String organization;
        String title;
        String workFaxNumber;
        String workPhoneNumber;
        String hostNumber;
        String homeFaxNumber;
        String homePhoneNumber;
        String email;
        String url;
        String workAddressCountry;
        String workAddressState;
        String workAddressCity;
        String workAddressStreet;
        String workAddressPostalCode;

        nickName = jsonParams.optString(NICK_NAME_KEY);
        remark = jsonParams.optString(REMARK_KEY);
        photoFilePath = jsonParams.optString(PHOTO_FILE_PATH_KEY);
        organization = jsonParams.optString(ORGANIZATION_KEY);
        title = jsonParams.optString(TITLE_KEY);
        email = jsonParams.optString(EMAIL_KEY);
        url = jsonParams.optString(URL_KEY);
        mobilePhoneNumber = jsonParams.optString(MOBILE_PHONE_NUMBER_KEY);
        workFaxNumber = jsonParams.optString(WORK_FAX_NUMBER_KEY);
        workPhoneNumber = jsonParams.optString(WORK_PHONE_NUMBER_KEY);
        hostNumber = jsonParams.optString(HOST_NUMBER_KEY);
        homeFaxNumber = jsonParams.optString(HOME_FAX_NUMBER_KEY);
        homePhoneNumber = jsonParams.optString(HOME_PHONE_NUMBER_KEY);
        addressCountry = jsonParams.optString(ADDRESS_COUNTRY_KEY);
        addressState = jsonParams.optString(ADDRESS_STATE_KEY);
        addressCity = jsonParams.optString(ADDRESS_CITY_KEY);
        addressStreet = jsonParams.optString(ADDRESS_STREET_KEY);
        addressPostalCode = jsonParams.optString(ADDRESS_POSTAL_CODE_KEY);
        workAddressCountry = jsonParams.optString(WORK_ADDRESS_COUNTRY_KEY);
        workAddressState = jsonParams.optString(WORK_ADDRESS_STATE_KEY);
        workAddressCity = jsonParams.optString(WORK_ADDRESS_CITY_KEY);
        workAddressStreet = jsonParams.optString(WORK_ADDRESS_STREET_KEY);
        workAddressPostalCode = jsonParams.optString(WORK_ADDRESS_POSTAL_CODE_KEY);

        ArrayList contactValues = new ArrayList<>();
        ContentValues nicknameValues = new ContentValues();
        nicknameValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        nicknameValues.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickName);
        contactValues.add(nicknameValues);

        ContentValues noteValues = new ContentValues();
        noteValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        noteValues.put(ContactsContract.CommonDataKinds.Note.NOTE, remark);
        contactValues.add(noteValues);

        // The photo row is added only when bytes were read. An empty path or a failed read gives
        // null, and the row is left out.
        byte[] photoBytes = readPhotoBytes(photoFilePath);
        if (photoBytes != null) {
            ContentValues photoValues = new ContentValues();
            photoValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            photoValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photoBytes);
            contactValues.add(photoValues);
        }

        // Six phone rows share the Phone MIME type and differ only by TYPE: mobile, home, work,
        // company main (from hostNumber), home fax and work fax.
        ContentValues mobileValues = new ContentValues();
        mobileValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        mobileValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        mobileValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobilePhoneNumber);
        contactValues.add(mobileValues);

        ContentValues homePhoneValues = new ContentValues();
        homePhoneValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        homePhoneValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        homePhoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, homePhoneNumber);
        contactValues.add(homePhoneValues);

        ContentValues workPhoneValues = new ContentValues();
        workPhoneValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        workPhoneValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        workPhoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, workPhoneNumber);
        contactValues.add(workPhoneValues);

        ContentValues hostValues = new ContentValues();
        hostValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        hostValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
        hostValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, hostNumber);
        contactValues.add(hostValues);

        ContentValues homeFaxValues = new ContentValues();
        homeFaxValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        homeFaxValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
        homeFaxValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, homeFaxNumber);
        contactValues.add(homeFaxValues);

        ContentValues workFaxValues = new ContentValues();
        workFaxValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        workFaxValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        workFaxValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, workFaxNumber);
        contactValues.add(workFaxValues);

        ContentValues homeAddressValues = new ContentValues();
        homeAddressValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        homeAddressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        // The formatted address is a plain concatenation in country, state, city, street, postal
        // code order, with no separators. For example, "CN", "", "Hangzhou", "Main St 1" and
        // "310000" become "CNHangzhouMain St 1310000", and missing parts add nothing because they
        // read as "".
        homeAddressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addressCountry + addressState + addressCity + addressStreet
                + addressPostalCode);
        contactValues.add(homeAddressValues);

        ContentValues workAddressValues = new ContentValues();
        workAddressValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        workAddressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        // The work address is joined the same way from the work* params into a separate row typed
        // TYPE_WORK.
        workAddressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, workAddressCountry + workAddressState + workAddressCity
                + workAddressStreet + workAddressPostalCode);
        contactValues.add(workAddressValues);

        // Company and job title share one Organization row.
        ContentValues organizationValues = new ContentValues();
        organizationValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        organizationValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, organization);
        organizationValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, title);
        contactValues.add(organizationValues);

        // The url is saved as a homepage website.
        ContentValues websiteValues = new ContentValues();
        websiteValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        websiteValues.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
        websiteValues.put(ContactsContract.CommonDataKinds.Website.URL, url);
        contactValues.add(websiteValues);

        // The single email address is typed as home.
        ContentValues emailValues = new ContentValues();
        emailValues.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        emailValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
        emailValues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        contactValues.add(emailValues);

        return contactValues;
    }

    // Returns the whole file as bytes, or null for an empty path or when reading throws
    // IOException. The exception is logged as a warning and not rethrown, so a failed photo read
    // only drops the photo row.
    public final byte[] readPhotoBytes(String photoFilePath) {
        if (TextUtils.isEmpty(photoFilePath)) {
            Log.w(TAG, "photoFilePath is empty");
            return null;
        }
        try {
            return FileUtils.readFileAsBytes(photoFilePath);
        } catch (IOException e) {
            Log.w(TAG, "photoFilePath: ", e);
            return null;
        }
    }

    // Static accessor used from the anonymous listener and click handler to match results and
    // start the editor with the same code.
    public static int getAddContactRequestCode() {
        return ADD_CONTACT_REQUEST_CODE;
    }

    // Delegates to ext.buildContactValues, letting the click handler build the rows through
    // Contact.this.
    public static ArrayList getContactValues(Contact ext, JSONObject jsonParams) {
        return ext.buildContactValues(jsonParams);
    }
}
