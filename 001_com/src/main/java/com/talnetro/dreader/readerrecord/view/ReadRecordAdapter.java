package com.talnetro.dreader.readerrecord.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetro.api.ResourceIds;
import com.talnetro.dreader.base.server.model.BookEntity;

import java.util.List;

/**
 * The read records list: the header view first, then one row per book with its name and the
 * chapter last read; in edit mode each row shows whether the screen has the book selected. A row
 * click reports action 3 to the item action listener, with the row's adapter position (the header
 * counts as position 0).
 */
public class ReadRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BOOK = 1;
    private static final int ACTION_ITEM = 3;

    public interface OnItemActionListener {
        void onItemAction(View view, int actionId, int position);
    }

    private final ReadRecordActivity activity;
    private final List<BookEntity> books;
    private View headerView;
    private boolean editMode;
    private OnItemActionListener itemActionListener;

    public ReadRecordAdapter(ReadRecordActivity activity, List<BookEntity> books) {
        this.activity = activity;
        this.books = books;
    }

    /** Sets the header view, shown above the books (the name its caller uses). */
    public void o(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public List<BookEntity> getData() {
        return books;
    }

    public BookEntity getItem(int index) {
        return index >= 0 && index < books.size() ? books.get(index) : null;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_BOOK;
    }

    @Override
    public int getItemCount() {
        return books.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout.dy_item_read_record, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            return;
        }
        BookEntity book = books.get(position - 1);
        View row = holder.itemView;
        ((TextView) row.findViewById(ResourceIds.Id.itemBookName)).setText(book.getName());
        ((TextView) row.findViewById(ResourceIds.Id.itemLatestChapter)).setText(book.getLatestReadChapter());
        CheckBox check = row.findViewById(ResourceIds.Id.itemCheck);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(activity.getSelectedIds().contains(book.getId()));
        row.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onItemAction(v, ACTION_ITEM, holder.getAdapterPosition());
            }
        });
    }
}
