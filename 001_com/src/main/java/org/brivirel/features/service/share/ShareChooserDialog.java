/*
 * Shows a bottom-sheet dialog with a grid of share platforms, passes the tapped one to a
 * PlatformSelectListener, and can log clicks to RuntimeStatisticsManager. Callers build it with a
 * context and a platform list, set the page name, reporting flag and listener, then call show.
 * show builds the dialog, wires the adapter and click handlers, and registers this object for
 * configuration changes and, on fold displays, for fold-screen changes. Those registrations are
 * undone by the dismiss listener set in show, by dismiss, and partly by the cancel handler. A
 * configuration change refreshes a showing dialog, while a fold-screen change closes it.
 */
package org.brivirel.features.service.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.FoldScreenManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.statistics.RuntimeStatisticsManager;

public final class ShareChooserDialog implements ConfigurationManager.ConfigurationListener,
        FoldScreenManager.FoldScreenChangeListener {
    public static final String TAG = "ShareChooserDialog";

    private Context context;
    /**
     * Stored as given and handed to the adapter in show; PlatformClickListener indexes this same
     * list by grid position, so the two stay in step.
     */
    private List<Platform> platforms;

    /**
     * Created anew on every show call and null before the first one, which isShowing,
     * onConfigurationChanged and dismiss check for.
     */
    private COUIBottomSheetDialog dialog;
    private GridView gridView;
    private PlatformAdapter adapter;
    private PlatformClickListener itemClickListener = new PlatformClickListener();

    /**
     * Sent as the first argument of every statistics event; stays empty unless setPageName is
     * called.
     */
    private String pageName = "";
    private PlatformSelectListener listener;
    /**
     * Off by default, so no statistics events are sent until setReportEnabled(true) is called.
     */
    private boolean reportEnabled = false;

    public ShareChooserDialog(Context context, List<Platform> platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    public void setReportEnabled(boolean value) {
        this.reportEnabled = value;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setListener(PlatformSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * pageName, reportEnabled and listener are read when a click happens, so setting them after
     * show still takes effect; each call replaces any earlier dialog and adapter.
     */
    public void show() {
        dialog =
                new COUIBottomSheetDialog(
                        context, com.support.panel.R.style.DefaultBottomSheetDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        COUIButton buttonCancel = (COUIButton) contentView.findViewById(R.id.share_cancel);
        gridView = (GridView) contentView.findViewById(R.id.share_gird);

        // A pan display or an unfolded fold screen gets five columns; any other screen gets four.
        if (FoldScreenUtil.getInstance().isPanDisplay()
                || (FoldScreenUtil.getInstance().isFoldWithOpenMode())) {
            gridView.setNumColumns(5);
        } else {
            gridView.setNumColumns(4);
        }

        adapter = new PlatformAdapter(context);
        adapter.setPlatforms(platforms);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(itemClickListener);
        buttonCancel.setOnClickListener(this::onCancelClick);
        // Runs however the dialog closes, so both registrations made below are released even when
        // dismiss is not called.
        dialog.setOnDismissListener(d -> {
            ConfigurationManager.getInstance().removeListener(this);
            if (FoldScreenUtil.getInstance().isFoldDisplay()) {
                FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
            }
        });

        dialog.setContentView(contentView);
        dialog.hideDragView();
        dialog.show();

        // Registered only once the dialog is shown, so the callbacks are active only while it can
        // be on screen; the fold listener is added under the same isFoldDisplay check used when
        // removing it.
        ConfigurationManager.getInstance().addListener(this);
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().addFoldScreenChangeListener(this);
        }
    }

    /**
     * Closing the dialog removes both listeners through its dismiss listener, however it is closed.
     * Assumes show has run, since dialog is dereferenced without a null check.
     */
    private void onCancelClick(View v) {
        // A cancel tap is reported before closing, with no position argument, unlike platform
        // taps.
        if (reportEnabled) {
            RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                    null, "share_pop", "第三方分享弹窗", null, "3006", "取消",
                    null);
        }

        dialog.dismiss();
        ConfigurationManager.getInstance().removeListener(this);
    }

    @Override
    public void onConfigurationChanged(HapConfiguration newConfig) {
        // A configuration change that arrives before show or after the dialog has closed is
        // ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.refresh();
        }
    }

    /**
     * Any fold state change closes the chooser rather than laying it out again; dismiss also drops
     * this fold listener.
     */
    @Override
    public void FoldScrennChange() {
        dismiss();
    }

    /**
     * Can be called at any time: the fold listener is removed whenever the device is a fold
     * display, while the dialog is closed and the configuration listener removed only if it is
     * currently showing.
     */
    public void dismiss() {
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            ConfigurationManager.getInstance().removeListener(this);
        }
    }

    public final class PlatformAdapter extends BaseAdapter {

        /**
         * A private empty list stands in for null input, so getCount returns 0 and the grid shows
         * no cells instead of throwing.
         */
        private final List<Platform> emptyList = new ArrayList<>();
        private List<Platform> platforms = emptyList;
        private LayoutInflater inflater;

        public PlatformAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setPlatforms(List<Platform> platforms) {
            this.platforms = platforms == null ? emptyList : platforms;
        }

        @Override
        public int getCount() {
            return platforms.size();
        }

        @Override
        public Object getItem(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The GridView reuses cells: a row view is inflated and given its ViewHolder tag only
            // when none is offered for reuse, and bindView depends on that tag being present.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_list_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindView(convertView, platforms.get(position));
            return convertView;
        }

        /**
         * Fills the cached icon and title views with this platform's icon resource and name,
         * overwriting whatever a reused cell showed before.
         */
        private void bindView(View convertView, Platform platform) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.icon.setImageResource(platform.mIcon);
            holder.title.setText(platform.mName);
        }

        public class ViewHolder {
            ImageView icon;
            TextView title;

            public ViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.text);
                icon = (ImageView) convertView.findViewById(R.id.icon);
            }
        }
    }

    public class PlatformClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the outer platforms list, which holds the same items the adapter displays, so
            // the position maps straight to the tapped platform.
            Platform platform = platforms.get(position);
            // The selection callback runs before any reporting and is skipped when no listener has
            // been set.
            if (listener != null) {
                listener.onPlatformSelected(platform);
            }

            if (reportEnabled) {
                // Each listed platform sends its own event code and label; the last argument is
                // the one-based grid position, so a tap on the first cell reports "1". Any
                // platform not listed sends nothing.
                switch (platform) {
                    case WEIXIN:
                        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                                null, "share_pop", "第三方分享弹窗", null, "3001", "微信好友",
                                String.valueOf(position + 1));
                        break;
                    case WEIXIN_CIRCLE:
                        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                                null, "share_pop", "第三方分享弹窗", null, "3002", "朋友圈",
                                String.valueOf(position + 1));
                        break;
                    case QQ:
                        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                                null, "share_pop", "第三方分享弹窗", null, "3003", "QQ",
                                String.valueOf(position + 1));
                        break;
                    case SYSTEM:
                        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                                null, "share_pop", "第三方分享弹窗", null, "3004", "...",
                                String.valueOf(position + 1));
                        break;
                    case WEIBO:
                        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(pageName,
                                null, "share_pop", "第三方分享弹窗", null, "3005", "微博",
                                String.valueOf(position + 1));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The listener for which platform is selected.
     */
    public interface PlatformSelectListener {

        /**
         * Called when the platform is selected.
         *
         * @param platform the selected platform
         */
        void onPlatformSelected(Platform platform);
    }
}
