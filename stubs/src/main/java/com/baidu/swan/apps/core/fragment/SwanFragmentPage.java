// Stand-in for com.baidu.swan.apps.core.fragment.SwanFragmentPage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The page container of a page that runs as
// an AndroidX fragment: each call is handed to the fragment itself.
package com.baidu.swan.apps.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageContainerType;

@SuppressWarnings("deprecation")
public class SwanFragmentPage implements ISwanPageContainer {
    private final SwanAppBaseFragment fragment;
    private boolean pageVisible = true;

    public SwanFragmentPage(@NonNull SwanAppBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Activity getAttachedActivity() {
        return fragment.getActivity();
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public Bundle getPageArguments() {
        return fragment.getArguments();
    }

    @Override
    public Resources getPageResources() {
        return fragment.getResources();
    }

    @Override
    public boolean getPageVisibleHint() {
        return pageVisible;
    }

    @Override
    public int getTargetCode() {
        return fragment.getTargetRequestCode();
    }

    @Override
    public SwanAppBaseFragment getTargetPage() {
        return (SwanAppBaseFragment) fragment.getTargetFragment();
    }

    @Override
    public PageContainerType getType() {
        return PageContainerType.FRAGMENT;
    }

    @Override
    public boolean getUserVisibleHint() {
        return fragment.getUserVisibleHint();
    }

    @Nullable
    @Override
    public View getView() {
        return fragment.getView();
    }

    @Override
    public boolean isInHidden() {
        return fragment.isHidden();
    }

    @Override
    public boolean isPageAdded() {
        return fragment.isAdded();
    }

    @Override
    public boolean isPageDetached() {
        return fragment.isDetached();
    }

    @Override
    public boolean isSlidable(MotionEvent event) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        fragment.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        fragment.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fragment.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return fragment.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        fragment.onDestroy();
    }

    @Override
    public void onDestroyView() {
        fragment.onDestroyView();
    }

    @Override
    public void onDetach() {
        fragment.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        fragment.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        fragment.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        fragment.onResume();
    }

    @Override
    public void onStart() {
        fragment.onStart();
    }

    @Override
    public void onStop() {
        fragment.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fragment.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestPermissionsExt(@NonNull String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void setPageArguments(Bundle arguments) {
        fragment.setArguments(arguments);
    }

    @Override
    public void setPageVisibleHint(boolean visible) {
        pageVisible = visible;
    }

    @Override
    public void setTargetPage(SwanAppBaseFragment targetPage, int requestCode) {
        fragment.setTargetFragment(targetPage, requestCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        fragment.setUserVisibleHint(isVisibleToUser);
    }
}
