package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nearme.instant.quickgame.R;

/**
 * The views of activity_game_fault_publish that GameFaultPublishActivity binds: the close and back
 * buttons, the popup's title, content and footer, and the recommended games' grid.
 */
public final class ActivityGameFaultPublishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final ImageView closeView;
  @NonNull
  public final TextView backButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final TextView footerText;
  @NonNull
  public final RecommendLayout recommendLayout;

  public ActivityGameFaultPublishBinding(@NonNull LinearLayout root) {
    this.root = root;
    closeView = root.findViewById(R.id.closeView);
    backButton = root.findViewById(R.id.backButton);
    titleText = root.findViewById(R.id.titleText);
    contentText = root.findViewById(R.id.contentText);
    footerText = root.findViewById(R.id.footerText);
    recommendLayout = new RecommendLayout(root.findViewById(R.id.recommendContainer), root.findViewById(R.id.recommendList));
  }

  /** The recommended games: a container shown once there are games, and their list. */
  public static final class RecommendLayout {
    @NonNull
    public final LinearLayout recommendContainer;
    @NonNull
    public final RecyclerView recommendList;

    public RecommendLayout(@NonNull LinearLayout recommendContainer, @NonNull RecyclerView recommendList) {
      this.recommendContainer = recommendContainer;
      this.recommendList = recommendList;
    }
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGameFaultPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameFaultPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_fault_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityGameFaultPublishBinding((LinearLayout) root);
  }
}
