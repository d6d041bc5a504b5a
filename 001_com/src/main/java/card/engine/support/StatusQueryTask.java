package card.engine.support;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.instant.xcard.CardStatus;
import com.nearme.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the platform's card status provider for the status of the given card uris (the provider
 * answers each as a row of uri and status). The query's code is the transaction's type, so the
 * listener can tell which query a result belongs to. A failed query answers an empty list.
 */
public class StatusQueryTask extends BaseTransaction<List<CardStatus>> {
    private static final Uri CONTENT_URI = Uri.parse("content://com.nearme.instant.card.status/*");

    private final Context mContext;
    private final String[] mPkgNames;

    public StatusQueryTask(Context context, int code, String[] pkgNames) {
        super(code, Priority.NORMAL);
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPkgNames = pkgNames;
    }

    @Override
    public List<CardStatus> onTask() {
        List<CardStatus> statusList = new ArrayList<>();
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = mContext.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
            if (client != null) {
                cursor = client.query(CONTENT_URI, null, null, mPkgNames, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CardStatus status = new CardStatus();
                    status.setUri(cursor.getString(0));
                    status.setStatus(cursor.getInt(1));
                    statusList.add(status);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusList.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.release();
            }
        }
        notifySuccess(statusList, 0);
        return statusList;
    }
}
