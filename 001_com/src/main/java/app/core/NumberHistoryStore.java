package app.core;

import java.util.List;

/**
 * The phone numbers a user entered before, newest first.
 */
public interface NumberHistoryStore {

    boolean removeNumber(String number);

    boolean addNumber(String number);

    List<String> getAll();
}
