package org.brivirel.webviewfeature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;

import java.io.File;
import java.nio.file.Files;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.ExtensionLoader;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private Activity activity;
    private BridgeCall page;
    private AbstractExtension feature;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Contact.FEATURE_NAME);
    }

    @Test
    public void choosingCreateOpensTheContactInsertScreenWithTheFullName() {
        feature.invoke(page.request(Contact.FEATURE_NAME, Contact.ACTION_ADD_PHONE_CONTACT,
                "{\"firstName\":\"Wei\",\"middleName\":\"Xiao\",\"lastName\":\"Li\","
                        + "\"mobilePhoneNumber\":\"13800000000\"}"));
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.Intents.Insert.ACTION, started.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, started.getType());
        assertEquals("LiXiaoWei", started.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void withoutAFirstNameTheCallFailsAndNothingIsShown() {
        feature.invoke(page.request(Contact.FEATURE_NAME, Contact.ACTION_ADD_PHONE_CONTACT,
                "{\"lastName\":\"Li\"}"));

        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("firstName is null", page.answers.get(0).getContent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The photo the contacts app gets for photoFilePath: its bytes, or null when none is added. */
    private byte[] photoFor(String photoFilePath) {
        feature.invoke(page.request(Contact.FEATURE_NAME, Contact.ACTION_ADD_PHONE_CONTACT,
                "{\"firstName\":\"Wei\",\"photoFilePath\":\"" + photoFilePath + "\"}"));
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        for (ContentValues values : started.<ContentValues>getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA)) {
            if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Contacts.Data.MIMETYPE))) {
                return values.getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
            }
        }
        return null;
    }

    @Test
    public void thePhotoIsTheAppsOwnFileAndNoOtherFileOfTheHost() throws Exception {
        File photo = new File(page.applicationContext.getFilesDir(), "me.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        File other = new File(activity.getFilesDir(), "other.txt");
        Files.write(other.toPath(), new byte[] {4, 5, 6});

        assertNull(photoFor(other.getAbsolutePath()));
        assertArrayEquals(new byte[] {1, 2, 3}, photoFor("internal://files/me.png"));
    }
}
