/*
 * RecyclerView adapter that lists LocationInfo places as rows, each with a name, an address and a
 * radio mark. The row at selectedIndex, initially 0, shows the selected icon, and every other row
 * has its image cleared. A row click goes to the OnPoiClickListener, if one is set, with the row's
 * current adapter position and its item. The caller owns the list, and both item count and binding
 * read it directly.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.brivirel.features.R;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder>{
    public Context context;
    public List<LocationInfo> items;
    /**
     * setSelectedIndex only stores the index, so the mark moves only when rows are bound again,
     * for example after the caller notifies the adapter.
     */
    public int selectedIndex;
    public OnPoiClickListener listener;

    public PoiAdapter(Context context, List<LocationInfo> items) {
        this.items = items;
        this.context = context;
        this.selectedIndex = 0;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_location_poi_item, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PoiViewHolder holder, int position) {
        final LocationInfo item = items.get(position);
        // An empty name moves the address into the name view, so a row with name "" and address
        // "Main St" shows a single line, "Main St".
        if (TextUtils.isEmpty(item.name)) {
            holder.addressView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            // The text is reset too, since a recycled holder may still show an earlier row's
            // address.
            holder.addressView.setText("");
            holder.nameView.setText(item.address);
        } else if (TextUtils.isEmpty(item.address)) {
            holder.addressView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.addressView.setText("");
            holder.nameView.setText(item.name);
        } else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.addressView.setText(item.address);
            holder.nameView.setText(item.name);
        }

        if (selectedIndex == position) {
            holder.checkView.setImageResource(R.mipmap.icon_radio_selected);
        } else {
            holder.checkView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves made after
                    // binding, while item is the one captured at bind.
                    listener.onPoiClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnPoiClickListener {
        void onPoiClick(int i, LocationInfo item);
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, addressView;

        public ImageView checkView;

        public PoiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_poi_name);
            addressView = itemView.findViewById(R.id.tv_poi_address);
            checkView = itemView.findViewById(R.id.img_choose_poi);
        }
    }
}
