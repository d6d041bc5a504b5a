/*
 * Tracks page fragments for embedded mini-app views, keeping one ordered stack per embed id, with
 * index 0 as the bottom page and the last index as the top. The query methods look up the stack of
 * the embed view that SwanEmbedFrameManager currently reports, while moveToState and
 * dispatchConfigurationChanged take the embed id explicitly. EmbedTransactionBuilder changes the
 * stack list at once and records add, remove, show and hide on a SwanPageTransaction.
 * Visibility-hint changes are queued in the manager-wide mRunnable queue and run only inside
 * submit, just before hideNecessaryFragments decides which layers show and the transaction is
 * committed.
 */
package com.baidu.swan.apps.embed.page;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppAboutFragment;
import com.baidu.swan.apps.core.fragment.SwanAppAuthoritySettingFragment;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.fragment.SwanAppLightFrameFragment;
import com.baidu.swan.apps.core.fragment.SwanAppPluginFunPageFragment;
import com.baidu.swan.apps.core.fragment.SwanAppRunningInfoFragment;
import com.baidu.swan.apps.core.fragment.SwanAppSettingsFragment;
import com.baidu.swan.apps.core.fragment.SwanAppWebViewFragment;
import com.baidu.swan.apps.embed.SwanEmbedFrameManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Embed页面管理器
 */
public final class SwanEmbedPageManager implements ISwanPageManager {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "SwanAppEmbedPageManager";

    /**
     * Page type strings that pushFragment turns into a SwanAppWebViewFragment through
     * isWebFragment, passing the type string on to the fragment.
     */
    private static final Set<String> WEB_FRAGMENT_TYPES = new HashSet<>();

    static {
        WEB_FRAGMENT_TYPES.add("adLanding");
        WEB_FRAGMENT_TYPES.add("wxPay");
        WEB_FRAGMENT_TYPES.add("default_webview");
        WEB_FRAGMENT_TYPES.add("allianceLogin");
        WEB_FRAGMENT_TYPES.add("web_mode");
        WEB_FRAGMENT_TYPES.add("allianceChooseAddress");
        WEB_FRAGMENT_TYPES.add("qrCodePay");
    }

    // 提交事务时依次执行的可见性更新任务
    private Queue<Runnable> mRunnable = new LinkedList<>();
    // 所有embed的fragment栈，embedId -> page stack
    private LinkedHashMap<String, ArrayList<SwanAppBaseFragment>> mPageStacks = new LinkedHashMap<>();

    /**
     * A copy-on-write list, so the listener loops in popFragment and pushFragment iterate a
     * snapshot. A listener that adds or removes listeners during its callback therefore does not
     * cause a ConcurrentModificationException.
     */
    private final List<FragmentOpListener> mOpListenerList =
            new CopyOnWriteArrayList<>();

    @Override
    public void addFragmentOpListener(@Nullable FragmentOpListener listener) {
        if (listener != null) {
            mOpListenerList.add(listener);
        }
    }

