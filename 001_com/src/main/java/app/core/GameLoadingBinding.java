/*
 * Holds typed references to the views of the game_loading layout: a root RelativeLayout, an anchor
 * view, big and small SimpleDraweeView icons, a GameAVLoadingIndicatorView, a bottom message
 * LinearLayout and four TextViews. The inflate overloads inflate the layout and pass the root to
 * bind. bind finds each child by ID and builds the binding, or throws if a required view is
 * absent.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nearme.instant.game.view.GameAVLoadingIndicatorView;
import com.nearme.instant.quickgame.R;

public final class GameLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View anchor;

  @NonNull
  public final SimpleDraweeView bigGameIcon;

  @NonNull
  public final GameAVLoadingIndicatorView circleProgress;

  @NonNull
  public final LinearLayout gameBottomMessage;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final TextView loadingSlogan;

  /**
   * Filled from a view whose resource ID differs from this field's name, so searching the layout
   * for this name finds nothing.
   */
  @NonNull
  public final TextView vendorHint;

  @NonNull
  public final TextView progress;

  @NonNull
  public final SimpleDraweeView smallGameIcon;

  public GameLoadingBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull SimpleDraweeView bigGameIcon,
      @NonNull GameAVLoadingIndicatorView circleProgress,
      @NonNull LinearLayout gameBottomMessage, @NonNull TextView gameName,
      @NonNull TextView loadingSlogan, @NonNull TextView vendorHint, @NonNull TextView progress,
      @NonNull SimpleDraweeView smallGameIcon) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.bigGameIcon = bigGameIcon;
    this.circleProgress = circleProgress;
    this.gameBottomMessage = gameBottomMessage;
    this.gameName = gameName;
    this.loadingSlogan = loadingSlogan;
    this.vendorHint = vendorHint;
    this.progress = progress;
    this.smallGameIcon = smallGameIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutParams are generated for it, but never lets the inflater attach. The
    // returned view is the layout root rather than parent, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.game_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so any break leaves id holding the first missing view's
    // ID; later views are not checked.
    missingId: {
      id = R.id.anchor;
      // Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.big_game_icon;
      SimpleDraweeView bigGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (bigGameIcon == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      GameAVLoadingIndicatorView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.game_bottom_message;
      LinearLayout gameBottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (gameBottomMessage == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.loading_slogan;
      TextView loadingSlogan = ViewBindings.findChildViewById(rootView, id);
      if (loadingSlogan == null) {
        break missingId;
      }

      id = R.id.oppo_hint;
      TextView vendorHint = ViewBindings.findChildViewById(rootView, id);
      if (vendorHint == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.small_game_icon;
      SimpleDraweeView smallGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallGameIcon == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the view given to bind must be a RelativeLayout
      // or a ClassCastException is thrown.
      return new GameLoadingBinding((RelativeLayout) rootView, anchor, bigGameIcon, circleProgress,
          gameBottomMessage, gameName, loadingSlogan, vendorHint, progress, smallGameIcon);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
