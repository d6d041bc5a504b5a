/*
 * An invisible view that forwards its own window lifecycle to a single Callback: attaching,
 * detaching and window visibility changes are each passed on. A callback set while the view is
 * already attached is told about the attachment at once, so a late listener does not miss it.
 */
package com.ixtavio.mobad.video.player.view;

import android.content.Context;
import android.view.View;

public class EmptyView extends View {
	private boolean mAttach = false;
	private Callback mCallback;
	private volatile boolean mViewVisibility = false;
	
	public EmptyView(Context context) {
		super(context);
	}	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttach = true;
		if (mCallback != null) {
			mCallback.onAttachToWindow();
		}
	}		
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
		mAttach = false;
		if (mCallback != null) {
			mCallback.onDetachFromWindow();
		}
	}   

	/**
	 * Repeated values return early, so the callback hears only transitions; because the field
	 * starts false, a first report of false is dropped.
	 */
	public void onViewVisibility(boolean isViewVisibility) {
	    if (mViewVisibility != isViewVisibility) {
	        mViewVisibility = isViewVisibility;
	    } else {
	        return;
	    }
	    if (mCallback != null) {
	        mCallback.onViewVisibile(mViewVisibility);
	    }
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
	    super.onWindowVisibilityChanged(visibility);
	    // Any value other than View.VISIBLE, such as INVISIBLE or GONE, is reported as not
	    // visible.
	    onViewVisibility(visibility == View.VISIBLE);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
		if (mAttach && callback != null) {
			callback.onAttachToWindow();
		}
	}
	
	public void removeCallback() {
		if (mCallback != null) {
			mCallback = null;
		}
	}
	
	public interface Callback {
		void onViewVisibile(boolean viewVisibility);
		void onAttachToWindow();
		void onDetachFromWindow();
	}
}
