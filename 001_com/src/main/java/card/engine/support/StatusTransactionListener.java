package card.engine.support;

import android.util.SparseArray;

import com.nearme.instant.xcard.CardStatus;
import com.nearme.instant.xcard.ICardStatusListener;
import com.nearme.transaction.TransactionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each status query's result to the listener added under the query's code (the
 * transaction's type), once: the listener is dropped when its answer is given. A failed query
 * answers an empty list.
 */
public class StatusTransactionListener implements TransactionListener<List<CardStatus>> {
    private final SparseArray<ICardStatusListener> mListeners = new SparseArray<>();

    public synchronized void addListener(int code, ICardStatusListener listener) {
        mListeners.put(code, listener);
    }

    private synchronized ICardStatusListener removeListener(int code) {
        ICardStatusListener listener = mListeners.get(code);
        mListeners.remove(code);
        return listener;
    }

    @Override
    public void onTransactionSucess(int type, int id, int code, List<CardStatus> resultData) {
        ICardStatusListener listener = removeListener(type);
        if (listener != null) {
            listener.onGetStatus(resultData);
        }
    }

    @Override
    public void onTransactionFailed(int type, int id, int code, Object resultData) {
        ICardStatusListener listener = removeListener(type);
        if (listener != null) {
            listener.onGetStatus(new ArrayList<>());
        }
    }
}