    @Override
    public TransactionBuilder createTransaction() {
        // With no current embed view this returns an EmptyTransactBuilder instead of null. The
        // route type here is empty, so submit will not overwrite SwanAppFragment's route type.
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return new EmptyTransactBuilder();
        }
        return new EmbedTransactionBuilder("", frame);
    }

    /**
     * 通知fragment对应配置变更
     */
    @Override
    public void dispatchConfigurationChanged(String embedId, Configuration newConfig) {
        // Walks the stack from top to bottom, so the top page's container hears of the change
        // first; a missing or empty stack is ignored.
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(embedId);
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return;
        }
        int size = fragmentStack.size();
        for (int i = size - 1; i >= 0; i--) {
            SwanAppBaseFragment fragment = fragmentStack.get(i);
            ISwanPageContainer pageContainer = fragment.getPageContainer();
            pageContainer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public SwanAppBaseFragment getFragment(int index) {
        // Indexes the current embed's stack from the bottom, so 0 is the first pushed page and
        // count minus one is the top. Any index outside that range, or a missing stack, gives
        // null.
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        if (!fragmentStack.isEmpty() && index >= 0 && index < fragmentStack.size()) {
            return fragmentStack.get(index);
        }
        return null;
    }

    @Override
    public int getFragmentCount() {
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return 0;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null) {
            return 0;
        }
        return fragmentStack.size();
    }

    @Override
    public SwanAppFragment getTabFragment() {
        // Scans from the bottom up and returns the lowest page whose isTabFragment is true. The
        // cast needs that page to be a SwanAppFragment, or it throws ClassCastException.
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        if (fragmentStack.isEmpty()) {
            return null;
        }
        int size = fragmentStack.size();
        for (int i = 0; i < size; i++) {
            if (fragmentStack.get(i).isTabFragment()) {
                return (SwanAppFragment) fragmentStack.get(i);
            }
        }
        return null;
    }

    /**
     * 获取 Fragment 栈顶的 Fragment
     */
    @Override
    public SwanAppBaseFragment getTopFragment() {
        // The top page is the last list element, the one most recently pushed and not yet removed.
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return null;
        }
        return fragmentStack.get(fragmentStack.size() - 1);
    }

    @Override
    public SwanAppFragment getTopSwanAppFragment() {
        // Scans from the top down and returns the nearest SwanAppFragment instance, passing over
        // pages of other fragment classes stacked above it.
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        for (int i = fragmentStack.size() - 1; i >= 0; i--) {
            SwanAppBaseFragment fragment = fragmentStack.get(i);
            if (fragment instanceof SwanAppFragment) {
                return (SwanAppFragment) fragment;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public PageContainerType getType() {
        return PageContainerType.EMBED;
    }

    @Override
    public void moveToState(String embedId, PageState state) {
        // START and STOP reach every page from bottom to top, while RESUME and PAUSE reach only
        // the top page. A missing or empty stack makes this a no-op for every state.
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(embedId);
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return;
        }
        int size = fragmentStack.size();
        SwanAppBaseFragment topFragment = fragmentStack.get(size - 1);
        ISwanPageContainer pageContainer;
        switch (state) {
            case START:
                for (int i = 0; i < size; i++) {
                    pageContainer = fragmentStack.get(i).getPageContainer();
                    pageContainer.onStart();
                }
                break;
            case RESUME:
                pageContainer = topFragment.getPageContainer();
                pageContainer.onResume();
                break;
            case PAUSE:
                pageContainer = topFragment.getPageContainer();
                pageContainer.onPause();
                break;
            case STOP:
                for (int i = 0; i < size; i++) {
                    pageContainer = fragmentStack.get(i).getPageContainer();
                    pageContainer.onStop();
                }
                break;
            case DESTROY:
                // Teardown runs from the top page down, and only for containers that report
                // isPageAdded. Each one goes through pause, stop, destroyView, destroy and detach
                // in that order.
                for (int i = size - 1; i >= 0; i--) {
                    pageContainer = fragmentStack.get(i).getPageContainer();
                    if (pageContainer.isPageAdded()) {
                        pageContainer.onPause();
                        pageContainer.onStop();
                        pageContainer.onDestroyView();
                        pageContainer.onDestroy();
                        pageContainer.onDetach();
                    }
                }
                // The key stays in the map with a null value, and every reader treats null as an
                // empty stack. A later pushFragment for this embed id creates a fresh list.
                mPageStacks.put(embedId, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void removeFragmentOpListener(@Nullable FragmentOpListener listener) {
        if (listener == null) {
            return;
        }
        mOpListenerList.remove(listener);
    }

    @Override
    public TransactionBuilder createTransaction(String routeType) {
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return new EmptyTransactBuilder();
        }
        return new EmbedTransactionBuilder(routeType, frame);
    }

    @Override
    public <T extends SwanAppBaseFragment> T getTopFragment(Class<T> type) {
        SwanAppEmbedView frame = SwanEmbedFrameManager.getInstance().getEmbedView();
        if (frame == null) {
            return null;
        }
        ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(frame.getEmbedId());
        if (fragmentStack == null) {
            return null;
        }
        // Matching uses the exact runtime class, so a subclass of type does not match. A null type
        // always gives null.
        if (type != null) {
            for (int i = fragmentStack.size() - 1; i >= 0; i--) {
                SwanAppBaseFragment fragment = fragmentStack.get(i);
                if (fragment.getClass() == type) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Fixes its embed id and opens one SwanPageTransaction on construction, so every queued
     * operation lands in that single transaction until commit or commitNow. The visibility helpers
     * below read pages through the outer getters, which look up whatever embed view is current at
     * call time.
     */
    public class EmbedTransactionBuilder implements TransactionBuilder {
        private static final int VISIBLE_FRAGMENT_NUM = 1;
        private String mRouteType;
        // 当前页面事务
        private SwanPageTransaction mPageTransaction;
        // 当前事务作用的embed容器id
        private String mEmbedId;

        public EmbedTransactionBuilder(String routeType, @NonNull SwanAppEmbedView frame) {
            mRouteType = routeType;
            mEmbedId = frame.getEmbedId();
            mPageTransaction = frame.beginTransaction();
        }

        @Override
        public void commit() {
            submit(false);
        }

        @Override
        public boolean commitNow() {
            return submit(true);
        }

        @Override
        public void hideFragment(SwanAppBaseFragment fragment) {
            if (fragment == null) {
                return;
            }
            // Commits straight away with commitNow instead of waiting for commit(), and does not
            // drain the queued visibility runnables the way submit does.
            mPageTransaction.hide(fragment).commitNow();
        }

        @Override
        public TransactionBuilder popAllFragments() {
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return this;
            }
            // Popping exactly size pages puts the fence at index 0, so the whole stack is removed
            // and the bottom page gets the queued invisible hints.
            return popFragment(fragmentStack.size());
        }

        @Override
        public TransactionBuilder popFragment() {
            return popFragment(1);
        }

        @Override
        public TransactionBuilder popNonTabFragments() {
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return this;
            }
            // Walks a clone from top to bottom and removes by index from the real list. Removing
            // higher indices first keeps lower indices valid: [Tab, A, B] removes B at 2, then A
            // at 1, leaving [Tab]. Unlike popFragment, no listener is told and no invisible-hint
            // runnable is queued for the removed pages.
            ArrayList<SwanAppBaseFragment> cloneStack = (ArrayList<SwanAppBaseFragment>) fragmentStack.clone();
            int size = cloneStack.size();
            for (int i = size - 1; i >= 0; i--) {
                if (!cloneStack.get(i).isTabFragment()) {
                    fragmentStack.remove(i);
                    mPageTransaction.remove(cloneStack.get(i));
                }
            }
            updateVisibleHintAfterPop();
            return this;

        }

        @Override
        public TransactionBuilder pushFragment(String pageType, SwanAppPageParam param) {
            return pushFragment(pageType, param, false);
        }

        @Override
        public TransactionBuilder removeFragmentByIndex(int index) {
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return this;
            }
            int size = fragmentStack.size();
            // An out-of-range index is ignored. A removal here notifies no listener and queues no
            // visibility update, so the new top's hints stay as they were until some later pop or
            // push.
            if (index >= 0 && index < size) {
                SwanAppBaseFragment removedFragment = fragmentStack.remove(index);
                mPageTransaction.remove(removedFragment);
            }
            return this;
        }

        @Override
        public TransactionBuilder setCustomAnimations(int enter, int exit) {
            mPageTransaction.setCustomAnimations(enter, exit);
            return this;
        }

        @Override
        public void showFragment(SwanAppBaseFragment fragment) {
            if (fragment == null) {
                return;
            }
            // Commits this show at once through the builder's transaction, bypassing submit and
            // hideNecessaryFragments.
            mPageTransaction.show(fragment).commitNow();
        }

        @Override
        public void showFragmentForTransparent(List<SwanAppBaseFragment> fragmentList) {
            if (fragmentList == null) {
                return;
            }
            // Records every show first and then commits them together in one commitNow, so the
            // transparent layers appear in a single step.
            for (int i = 0; i < fragmentList.size(); i++) {
                SwanAppBaseFragment fragment = fragmentList.get(i);
                mPageTransaction.show(fragment);
            }
            mPageTransaction.commitNow();
        }

        @Override
        public TransactionBuilder switchFragmentTab(SwanAppPageParam param) {
            // When the stack already holds a tab page, the tab is switched in place and nothing is
            // added to the transaction. Otherwise a normal, opaque, non-first page is pushed.
            SwanAppFragment tabFragment = getTabFragment();
            if (tabFragment != null) {
                tabFragment.switchTab(param);
                return this;
            }
            return pushFragment("normal", param);
        }

        @Override
        public TransactionBuilder popFragment(int limit) {
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return this;
            }
            ArrayList<SwanAppBaseFragment> cloneStack = (ArrayList<SwanAppBaseFragment>) fragmentStack.clone();
            // 最后一次pop出去的
            // popFragment之后需要将其 setUserVisibleHint(false) 生命周期
            SwanAppBaseFragment lastPopFragment = null;
            // The fence is the lowest index to pop. With 5 pages and limit 2 the fence is 3, so
            // indices 4 and 3 are removed, and index 3, the deepest popped page, is the one whose
            // hints are cleared. When limit is larger than the size the fence is negative,
            // lastPopFragment stays null and the i >= 0 bound pops everything. When limit is 0 or
            // less, the loop never runs.
            int popFenceIndex = cloneStack.size() - limit;
            if (popFenceIndex >= 0 && limit > 0) {
                lastPopFragment = cloneStack.get(popFenceIndex);
            }
            // 从高向低出栈
            for (int i = cloneStack.size() - 1; i > popFenceIndex - 1 && i >= 0; i--) {
                // Listeners hear each page before it leaves the stack, top page first.
                for (FragmentOpListener listener : mOpListenerList) {
                    if (listener != null) {
                        listener.onFragmentPop(cloneStack.get(i));
                    }
                }
                SwanAppBaseFragment removedFragment = cloneStack.get(i);
                fragmentStack.remove(i);
                mPageTransaction.remove(removedFragment);
            }

            final SwanAppBaseFragment finalLastPopFragment = lastPopFragment;
            // The runnable is not run here. It waits in the manager-wide queue until some builder
            // of this manager calls submit, and then runs in the order it was queued.
            mRunnable.offer(new Runnable() {
                @Override
                public void run() {
                    if (finalLastPopFragment != null) {
                        finalLastPopFragment.setUserVisibleHint(false);
                        finalLastPopFragment.setPageVisibleHint(false);
                    }
                }
            });

            // Runs after the removals, so the helper reads the new top and the pages left below
            // it.
            updateVisibleHintAfterPop();
            return this;
        }

        /**
         * 基于queue的方式，保证多段事务在UI线程上的顺序执行
         * <p>
         * 需要在 事务提交之后再更新自己的 userVisibleHint、pageVisibleHint等生命周期
         */
        private void updateVisibleHintBeforePush(SwanAppBaseFragment toBePushedFragment) {

            // lastTop 是当前页面栈顶的Fragment，toBePushedFragment 是即将加入到栈中的Fragment
            final SwanAppBaseFragment lastTop = getTopFragment();
            // lastTopVisibleFragments 存储 lastTop 可见的其他页面（直接的或间接的）
            final ArrayList<SwanAppBaseFragment> lastTopVisibleFragments = new ArrayList<>();
            // 当即将被push的Fragment不为透明时，状态更新的过程比较复杂，这里分成三个步骤：
            // 1. 更新当前栈顶Fragment，从 visible --> invisible
            // 2. 更新不可见的页面，如果即将push的activity是透明的，是部分页面可见
            // 3. 将即将被加入的Fragment，更新为visible的状态
            if (!toBePushedFragment.isTransparent) {
                // Collects the current top and the pages below it down to and including the first
                // opaque one, which are the pages now showing. For [A opaque, B transparent, C
                // transparent], pushing an opaque page collects C, B, A. When the incoming page is
                // transparent the list stays empty, so lower pages keep their page hint and only
                // lastTop loses its user hint.
                for (int i = getFragmentCount() - 1; i >= 0; i--) {
                    SwanAppBaseFragment fragment = getFragment(i);
                    lastTopVisibleFragments.add(fragment);
                    if (!fragment.isTransparent) {
                        break;
                    }
                }
            }
            // The captured lastTop and list are fixed now, but the hints are applied at submit.
            // The order is: lastTop loses user visibility, the collected pages lose page
            // visibility bottom first, then the new page gains page and then user visibility.
            mRunnable.offer(new Runnable() {
                @Override
                public void run() {
                    if (lastTop != null) {
                        // toBePushedFragment Fragment 为透明Activity的场景下，间接页面的可见性
                        lastTop.isNextPageTransparent = toBePushedFragment.isTransparent;
                        ISwanPageContainer lastPageTopContainer = lastTop.getPageContainer();

                        // lastTop 需要被设置为 invisible
                        if (lastPageTopContainer.getUserVisibleHint()) {
                            lastTop.setUserVisibleHint(false);
                        }

                        // 将 lastTop 页面栈中的所有直接或间接可见的Fragment不可见
                        for (int i = lastTopVisibleFragments.size() - 1; i >= 0; i--) {
                            SwanAppBaseFragment fragment = lastTopVisibleFragments.get(i);
                            if (fragment.getPageContainer().getPageVisibleHint()) {
                                // 更新页面可见性
                                fragment.setPageVisibleHint(false);
                            }
                        }
                        // 切换页面时，是否更新后续页面为非首页的标志
                        if (lastTop instanceof SwanAppFragment) {
                            ((SwanAppFragment) lastTop).updateNonFirstPageFlag();
                        }
                    }
                    // 新 addFragment 记录为栈顶fragment
                    toBePushedFragment.setPageVisibleHint(true);
                    // 当前topFragment设置为互动可见
                    toBePushedFragment.setUserVisibleHint(true);
                }
            });
        }

        /**
         * 在页面出栈之后，恢复下层页面的可见性
         * pageVisibleHint 记录页面场景，即当前Fragment不是直接可见，就是间接的不可见
         * userVisibleHint 用于和用户交互
         */
        private void updateVisibleHintAfterPop() {
            // Gathers the new top and the pages beneath it down to the first opaque page, which is
            // included. For [A opaque, B transparent] this gives [B, A]. On an empty stack
            // curFragment is null and the queued runnable does nothing.
            final SwanAppBaseFragment curFragment = getTopFragment();
            // fragments 是被pop之后，直接或者间接可见的页面，剩下的都不可见
            final ArrayList<SwanAppBaseFragment> fragments = new ArrayList<>();
            int size = getFragmentCount();
            for (int i = size - 1; i >= 0; i--) {
                SwanAppBaseFragment fragment = getFragment(i);
                fragments.add(getFragment(i));
                if (fragment.isTransparent) {
                    continue;
                } else {
                    break;
                }
            }

            mRunnable.offer(new Runnable() {
                @Override
                public void run() {
                    if (curFragment != null) {
                        // 在执行pop事务之后，fragments 中被pop出去页面的下层非透明页面才恢复可见性
                        // 除上述情况之外，curFragment 之前所有栈中页面均为不可见
                        curFragment.isNextPageTransparent = false;
                        // curFragment 前一个fragment的pageVisibleHint可能为true，也可能为false
                        int size = fragments.size();
                        // Goes from the deepest gathered page up to the top, setting page
                        // visibility only where it is now off; only curFragment gets user
                        // visibility back.
                        for (int i = size - 1; i >= 0; i--) {
                            if (!fragments.get(i).getPageVisibleHint()) {
                                // 对于被恢复可见性的页面来说，only 对pageVisibleHint 生效
                                fragments.get(i).setPageVisibleHint(true);
                            }
                        }
                        // 更新 userVisibleHint
                        curFragment.setUserVisibleHint(true);
                    }
                }
            });
        }

        /**
         * 提交动作
         */
        private boolean submit(boolean immediately) {
            // The route type is set on SwanAppFragment only when it is non-empty, which skips it
            // for the no-argument createTransaction.
            if (!TextUtils.isEmpty(mRouteType)) {
                SwanAppFragment.setRouteType(mRouteType);
            }
            // 先执行排队中的可见性更新任务
            while (!mRunnable.isEmpty()) {
                if (mRunnable.peek() != null) {
                    Runnable target = mRunnable.poll();
                    target.run();
                }
            }
            // Runs after every stack edit in this builder, so the show and hide choices match the
            // final stack and not some middle state.
            hideNecessaryFragments();
            return immediately ? mPageTransaction.commitNow() : mPageTransaction.commit();
        }

        /**
         * 隐藏非必要的Fragment
         */
        private void hideNecessaryFragments() {
            // Goes down from the top. The top is always shown, and each lower page is shown while
            // the page above it is transparent. Once an opaque page has been shown,
            // nextTransparent stays false, so everything below is hidden. For [A opaque, B opaque,
            // C transparent, D transparent top], D, C and B are shown and A is hidden.
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            if (fragmentStack == null || fragmentStack.isEmpty()) {
                return;
            }
            boolean nextTransparent = false;
            int size = fragmentStack.size();
            int end = size - 1;
            for (int i = end; i >= 0; i--) {
                SwanAppBaseFragment fragment = fragmentStack.get(i);
                if (i >= end) {
                    if (DEBUG) {
                        Log.d(TAG, "show fragment i " + i + " ,size: " + size);
                    }
                    if (fragment != null) {
                        // top fragment总是可见
                        mPageTransaction.show(fragment);
                        nextTransparent = fragment.isTransparent;
                    }
                } else {
                    if (fragment != null) {
                        if (nextTransparent) {
                            // 如果上一级Fragment透明，当前fragment可见
                            mPageTransaction.show(fragment);
                            // 向下传递能见度
                            nextTransparent = fragment.isTransparent;
                        } else {
                            // 如果上一级不透明，所有下层Fragment不可见
                            mPageTransaction.hide(fragment);
                        }
                    }
                }
            }
        }

        @Nullable
        @Override
        public TransactionBuilder pushFragment(String pageType, SwanAppPageParam param, boolean isFirst) {
            return pushFragment(pageType, param, isFirst, false);
        }

        /**
         * isFirstPage标识是否第一页
         */
        @Nullable
        @Override
        public TransactionBuilder pushFragment(String type, SwanAppPageParam param, boolean isFirstPage, boolean isTransparent) {
            // Maps the type string to a new fragment bound to the EMBED container. Only "normal"
            // applies isTransparent. An unknown type pushes nothing and returns null instead of
            // the builder.
            SwanAppBaseFragment baseFragment = null;
            if ("about".equals(type)) {
                baseFragment = SwanAppAboutFragment.newInstance(PageContainerType.EMBED);
            } else if ("authority".equals(type)) {
                baseFragment = SwanAppAuthoritySettingFragment.newInstance(PageContainerType.EMBED);
            } else if ("pluginFunPage".equals(type)) {
                baseFragment = SwanAppPluginFunPageFragment.newInstance(PageContainerType.EMBED, param.mBaseUrl,
                        param.mParams);
            } else if (isWebFragment(type)) {
                baseFragment = SwanAppWebViewFragment.newInstance(PageContainerType.EMBED, param, type);
            } else if (TextUtils.equals("settings", type)) {
                baseFragment = SwanAppSettingsFragment.newInstance(PageContainerType.EMBED);
            } else if ("normal".equals(type)) {
                // The "normal" and "light_frame" branches build the same SwanAppParam from the
                // page param plus isFirstPage, and differ only in the fragment class.
                SwanAppParam appParam = new SwanAppParam.Builder().setPage(param.mPage).setParams(param.mParams)
                        .setBaseUrl(param.mBaseUrl).setIsFirstPage(isFirstPage).setRouteType(param.mRouteType)
                        .setRouteId(param.mRouteId).setScene(param.mScene).setCoreReady(param.mCoreReady)
                        .build();
                baseFragment = SwanAppFragment.newInstance(PageContainerType.EMBED, appParam);
                baseFragment.isTransparent = isTransparent;
            } else if ("light_frame".equals(type)) {
                SwanAppParam appParam = new SwanAppParam.Builder().setPage(param.mPage).setParams(param.mParams)
                        .setBaseUrl(param.mBaseUrl).setIsFirstPage(isFirstPage).setRouteType(param.mRouteType)
                        .setRouteId(param.mRouteId).setScene(param.mScene).setCoreReady(param.mCoreReady)
                        .build();
                baseFragment = SwanAppLightFrameFragment.newInstance(PageContainerType.EMBED, appParam);
            } else if ("running_info".equals(type)) {
                baseFragment = SwanAppRunningInfoFragment.newInstance(PageContainerType.EMBED);
            }
            if (baseFragment == null) {
                return null;
            } else {
                return pushFragment(baseFragment);
            }
        }

        @Override
        public TransactionBuilder pushFragment(SwanAppBaseFragment toBePushedFragment) {
            // A null fragment is ignored. A fragment whose container type is not EMBED is logged
            // to file and not pushed.
            if (toBePushedFragment == null) {
                return this;
            }
            if (toBePushedFragment.getPageContainer().getType() != PageContainerType.EMBED) {
                SwanAppLog.logToFile(TAG, "pushFragment type is illegal");
                return this;
            }
            // 先更新用户可见性等状态 ，再进行transaction的添加
            updateVisibleHintBeforePush(toBePushedFragment);
            // 先加入到栈，才执行
            ArrayList<SwanAppBaseFragment> fragmentStack = mPageStacks.get(mEmbedId);
            // Created lazily on the first push, and again after DESTROY has stored null for this
            // embed id.
            if (fragmentStack == null) {
                fragmentStack = new ArrayList<>();
                mPageStacks.put(mEmbedId, fragmentStack);
            }
            fragmentStack.add(toBePushedFragment);
            // 接下来再调度
            mPageTransaction.add(toBePushedFragment);
            // Listeners are told after the page is in both the stack and the transaction, but
            // before anything is committed.
            for (FragmentOpListener listener : mOpListenerList) {
                if (listener != null) {
                    listener.onFragmentAdd(toBePushedFragment);
                }
            }
            return this;
        }

        private boolean isWebFragment(String type) {
            return WEB_FRAGMENT_TYPES.contains(type);
        }
    }
}
