package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The notification management list: one row per quick app (its icon, or the platform's when it has none, its name) with a
 * switch that turns the app's notifications on or off.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private final List<AppItemInfo> notifications;
    private final ApplicationInfo applicationInfo;
    private final Context context;

    public NotificationAdapter(List<AppItemInfo> notifications, ApplicationInfo applicationInfo, Context context) {
        this.notifications = notifications;
        this.applicationInfo = applicationInfo;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final Switch notify;

        Holder(LinearLayout row) {
            super(row);
            icon = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
            notify = (Switch) row.getChildAt(2);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new Switch(context));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AppItemInfo item = notifications.get(position);
        byte[] icon = item.getIcon();
        if (icon != null && icon.length > 0) {
            holder.icon.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else {
            holder.icon.setImageDrawable(applicationInfo.loadIcon(context.getPackageManager()));
        }
        holder.name.setText(item.getName());
        holder.notify.setOnCheckedChangeListener(null);
        holder.notify.setChecked(item.getNotify() == 1);
        holder.notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.setNotify(checked ? 1 : 0);
                if (checked) {
                    PackageSupportChecker.setNotifyEnabled(item.getPackageName());
                } else {
                    PackageSupportChecker.setNotifyDisabled(item.getPackageName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
