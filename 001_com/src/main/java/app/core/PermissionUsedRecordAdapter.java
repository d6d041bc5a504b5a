/*
 * Shows permission usage history as a two-level list. The outer adapter binds one row per
 * PermissionUsageItem, with a date label and a nested RecyclerView. bindSubRecords gives that
 * nested view its own LinearLayoutManager and a PermissionRecordAdapter over the item's details.
 * The inner adapter turns each detail's permission string into a localized label, using the card
 * variant when the caller type is 1, and writes the time and count through a plural resource. Both
 * adapters share mContext for inflating layouts and reading resources.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.platform.setting.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PermissionUsedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "PermissionUsedRecordAdapter";
    public final Context mContext;
    public final List<PermissionUsageItem> mUsedItems;

    public PermissionUsedRecordAdapter(List<PermissionUsageItem> items, Context context){
        this.mUsedItems = items;
        this.mContext = context;
    }
    @Override
    public int getItemCount() {
        return mUsedItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PermissionItemHolder.
        PermissionItemHolder itemHolder = (PermissionItemHolder) holder;
        PermissionUsageItem permissionItem = mUsedItems.get(position);
        List<PermissionUsageDetail> list = permissionItem.getDetails();
        // Shows the six characters at indexes 5 to 10 of the date string. The string must be at
        // least 11 characters long, or substring throws StringIndexOutOfBoundsException.
        itemHolder.mDate.setText(permissionItem.getDate().substring(5,11));
        bindSubRecords(itemHolder.mContent, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.permission_used_item, parent, false);
        return new PermissionItemHolder(itemView);
    }

    /**
     * Builds a fresh inner adapter and layout manager on every bind, so a recycled row drops the
     * previous item's records. A null view returns before anything is attached.
     */
    public final void bindSubRecords(RecyclerView recyclerView, List<PermissionUsageDetail> recordList){
        PermissionRecordAdapter recordAdapter = new PermissionRecordAdapter(recordList);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(recordAdapter);
    }

    public static class PermissionItemHolder extends RecyclerView.ViewHolder{
        public TextView mDate;
        public RecyclerView mContent;
        public PermissionItemHolder(@NonNull View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.item_date);
            mContent = itemView.findViewById(R.id.item_content);
        }
    }

    /**
     * Not static, because it reads the outer mContext for inflation and resources.
     */
    public class PermissionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<PermissionUsageDetail> mRecord = new ArrayList();
        public PermissionRecordAdapter(List<PermissionUsageDetail> list){
            this.mRecord = list;
        }
        @Override
        public int getItemCount() {
            return this.mRecord.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PermissionRecordHolder recordHolder = (PermissionRecordHolder) holder;
            PermissionUsageDetail detail = mRecord.get(position);
            // Only these five permission strings set a label. For any other string neither switch
            // touches mName.
            switch (detail.getPermission()){
                case "android.permission.CAMERA":
                    recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_camera);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_location);
                    break;
                case "android.permission.RECORD_AUDIO":
                    recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_record);
                    break;
                case "hap.permission.ACCESS_CLIPBOARD":
                    recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_clipboard);
                    break;
                case "android.permission.READ_CONTACTS":
                    recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_contact);
                    break;
            }
            // Caller type 1 replaces the base label with the "by card" string for the same five
            // permissions.
            if(detail.getCallerType() == 1){
                switch (detail.getPermission()){
                    case "android.permission.CAMERA":
                        recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_camera_by_card);
                        break;
                    case "android.permission.ACCESS_FINE_LOCATION":
                        recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_location_by_card);
                        break;
                    case "android.permission.RECORD_AUDIO":
                        recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_microphone_by_card);
                        break;
                    case "hap.permission.ACCESS_CLIPBOARD":
                        recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_clikboard_by_card);
                        break;
                    case "android.permission.READ_CONTACTS":
                        recordHolder.mName.setText(org.brivirel.runtime.R.string.permission_used_contact_by_card);
                        break;
                }
            }
            // The concatenation yields "yyyy-MM-dd  HH:mm:ss" with two spaces, in the default
            // locale. substring(11,17) therefore takes the second space plus hour and minute, for
            // example " 09:05".
            Format format = new SimpleDateFormat("yyyy-MM-dd " + " " + "HH:mm:ss", Locale.getDefault());
            // getQuantityString picks the plural form from the count, then fills the format
            // arguments with the trimmed time followed by the count.
            recordHolder.mTime.setText(mContext.getResources().getQuantityString(org.brivirel.runtime.R.plurals.permission_usage, detail.getCount() , format.format(detail.getTime()).substring(11,17) , detail.getCount()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View recordView = LayoutInflater.from(mContext).inflate(R.layout.permission_used_sub_item, parent, false);
            return new PermissionRecordHolder(recordView);
        }

        public class PermissionRecordHolder extends RecyclerView.ViewHolder{
            public TextView mName;
            public TextView mTime;
            public TextView mExtra;
            public RecyclerView mExtraList;
            public PermissionRecordHolder(@NonNull View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.permission_name);
                mTime = itemView.findViewById(R.id.permission_time);
            }
        }
    }
}
