/*
 * Keeps up to three recent phone numbers, newest first, as one comma-joined string under a single
 * SystemSettings key. addNumber moves or inserts the number at the front and trims the list to
 * MAX_SIZE. removeNumber rewrites the string without the matching entries. getAll splits the
 * string back into a list, or returns null when nothing is stored. Each write returns the result
 * of putString.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brivirel.bridge.provider.SystemSettings;

public class PhoneNumberHistory implements NumberHistoryStore {
    public static final String SEPARATOR = ",";
    public static final int MAX_SIZE = 3;
    public static final String HISTORY_KEY = "PhoneNumber.History";

    @Override
    public boolean removeNumber(String number) {
        String numbers = SystemSettings.getInstance().getString(HISTORY_KEY, null);
        if (TextUtils.isEmpty(numbers)) {
            return false;
        }
        String[] arr = numbers.split(SEPARATOR);
        StringBuilder sb = new StringBuilder();
        for (String s : arr) {
            if (!s.equals(number)) {
                sb.append(s).append(SEPARATOR);
            }
        }
        // If every entry matched, an empty string is stored, which getAll then reports as null.
        return SystemSettings.getInstance().putString(HISTORY_KEY, sb.toString());
    }

    @Override
    public boolean addNumber(String number) {
        String numbers = SystemSettings.getInstance().getString(HISTORY_KEY, null);
        if (!TextUtils.isEmpty(numbers)) {
            String[] arr = numbers.split(SEPARATOR);
            List<String> list = new ArrayList<String>(Arrays.asList(arr));
            // remove drops the first equal entry. For example, with stored "a,b,c," and number
            // "b", the list becomes b,a,c and the rebuilt string is "b,a,c,".
            list.remove(number);
            list.add(0, number);
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = Math.min(list.size(), MAX_SIZE); i < size; i++) {
                sb.append(list.get(i)).append(SEPARATOR);
            }
            // On an empty store the number is saved alone with no trailing comma, while a rebuilt
            // list always ends with one; split accepts both forms.
            number = sb.toString();
        }
        return SystemSettings.getInstance().putString(HISTORY_KEY, number);
    }

    @Override
    public List<String> getAll() {
        String numbers = SystemSettings.getInstance().getString(HISTORY_KEY, null);
        if (TextUtils.isEmpty(numbers)) {
            return null;
        }
        String[] arr = numbers.split(SEPARATOR);
        return new ArrayList<String>(Arrays.asList(arr));
    }
}
