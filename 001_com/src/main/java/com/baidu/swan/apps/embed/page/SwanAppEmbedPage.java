/*
 * Wraps a SwanAppBaseFragment so a host can drive it as an embedded page, forwarding each
 * lifecycle and result callback to that delegate fragment. onAttach stores the context and marks
 * the page added, and onDetach clears both, so start, resume, pause and stop reach the delegate
 * only between those two calls. The started and resumed flags make repeated start/resume or
 * stop/pause calls reach the delegate once. Permission requests pack the page id into the request
 * code and unpack it when the result comes back. Visibility, hidden, argument and target-page
 * state is kept here for callers to query.
 */
package com.baidu.swan.apps.embed.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.permission.SwanAppPermission;

/**
 * swan app page wrapper for the embedded scene
 */
public class SwanAppEmbedPage implements ISwanPageContainer {
    private static final String TAG = "SwanAppEmbedPage";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Set in onAttach and nulled in onDetach; getPageResources dereferences it, so calling that
     * before attach or after detach throws NullPointerException.
     */
    private Context mContext;
    private SwanAppBaseFragment mPageDelegation;
    /**
     * Gate for the start/resume/pause/stop forwarding and for delivering permission results; true
     * only between onAttach and onDetach.
     */
    private boolean mPageAdded = false;
    boolean mDetached = false;
    boolean mUserVisibleHint = true;
    boolean mIsPageVisible = true;
    boolean mHidden = false;
    /**
     * Guards against forwarding onResume or onPause twice in a row; for example two onResume calls
     * reach the delegate once.
     */
    boolean resumed = false;
    boolean started = false;
    /**
     * Taken once at construction and used as the upper half of permission request codes in
     * requestPermissionsExt.
     */
    private int mPageId;
    private Bundle mPageArguments;
    private View mView;
    private SwanAppBaseFragment mTarget;
    private int mTargetRequestCode;

    /**
     * constructor
     *
     * @param delegation the fragment that receives the page callbacks, must not be null
     */
    public SwanAppEmbedPage(@NonNull SwanAppBaseFragment delegation) {
        mPageDelegation = delegation;
        mPageId = PageIdGenerator.next();
    }

    @Override
    public Resources getPageResources() {
        // Depends on mContext, so this works only while the page is attached.
        return mContext.getResources();
    }

    @Override
    public PageContainerType getType() {
        return PageContainerType.EMBED;
    }

    @Override
    public Activity getAttachedActivity() {
        // Returns null when the context is not an Activity or after onDetach has cleared it.
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPageDelegation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        if (DEBUG) {
            Log.d(TAG, "onAttach:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mContext = context;
        mPageAdded = true;
        mDetached = false;
        // Every attach resets the hint to visible, discarding any value set through
        // setUserVisibleHint before it.
        mUserVisibleHint = true;
        mPageDelegation.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (DEBUG) {
            Log.d(TAG, "onConfigurationChanged:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreate:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mView = mPageDelegation.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (DEBUG) {
            Log.d(TAG, "onDestroyView:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (DEBUG) {
            Log.d(TAG, "onDetach:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onDetach();
        // Clearing the context and the added flag here makes later lifecycle calls return early
        // and later permission results get dropped.
        mContext = null;
        mPageAdded = false;
        mDetached = true;
        mTarget = null;
        mTargetRequestCode = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        mPageDelegation.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // An unattached page ignores the call entirely and leaves the resumed flag untouched.
        if (!mPageAdded) {
            return;
        }
        if (resumed) {
            if (DEBUG) {
                Log.d(TAG, "onPause:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }
            mPageDelegation.onPause();
        }
        // Reset even when the delegate was not called, so a later onResume is forwarded.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (DEBUG) {
            Log.d(TAG, "onRequestPermissionsResult:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Before attach or after detach the call is dropped and the resumed flag stays as it was.
        if (!mPageAdded) {
            return;
        }
        if (!resumed) {
            if (DEBUG) {
                Log.d(TAG, "onResume:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }
            mPageDelegation.onResume();
        }
        resumed = true;
    }

    @Override
    public void onStart() {
        // Start is forwarded only on the first call after a stop; a second onStart just keeps
        // started true.
        if (!mPageAdded) {
            return;
        }
        if (!started) {
            if (DEBUG) {
                Log.d(TAG, "onStart:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }
            mPageDelegation.onStart();
        }
        started = true;
    }

    @Override
    public boolean isSlidable(MotionEvent ev) {
        return true;
    }

    @Override
    public void onStop() {
        if (!mPageAdded) {
            return;
        }
        // Stop reaches the delegate only if a start was forwarded since the last stop.
        if (started) {
            if (DEBUG) {
                Log.d(TAG, "onStop:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
            }
            mPageDelegation.onStop();
        }
        started = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onViewCreated:" + hashCode() + ",UserVisibleHint:" + getUserVisibleHint());
        }
        mPageDelegation.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestPermissionsExt(@NonNull String[] permissions, int requestCode) {
        // upper 16 bits carry the page id, lower 16 bits the caller's request code
        int requestCodePrefix = mPageId + 1;
        int realRequestCode = requestCodePrefix << 16;
        // Only the low 16 bits of the caller's code survive, so a code of 0x10005 is sent and
        // returned as 5.
        realRequestCode += (0x0000FFFF & requestCode);
        SwanAppPermission.getInstance()
                .requestPermissions(getAttachedActivity(), realRequestCode, permissions,
                        new SwanAppPermission.PermissionCallback() {
                            @Override
                            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults) {
                                // Results arriving after onDetach are dropped instead of being
                                // forwarded to a detached delegate.
                                if (!isPageAdded()) {
                                    return;
                                }
                                // Masking strips the page-id prefix so the delegate sees the low
                                // 16 bits of its original code, 5 in the example above.
                                SwanAppEmbedPage.this.onRequestPermissionsResult(requestCode & 0x0000FFFF,
                                        permissions, grantResults);

                            }
                        });

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Bundle getPageArguments() {
        return mPageArguments;
    }

    @Override
    public boolean getPageVisibleHint() {
        return mIsPageVisible;
    }

    @Override
    public int getTargetCode() {
        return mTargetRequestCode;
    }

    @Override
    public SwanAppBaseFragment getTargetPage() {
        return mTarget;
    }

    @Override
    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    @Nullable
    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInHidden() {
        return mHidden;
    }

    @Override
    public boolean isPageAdded() {
        return mPageAdded;
    }

    @Override
    public boolean isPageDetached() {
        return mDetached;
    }

    @Override
    public void setPageVisibleHint(boolean visible) {
        mIsPageVisible = visible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    @Override
    public void setPageArguments(Bundle arguments) {
        mPageArguments = arguments;
    }

    @Override
    public void setTargetPage(SwanAppBaseFragment fragment, int requestCode) {
        // Cleared again by onDetach, so the target only lasts for the current attachment.
        mTarget = fragment;
        mTargetRequestCode = requestCode;
    }
}
