package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * A tab's icon: the icon, or the selected icon while the tab is selected. Paths without a scheme
 * are taken in the app's root folder.
 */
public class TabIconView extends SimpleDraweeView {
    private Uri iconUri;
    private Uri selectedIconUri;

    public TabIconView(Context context) {
        super(context);
    }

    public void setIconUrls(String iconUrl, String selectedIconUrl, String rootPath) {
        iconUri = toUri(iconUrl, rootPath);
        selectedIconUri = toUri(selectedIconUrl, rootPath);
        showIcon();
    }

    public boolean hasIcon() {
        return iconUri != null || selectedIconUri != null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showIcon();
    }

    private void showIcon() {
        Uri uri = isSelected() && selectedIconUri != null ? selectedIconUri : iconUri;
        setImageURI(uri);
    }

    private static Uri toUri(String path, String rootPath) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        return Uri.fromFile(rootPath == null ? new File(path) : new File(rootPath, path));
    }
}
