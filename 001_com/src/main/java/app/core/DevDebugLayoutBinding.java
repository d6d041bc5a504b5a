/*
 * Holds typed references to the views of the qg_dev_debug_layout layout: a root LinearLayout, a
 * TextView field named but, four AppCompatButtons, a container and two info TextViews. The inflate
 * overloads inflate the layout and hand its root to bind. bind looks up each child by ID and
 * builds the binding, or throws if a required view is absent.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nearme.instant.quickgame.R;

public final class DevDebugLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView but;

  @NonNull
  public final AppCompatButton clearAccountCache;

  @NonNull
  public final AppCompatButton clearCache;

  @NonNull
  public final AppCompatButton clearGame;

  @NonNull
  public final AppCompatButton clearImei;

  @NonNull
  public final LinearLayout container;

  /**
   * Refers to the same view object as rootView; bind fills both from the one root.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView monitorInfo;

  @NonNull
  public final TextView platformInfo;

  public DevDebugLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView but,
      @NonNull AppCompatButton clearAccountCache, @NonNull AppCompatButton clearCache,
      @NonNull AppCompatButton clearGame, @NonNull AppCompatButton clearImei,
      @NonNull LinearLayout container, @NonNull LinearLayout root, @NonNull TextView monitorInfo,
      @NonNull TextView platformInfo) {
    this.rootView = rootView;
    this.but = but;
    this.clearAccountCache = clearAccountCache;
    this.clearCache = clearCache;
    this.clearGame = clearGame;
    this.clearImei = clearImei;
    this.container = container;
    this.root = root;
    this.monitorInfo = monitorInfo;
    this.platformInfo = platformInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevDebugLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevDebugLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutParams can be generated for it, but never lets the inflater attach.
    // The returned view is therefore the layout root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.qg_dev_debug_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevDebugLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view; views after it are not checked.
    missingId: {
      id = R.id.but;
      TextView but = ViewBindings.findChildViewById(rootView, id);
      if (but == null) {
        break missingId;
      }

      id = R.id.clear_account_cache;
      AppCompatButton clearAccountCache = ViewBindings.findChildViewById(rootView, id);
      if (clearAccountCache == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      AppCompatButton clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.clear_game;
      AppCompatButton clearGame = ViewBindings.findChildViewById(rootView, id);
      if (clearGame == null) {
        break missingId;
      }

      id = R.id.clear_imei;
      AppCompatButton clearImei = ViewBindings.findChildViewById(rootView, id);
      if (clearImei == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the view passed to bind must be a LinearLayout
      // or a ClassCastException is thrown.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.monitor_info;
      TextView monitorInfo = ViewBindings.findChildViewById(rootView, id);
      if (monitorInfo == null) {
        break missingId;
      }

      id = R.id.platform_info;
      TextView platformInfo = ViewBindings.findChildViewById(rootView, id);
      if (platformInfo == null) {
        break missingId;
      }

      return new DevDebugLayoutBinding((LinearLayout) rootView, but, clearAccountCache, clearCache,
          clearGame, clearImei, container, root, monitorInfo, platformInfo);
    }
    // Resolves the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
