/*
 * View binding for the layout_game_test layout. inflate creates the view tree and hands it to
 * bind. bind looks up ten required buttons by id and builds the binding from them. If any button
 * is missing, bind throws a NullPointerException naming the first missing id instead of returning
 * a partial binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nearme.instant.quickgame.R;

public final class LayoutGameTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btClick1;

  @NonNull
  public final Button btClick10;

  @NonNull
  public final Button btClick2;

  @NonNull
  public final Button btClick3;

  @NonNull
  public final Button btClick4;

  @NonNull
  public final Button btClick5;

  @NonNull
  public final Button btClick6;

  @NonNull
  public final Button btClick7;

  @NonNull
  public final Button btClick8;

  @NonNull
  public final Button btClick9;

  /**
   * Arguments follow the lookup order in bind (1, 10, 2 through 9), not numeric order. A reordered
   * call would attach buttons to the wrong fields without any error.
   */
  public LayoutGameTestBinding(@NonNull ConstraintLayout root, @NonNull Button btClick1,
      @NonNull Button btClick10, @NonNull Button btClick2, @NonNull Button btClick3,
      @NonNull Button btClick4, @NonNull Button btClick5, @NonNull Button btClick6,
      @NonNull Button btClick7, @NonNull Button btClick8, @NonNull Button btClick9) {
    this.root = root;
    this.btClick1 = btClick1;
    this.btClick10 = btClick10;
    this.btClick2 = btClick2;
    this.btClick3 = btClick3;
    this.btClick4 = btClick4;
    this.btClick5 = btClick5;
    this.btClick6 = btClick6;
    this.btClick7 = btClick7;
    this.btClick8 = btClick8;
    this.btClick9 = btClick9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGameTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view itself afterwards. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_game_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, leaving id at the failing view. For
    // example, if btClick3 is absent, ids 1, 10 and 2 resolve, id holds R.id.btClick3, and the
    // message ends with the resource name, such as "package:id/btClick3".
    missingId: {
      id = R.id.btClick1;
      Button btClick1 = ViewBindings.findChildViewById(rootView, id);
      if (btClick1 == null) {
        break missingId;
      }

      id = R.id.btClick10;
      Button btClick10 = ViewBindings.findChildViewById(rootView, id);
      if (btClick10 == null) {
        break missingId;
      }

      id = R.id.btClick2;
      Button btClick2 = ViewBindings.findChildViewById(rootView, id);
      if (btClick2 == null) {
        break missingId;
      }

      id = R.id.btClick3;
      Button btClick3 = ViewBindings.findChildViewById(rootView, id);
      if (btClick3 == null) {
        break missingId;
      }

      id = R.id.btClick4;
      Button btClick4 = ViewBindings.findChildViewById(rootView, id);
      if (btClick4 == null) {
        break missingId;
      }

      id = R.id.btClick5;
      Button btClick5 = ViewBindings.findChildViewById(rootView, id);
      if (btClick5 == null) {
        break missingId;
      }

      id = R.id.btClick6;
      Button btClick6 = ViewBindings.findChildViewById(rootView, id);
      if (btClick6 == null) {
        break missingId;
      }

      id = R.id.btClick7;
      Button btClick7 = ViewBindings.findChildViewById(rootView, id);
      if (btClick7 == null) {
        break missingId;
      }

      id = R.id.btClick8;
      Button btClick8 = ViewBindings.findChildViewById(rootView, id);
      if (btClick8 == null) {
        break missingId;
      }

      id = R.id.btClick9;
      Button btClick9 = ViewBindings.findChildViewById(rootView, id);
      if (btClick9 == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutGameTestBinding((ConstraintLayout) rootView, btClick1, btClick10, btClick2,
          btClick3, btClick4, btClick5, btClick6, btClick7, btClick8, btClick9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
