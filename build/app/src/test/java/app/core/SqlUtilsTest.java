package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlUtilsTest {
    private static final String AUTHORITY = "app.core.test.records";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/items");

    private RecordingProvider provider;

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(RecordingProvider.class, AUTHORITY);
    }

    @Test
    public void queryResolverJoinsColumnsAndOperatorsWithPlaceholders() {
        Cursor cursor = SqlUtils.queryResolver(RuntimeEnvironment.getApplication(), URI, null,
                new String[] {"name", "size"}, new String[] {"=", ">"}, new String[] {"a", "3"}, null);

        assertEquals(1, cursor.getCount());
        assertEquals("name = ? AND size > ?", provider.selection);
        assertArrayEquals(new String[] {"a", "3"}, provider.selectionArgs);
    }

    @Test
    public void queryResolverWithoutSelectionAsksForEverything() {
        SqlUtils.queryResolver(RuntimeEnvironment.getApplication(), URI, null, null, null, null, null);

        assertNull(provider.selection);
        assertNull(provider.selectionArgs);
    }

    @Test
    public void queryResolverRefusesArraysOfDifferentLengthsAndArgsWithoutSelection() {
        try {
            SqlUtils.queryResolver(RuntimeEnvironment.getApplication(), URI, null,
                    new String[] {"name", "size"}, new String[] {"="}, new String[] {"a", "3"}, null);
            fail("operators shorter than the columns");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SqlUtils.queryResolver(RuntimeEnvironment.getApplication(), URI, null, null, null,
                    new String[] {"a"}, null);
            fail("args without a selection");
        } catch (IllegalArgumentException expected) {
        }
        assertNull(provider.selection);
    }

    public static class RecordingProvider extends ContentProvider {
        String selection;
        String[] selectionArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(new String[] {"name"});
            cursor.addRow(new Object[] {"a"});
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
