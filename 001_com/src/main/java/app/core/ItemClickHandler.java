/*
 * Click listener that keeps thirteen values captured when a permission item's menu is built and,
 * on each click, forwards them with the click arguments to PermissionAdapter.dispatchItemClick.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.garberex.appcompat.poplist.COUIClickSelectMenu;

import java.util.ArrayList;

import org.brivirel.bridge.permission.RuntimePermissionProvider;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final ArrayList items;

    public final String title;

    public final PermissionAdapter presenter;

    public final int position;

    public final RuntimePermissionProvider permissionProvider;

    public final String permissionName;

    public final String[] permissions;

    public final boolean showDialog;

    public final PermissionItem callbackHolder;

    public final String key;

    public final String label;

    public final PermissionAdapter.PermissionViewHolder listener;

    public final COUIClickSelectMenu menu;

    /**
     * Every field is final and set only here; the handler keeps references, so later changes to
     * the items list or the permissions array are seen when a click arrives.
     */
    public ItemClickHandler(ArrayList items, String title, PermissionAdapter presenter, int position, RuntimePermissionProvider permissionProvider, String permissionName, String[] permissions, boolean showDialog, PermissionItem callbackHolder, String key, String label, PermissionAdapter.PermissionViewHolder listener, COUIClickSelectMenu menu) {
        this.items = items;
        this.title = title;
        this.presenter = presenter;
        this.position = position;
        this.permissionProvider = permissionProvider;
        this.permissionName = permissionName;
        this.permissions = permissions;
        this.showDialog = showDialog;
        this.callbackHolder = callbackHolder;
        this.key = key;
        this.label = label;
        this.listener = listener;
        this.menu = menu;
    }

    /**
     * Passes the stored values in constructor order, then parent, view, index and id, so the order
     * must match dispatchItemClick's parameters exactly; several of them are Strings, so swapping
     * two would still compile.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        PermissionAdapter.dispatchItemClick(this.items, this.title, this.presenter, this.position, this.permissionProvider, this.permissionName, this.permissions, this.showDialog, this.callbackHolder, this.key, this.label, this.listener, this.menu, parent, view, index, id);
    }
}
