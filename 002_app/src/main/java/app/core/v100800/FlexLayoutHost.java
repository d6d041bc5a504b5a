/*
 * Defines a host contract for a flex-box style layout built on a RecyclerView. It exposes read and
 * write access to the flex direction, wrapping, justification, alignment and item spacing, plus
 * queries for item count, line counts, first visible position and an item's index. It also
 * receives the FlexRecyclerView to work with and can turn scrolling on or off.
 */
package app.core.v100800;

import android.view.View;

import androidx.recyclerview.widget.FlexRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

public interface FlexLayoutHost {
   int getAlignItems();

   View getContentView();

   int getFirstVisiblePosition();

   int getFlexDirection();

   int getFlexItemCount();

   int getFlexLineCount();

   int getItemIndex(View view);

   int getItemSpacing();

   int getJustifyContent();

   RecyclerView.LayoutManager getLayoutManager();

   int getLineCount();

   boolean isItemVisible();

   boolean isWrapEnabled();

   void setFlexDirection(int direction);

   void setItemSpacing(int first, int second);

   void setJustifyContent(int justifyContent);

   void setRecyclerView(FlexRecyclerView recyclerView);

   void setScrollEnabled(boolean enabled);

   void setWrapEnabled(boolean enabled);
}
