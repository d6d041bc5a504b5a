/*
 * Implements the page transaction builder with no effect at all. Every step method returns this
 * same builder and records nothing. commit does nothing, commitNow returns false, and the show and
 * hide calls ignore their fragments. Code that needs a builder can therefore run a full push, pop,
 * animate and commit chain against it without touching any page stack.
 */
package com.baidu.swan.apps.embed.page;

import androidx.annotation.Nullable;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.model.SwanAppPageParam;

import java.util.List;

public class EmptyTransactBuilder implements ISwanPageManager.TransactionBuilder {
    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder popFragment() {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder pushFragment(SwanAppBaseFragment fragment) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder pushFragment(String pagePath, SwanAppPageParam swanAppPageParam) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    @Nullable
    public ISwanPageManager.TransactionBuilder pushFragment(String type, SwanAppPageParam pageParam, boolean dynamicRegister) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    @Nullable
    public ISwanPageManager.TransactionBuilder pushFragment(String type, SwanAppPageParam pageParam, boolean dynamicRegister, boolean needFlash) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder popFragment(int times) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder popAllFragments() {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder popNonTabFragments() {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder removeFragmentByIndex(int index) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder switchFragmentTab(SwanAppPageParam param) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public ISwanPageManager.TransactionBuilder setCustomAnimations(int enter, int exit) {
        return this;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public void commit() {
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public boolean commitNow() {
        return false;
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public void showFragment(SwanAppBaseFragment fragment) {
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public void hideFragment(SwanAppBaseFragment fragment) {
    }

    @Override // com.baidu.swan.apps.embed.page.ISwanPageManager.TransactionBuilder
    public void showFragmentForTransparent(List<SwanAppBaseFragment> list) {
    }
}
