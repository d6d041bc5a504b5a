/*
 * On each click, the listener hands the floating view, activity, frame task item, view and index
 * it captured at construction to FloatingView.handleFrameTaskClick.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;

public final class TaskButtonClickListener implements View.OnClickListener {
   public final FloatingView floatingView;
   public final Activity activity;
   public final FloatingFrameTaskItem frameTaskItem;
   public final View view;
   public final Integer index;

   public TaskButtonClickListener(FloatingView floatingView, Activity activity, FloatingFrameTaskItem frameTaskItem, View view, Integer index) {
      this.floatingView = floatingView;
      this.activity = activity;
      this.frameTaskItem = frameTaskItem;
      this.view = view;
      this.index = index;
   }

   @Override
   public final void onClick(View clickedView) {
      // Both the captured view and clickedView are passed, so the handler gets the stored view as
      // well as whichever view fired the event.
      FloatingView.handleFrameTaskClick(this.floatingView, this.activity, this.frameTaskItem, this.view, this.index, clickedView);
   }
}
