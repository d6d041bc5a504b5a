/*
 * Turns an AbsPanel into a swipeable bottom sheet. onInit finds the collapsed layout, attaches a
 * BottomSheetBehavior to the content frame and inflates the subclass's getContentLayout() into it.
 * Every later method drives that behavior, so onInit must run before onShown, onAttached or the
 * helper setters. Collapsed is the resting state; a control view or a list scrolled to its bottom
 * expands the sheet, and hiding it dismisses the panel.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.brivirel.analyzer.panels.AbsPanel;
import org.brivirel.analyzer.views.CollapsedLayout;
import org.brivirel.analyzer.views.SlideMonitoredRecyclerView;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.runtime.R;

public abstract class BottomSheetPanel extends AbsPanel {

	/**
	 * Passed through DisplayUtil.dip2Pixel before it reaches setPeekHeight.
	 */
	public static final int peekHeight = 350;
	public CollapsedLayout collapsedLayout;
	public BottomSheetBehavior<FrameLayout> behavior;

	public BottomSheetPanel(Context context, String url, int sessionId) {
		super(context, url, sessionId);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_analyzer_collapsed;
	}

	@CallSuper
	@Override
	public void onInit() {
		super.onInit();
		collapsedLayout = (CollapsedLayout) findViewById(R.id.collapsed_layout);
		FrameLayout bottomSheet = (FrameLayout) findViewById(
			R.id.layout_analyzer_collapsed_content_stub);
		behavior = BottomSheetBehavior.from(bottomSheet);
		behavior.setPeekHeight(DisplayUtil.dip2Pixel(getContext(), peekHeight));
		// Lets the sheet be swiped fully down; reaching STATE_HIDDEN then dismisses the whole
		// panel.
		behavior.setHideable(true);
		behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					dismiss();
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			}
		});
		// Inflated against bottomSheet without attaching, then added with explicit MATCH_PARENT
		// params so the content fills the sheet.
		final View content =
			LayoutInflater.from(getContext()).inflate(getContentLayout(), bottomSheet, false);
		bottomSheet.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}


	@CallSuper
	@Override
	public void onShown() {
		// behavior is only set in onInit(), so onShown() and onAttached() assume onInit() ran first.
		behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	public void setCollapsedViews(List<View> views) {
		if (collapsedLayout != null && views != null && !views.isEmpty()) {
			collapsedLayout.b(views);
		}
	}


	public void setControlView(View controlView) {
		if (collapsedLayout == null) {
			return;
		}
		if (controlView != null) {
			// Toggles only between collapsed and expanded; clicks while dragging, settling or
			// hidden are ignored.
			controlView.setOnClickListener(v -> {
				if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				} else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}
			});
		}
	}


	@CallSuper
	@Override
	public void onAttached() {
		super.onAttached();
		behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	public void setUpRecyclerView(SlideMonitoredRecyclerView rv) {
		if (rv != null && behavior != null) {
			// Expands only from collapsed when the list reports reaching its bottom; does nothing
			// if called before onInit.
			rv.setOnSlideToBottomListener(() -> {
				if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			});
		}
	}

	public abstract int getContentLayout();
}
