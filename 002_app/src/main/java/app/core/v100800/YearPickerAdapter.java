/*
 * RecyclerView adapter that shows one year per row in a TextView inflated from mtrl_calendar_year.
 * A row's year is its position plus a base value read from the bound picker data. Text and content
 * description are both formatted with the default locale, and the current year selects a different
 * style entry from the other years.
 */
package app.core.v100800;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.card.R;

import java.util.Calendar;
import java.util.Locale;

public final class YearPickerAdapter extends RecyclerView.Adapter {
    public final com.google.android.material.datepicker.b bindings;

    public YearPickerAdapter(com.google.android.material.datepicker.b calendar) {
        this.bindings = calendar;
    }

    @Override
    public final int getItemCount() {
        return this.bindings.d.g;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        YearViewHolder holder = (YearViewHolder) viewHolder;
        com.google.android.material.datepicker.b calendar = this.bindings;
        // Example: a base of 2000 at position 5 gives the year 2005.
        int i2 = calendar.d.a.e + i;
        String string = holder.textView.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        TextView textView = holder.textView;
        // Formatting with the default locale shows the digits in the user's number system.
        textView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(i2)));
        textView.setContentDescription(String.format(string, Integer.valueOf(i2)));
        CalendarStyles styles = calendar.l;
        // Field 1 of Calendar is Calendar.YEAR, so only the current year gets todayYear.
        ItemStyle style = ResultListener.toCalendar(Calendar.getInstance()).get(1) == i2 ? styles.todayYear : styles.year;
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the view to the parent itself.
        return new YearViewHolder((TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_year, viewGroup, false));
    }
}
