/*
 * Feeds the recent-apps list. setHistoryData stores the list, decides whether to highlight the
 * first row (when it is the app currently running), and rebinds every row. Each row shows an icon
 * through the foreground view's loader, a name cut to six characters, and an extra top margin on
 * the first row. A tap routes through invokeNewSchemeAndFinishSelf, using the model kept in the
 * row's tag.
 */
package com.baidu.swan.apps.landscapedevice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import java.util.List;

/**
 * 横屏设备最近打开历史列表adapter
 */
public class LandscapeDeviceHistoryAdapter extends RecyclerView.Adapter<LandscapeDeviceHistoryAdapter.LandscapeDeviceHistoryHolder>
        implements View.OnClickListener {

    /**
     * Held by reference as passed in; null counts as an empty list.
     */
    private List<LandscapeDeviceDataModel> mHistoryData;

    /**
     * 历史列表第一个是当前小程序时，选中第一个item
     */
    private boolean mSelectFirstItem;

    private static final String APP_NAME_SUFFIX = "…";
    /**
     * 横屏设备小程序列表展示的应用名称最大长度
     */
    private static final int MAX_NAME_LENGTH = 6;

    public static class LandscapeDeviceHistoryHolder extends RecyclerView.ViewHolder {

        ViewGroup contentRoot;
        ImageView appIcon;
        TextView appName;

        public LandscapeDeviceHistoryHolder(@NonNull View itemView) {
            super(itemView);
            contentRoot = itemView.findViewById(R.id.history_item_content_root);
            appIcon = itemView.findViewById(R.id.history_item_aiapps_icon);
            appName = itemView.findViewById(R.id.history_item_aiapps_name);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mHistoryData == null ? 0 : mHistoryData.size();
    }

    /**
     * The adapter is the single click listener for all rows; rows without a data model tag are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (!(tag instanceof LandscapeDeviceDataModel)) {
            return;
        }
        final LandscapeDeviceDataModel historyModel = (LandscapeDeviceDataModel) tag;
        LandscapeDeviceForegroundView.invokeNewSchemeAndFinishSelf(historyModel.getAppId(), historyModel.getSchema());
    }

    public void setHistoryData(List<LandscapeDeviceDataModel> historyData) {
        this.mHistoryData = historyData;
        // Decided once per data set, using the app id at that moment: true only for a non-empty
        // list whose first entry has the current app id.
        mSelectFirstItem = mHistoryData != null && !mHistoryData.isEmpty()
                && TextUtils.equals(mHistoryData.get(0).getAppId(), Swan.get().getAppId());
        // Every row is rebound, so the highlight and the margins are reapplied.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LandscapeDeviceHistoryHolder holder, int position) {
        // Guards against a list that is null or shorter than the requested position.
        if (mHistoryData == null || mHistoryData.size() <= position) {
            return;
        }

        final LandscapeDeviceDataModel historyModel = mHistoryData.get(position);

        // fresco显示应用图标
        LandscapeDeviceForegroundView.loadAppIconToImageView(holder.appIcon, historyModel.getImageUrl());
        // 显示应用名
        final String appName = historyModel.getAppName();
        String displayName = appName;
        if (appName != null) {
            final int length = appName.length();
            // Names longer than six characters keep five characters plus the suffix, so the result
            // is six long. For example, "ABCDEFGH" becomes "ABCDE…". A name of exactly six
            // characters is shown unchanged, and a null name is passed to setText as it is.
            if (length > MAX_NAME_LENGTH) {
                displayName = appName.substring(0, MAX_NAME_LENGTH - 1) + APP_NAME_SUFFIX;
            }
        }
        holder.appName.setText(displayName);

        // 如果是第一个元素，且为当前小程序，则选中第一个item
        if ((mSelectFirstItem) && position == 0) {
            holder.contentRoot.setBackgroundResource(R.drawable.swanapp_activity_landscape_history_select_bg);
        } else {
            // Holders are recycled, so the highlight must be cleared explicitly on every other
            // row.
            holder.contentRoot.setBackground(null);
        }

        // 第一个item的上边距需要加上状态栏高度和列表顶部间距
        final LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) holder.contentRoot.getLayoutParams();
        // The first row sits below the status bar plus the list top margin. Other rows reset to
        // zero, because a recycled holder may still carry the first row's margin.
        if (position == 0) {
            layoutParams.topMargin = SwanAppUIUtils.getStatusBarHeight()
                    + holder.contentRoot.getResources().getDimensionPixelSize(R.dimen.swan_app_landscape_device_list_top_margin);
        } else {
            layoutParams.topMargin = 0;
        }

        // onClick reads this tag to get the row's app id and scheme.
        holder.itemView.setTag(historyModel);
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public LandscapeDeviceHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 转换为view
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swanapp_activity_landscape_info_history_item,
                parent, false);

        return new LandscapeDeviceHistoryHolder(itemView);
    }

}
