package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private Activity activity;

    /** The contacts app's phone numbers: Ann (two numbers) and Bob. */
    public static class Phones extends ContentProvider {
        private static final Object[][] ROWS = {{1L, "Ann", "100"}, {2L, "Bob", "200"}, {3L, "Ann", "101"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
            for (Object[] row : ROWS) {
                if ((id < 0 || id == (Long) row[0]) && (args == null || args[0].equals(row[1]))) {
                    cursor.addRow(new Object[]{row[1], row[2]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void pickAnswersTheNumberChosenInTheContactsApp() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.contact");

        page.invoke(Contact.FEATURE_NAME, Contact.ACTION_PICK, "{}");
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 3000 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivityForResult();
            Thread.sleep(10);
        }
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        page.hybridManager.onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 2)));

        assertTrue(page.awaitAnswers(1));
        JSONObject picked = (JSONObject) page.answers.get(0).getContent();
        assertEquals("Bob", picked.getString("displayName"));
        assertEquals("200", picked.getString("number"));
    }

    @Test
    public void listAndQueryNumberReadTheContacts() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.contactlist");

        page.invoke(Contact.FEATURE_NAME, Contact.ACTION_LIST, "{}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Contact.FEATURE_NAME, Contact.ACTION_QUERY_NUMBER, "{\"displayName\":\"Ann\"}");
        assertTrue(page.awaitAnswers(2));

        assertEquals(3, ((JSONObject) page.answers.get(0).getContent()).getJSONArray("contactList").length());
        JSONArray numbers = ((JSONObject) page.answers.get(1).getContent()).getJSONArray("numbers");
        assertEquals("[\"100\",\"101\"]", numbers.toString());
    }
}
