/*
 * Shows location search results in a RecyclerView, one row per LocationInfo with a name line and
 * an optional address line. Every occurrence of the current keyword in the name is colored.
 * Tapping a row reports the row's current position and its item to an optional listener. The
 * keyword is read only when a row is bound, so after setKeyword the rows change once they are
 * rebound.
 */
package app.core;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.common.utils.ColorUtil;
import org.brivirel.features.R;

public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiViewHolder> {

    public List<LocationInfo> items;
    public String keyword;
    public Context context;

    public PoiSearchAdapter(Context context, List<LocationInfo> items) {
        new ArrayList<>();
        // The list is kept by reference, so changes made to it later show up once the adapter is
        // notified.
        this.items = items;
        this.context = context;
    }

    public interface ItemClickListener {
        void onItemClick(int position, LocationInfo item);
    }

    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * No refresh happens here; bound rows keep their old highlighting until the adapter is
     * notified.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public PoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_location_poi_search_item, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoiViewHolder holder, int position) {
        // There are three layouts: with no name, the address goes in the name line without
        // highlighting; with no address, only the highlighted name shows; otherwise both lines
        // show.
        LocationInfo item = items.get(position);
        if (TextUtils.isEmpty(item.name)) {
            holder.addressView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            // The hidden view is cleared because a recycled holder still carries text from an
            // earlier row.
            holder.addressView.setText("");
            holder.nameView.setText(item.address);
        } else if (TextUtils.isEmpty(item.address)) {
            holder.addressView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.addressView.setText("");
            holder.nameView.setText(highlightKeyword(item.name));
        } else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.addressView.setText(item.address);
            holder.nameView.setText(highlightKeyword(item.name));
        }
        // A new listener is set on each bind and captures this item, but the position is read when
        // the click happens. That position can be NO_POSITION (-1) if the row has since been
        // removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SpannableString highlightKeyword(String fullString) {
        // With no keyword, the name comes back as a span-free copy.
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableString(fullString);
        }
        SpannableString spannableString = new SpannableString(fullString);
        // The keyword is quoted before compiling, so characters such as "(" or "*" match
        // literally.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(spannableString);
        // Each non-overlapping, case-sensitive match gets its own span; for keyword "ab" in
        // "abcab" the spans cover 0-2 and 3-5.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The same highlight color is parsed again for every match.
            @ColorInt final int color = ColorUtil.getColor("#0086FF");
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holds the name and address views, looked up once when the row is inflated.
     */
    public class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView addressView;

        public PoiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_poi_name);
            addressView = itemView.findViewById(R.id.tv_poi_address);
        }
    }
}
