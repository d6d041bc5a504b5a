/*
 * Declares what a page container offers for hosting a swan page. It gives access to its activity,
 * context, resources, arguments and view, plus fragment-style lifecycle callbacks from attach
 * through detach. It also covers hidden and visibility state, a target page stored together with a
 * request code, and permission requests. Through the interfaces it extends it also intercepts
 * slides and receives permission callbacks, and getType reports which kind of container it is.
 */
package com.baidu.swan.apps.embed.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.widget.SlideInterceptor;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.permission.SwanAppPermission;

public interface ISwanPageContainer extends SlideInterceptor, SwanAppPermission.PermissionCallback {
    Activity getAttachedActivity();

    Context getContext();

    Bundle getPageArguments();

    Resources getPageResources();

    /**
     * Two separate hints are kept, a page visibility hint and a user visibility hint, and each has
     * its own setter below.
     */
    boolean getPageVisibleHint();

    int getTargetCode();

    SwanAppBaseFragment getTargetPage();

    PageContainerType getType();

    boolean getUserVisibleHint();

    @Nullable
    View getView();

    boolean isInHidden();

    boolean isPageAdded();

    boolean isPageDetached();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttach(Context context);

    void onConfigurationChanged(Configuration configuration);

    void onCreate(Bundle savedInstanceState);

    @Nullable
    @DebugTrace
    View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onDetach();

    void onHiddenChanged(boolean hidden);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void requestPermissionsExt(@NonNull String[] permissions, int requestCode);

    void setPageArguments(Bundle arguments);

    void setPageVisibleHint(boolean visible);

    void setTargetPage(SwanAppBaseFragment targetPage, int requestCode);

    void setUserVisibleHint(boolean isVisibleToUser);
}
