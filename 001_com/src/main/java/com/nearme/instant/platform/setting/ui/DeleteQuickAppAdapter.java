package com.nearme.instant.platform.setting.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.R;

import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.HistoryProvider;
import app.core.QuickAppHistoryItem;

/**
 * The quick apps of DeleteQuickAppFragment, each with a check box. Deleting removes the selected
 * apps from the history and cleans their data, as StorageCleanUtil.cleanCache does for every app.
 */
public class DeleteQuickAppAdapter extends RecyclerView.Adapter<DeleteQuickAppAdapter.ViewHolder> {

  private static final String TAG = "DeleteQuickAppAdapter";
  private final List<QuickAppHistoryItem> items;
  private final Context context;
  private final Map<String, Boolean> selectionMap;
  private SelectionListener listener;

  public DeleteQuickAppAdapter(List<QuickAppHistoryItem> items, Context context,
      Map<String, Boolean> selectionMap) {
    this.items = items;
    this.context = context;
    this.selectionMap = selectionMap;
  }

  public void setSelectionListener(SelectionListener listener) {
    this.listener = listener;
  }

  public List<QuickAppHistoryItem> getSelectedItems() {
    List<QuickAppHistoryItem> selected = new ArrayList<>();
    for (QuickAppHistoryItem item : items) {
      if (item.isChecked()) {
        selected.add(item);
      }
    }
    return selected;
  }

  public void setAllChecked(boolean checked) {
    for (QuickAppHistoryItem item : items) {
      item.setChecked(checked);
      selectionMap.put(item.getPackageName(), checked);
    }
    notifyDataSetChanged();
    notifySelection();
  }

  public void deleteSelectedAsync() {
    final List<QuickAppHistoryItem> selected = getSelectedItems();
    Executors.io().execute(() -> {
      HistoryProvider historyProvider =
          (HistoryProvider) ProviderManager.getDefault().getProvider("history");
      JSONArray pkgArray = new JSONArray();
      try {
        for (QuickAppHistoryItem item : selected) {
          historyProvider.hideUrl(item.getPackageName());
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("packageName", item.getPackageName());
          jsonObject.put("type", 0);
          pkgArray.put(jsonObject);
        }
      } catch (JSONException e) {
        LogUtility.w(TAG, "deleteSelected error", e);
      }
      historyProvider.cleanData(context, pkgArray);
      Executors.ui().execute(() -> {
        items.removeAll(selected);
        for (QuickAppHistoryItem item : selected) {
          selectionMap.remove(item.getPackageName());
        }
        notifyDataSetChanged();
        if (listener != null) {
          listener.onDataChanged();
        }
      });
    });
  }

  private void notifySelection() {
    if (listener != null) {
      listener.onSelectionChanged(getSelectedItems().size(), selectionMap);
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_history, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final QuickAppHistoryItem item = items.get(position);
    holder.titleView.setText(item.getName());
    if (!TextUtils.isEmpty(item.getIcon())) {
      holder.iconView.setImageURI(item.getIcon());
    }
    holder.checkBox.setChecked(item.isChecked());
    holder.checkBox.setOnClickListener(v -> {
      item.setChecked(!item.isChecked());
      selectionMap.put(item.getPackageName(), item.isChecked());
      notifySelection();
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public interface SelectionListener {
    void onSelectionChanged(int size, Map<String, Boolean> data);

    void onDataChanged();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final SimpleDraweeView iconView;
    final TextView titleView;
    final COUICheckBox checkBox;

    ViewHolder(View root) {
      super(root);
      iconView = root.findViewById(R.id.item_icon);
      titleView = root.findViewById(R.id.item_title);
      checkBox = root.findViewById(R.id.item_checkbox);
    }
  }
}
