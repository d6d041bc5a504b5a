/*
 * Shows the gift list from the shared GiftDataHelper singleton in a RecyclerView, with a divider
 * under every row except the last. The "my gift" button swaps a FloatingFrameMyGiftListFragment
 * into flFragmentContainer. While it is shown, the floating frame's content and self-service are
 * turned off and this fragment's own view is hidden. The detail listener or a pager hide brings
 * the list back through showContent, and onPagerHide also removes the sub pages. An exposure
 * reporter is attached to the list in onStart, after onViewCreated has set mRecycleView.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingViewManger;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabGift;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;
import com.nearme.play.sdk.task.floating.listreport.ExposureDetector;
import com.nearme.play.sdk.task.floating.listreport.ExposureReporter;

import java.util.List;

/**
 * 礼包
 */
public class FloatingFrameTabGiftFragment extends FloatingFrameTabFragment {

    private static final String TAG = "TabGiftFragment";

    private RecyclerView mRecycleView;
    private FloatingFrameTabGiftAdapter mAdapter;
    private View myGift;
    /**
     * Created lazily in onStart and kept across later starts, so only one reporter is bound to the
     * list.
     */
    private ExposureReporter reporter = null;

    /**
     * Replaced by a new instance on each "my gift" click; removed when the pager hides this tab.
     */
    FloatingFrameMyGiftListFragment mMyGiftFragment;

    public FloatingFrameTabGiftFragment() {
        super(null);
    }

    public FloatingFrameTabGiftFragment(FloatingFrameTabGift data) {
        super(data);
    }

    /**
     * Removes both the my-gift page and any sub page the adapter opened. Either may be null if the
     * view was never created or the button never clicked.
     */
    private void removeSubFragment() {
        if (mMyGiftFragment != null) {
            mMyGiftFragment.remove();
        }
        if (mAdapter != null) {
            mAdapter.removeSubFragment();
        }
    }

    /**
     * Leaving the tab tears down the sub pages and restores the list, so the tab reopens on the
     * list rather than on a sub page.
     */
    @Override
    public void onPagerHide() {
        QGLog.d(TAG, "onPagerHide: ...");
        removeSubFragment();
        showContent();
    }

    /**
     * Reverses what the "my gift" click hides. It expects mView to have been set in onViewCreated.
     */
    private void showContent() {
        FloatingViewManger.getInstance().getFloatingView().showFrameContentView();
        FloatingViewManger.getInstance().getFloatingView().setSelfServiceEnable(true);
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPagerShow() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_floating_frame_gift, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so mRecycleView is normally set here; the null check on
        // reporter keeps later onStart calls from making a second reporter.
        if (reporter == null  && getContext() != null && mRecycleView != null) {
            reporter = new ExposureReporter(getContext(),
                    mRecycleView,
                    new ExposureDetector(0.5f), 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mView = view;
        myGift = view.findViewById(R.id.myGift);
        mRecycleView = view.findViewById(R.id.rvFloatingFrameGift);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list is read once, when the view is created, and handed to the adapter.
        List<GameGiftInfo> dataList = GiftDataHelper.INSTANCE.getGiftList();

        mAdapter = new FloatingFrameTabGiftAdapter(dataList, getActivity());
        mRecycleView.setAdapter(mAdapter);
        // Uses the inner divider so that no line is drawn or space reserved below the final row.
        DividerItemDecoration itemDecoration = new GiftDivider(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getDrawable(R.drawable.eg_sdk_floating_gift_list_item_divider));
        mRecycleView.addItemDecoration(itemDecoration);

        // The order matters: the frame content and self-service are hidden before the transaction,
        // and this view goes GONE so that only the replacing fragment is visible.
        myGift.setOnClickListener(v -> {
            mMyGiftFragment = new FloatingFrameMyGiftListFragment(GiftDataHelper.INSTANCE.getReceivedList());
            mMyGiftFragment.setOnDetailFragmentListener(() -> {
                showContent();
                FloatingViewManger.getInstance().getFloatingView().setSelfServiceEnable(true);
            });
            FloatingViewManger.getInstance().getFloatingView().hideFrameContentView();
            FloatingViewManger.getInstance().getFloatingView().setSelfServiceEnable(false);
            mView.setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.eg_sdk_fragment_default_in, R.anim.eg_sdk_fragment_default_out)
                    .replace(R.id.flFragmentContainer, mMyGiftFragment)
                    .commit();
        });

        // An empty gift list switches straight to the empty state, with the list and the "my gift"
        // entry hidden.
        if (GiftDataHelper.INSTANCE.isNoGift()) {
            showEmpty(true);
        }
    }

    @Override
    public void refreshData(FloatingFrameTab fragmentData) {

    }

    @Override
    public void showEmpty(boolean isShow) {
        // A call made before onViewCreated has set mView is logged and ignored.
        if (mView == null) {
            QGLog.w(TAG, "showEmpty; view has not created");
            return;
        }

        View viewEmpty = mView.findViewById(R.id.rlEmptyContainer);
        TextView tvBtn = mView.findViewById(R.id.tvEmptyRetry);
        // The list and the "my gift" entry always toggle together, opposite to the empty
        // container. Both are set in onViewCreated, so the single check covers both.
        if (mRecycleView != null) {
            mRecycleView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            myGift.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (tvBtn != null) {
                tvBtn.setOnClickListener(v -> {

                });
            }
        }
    }

    @Override
    public void onViewPagerSelected(boolean isSelected) {

    }

    @Override
    public void scrollContent(int type) {

    }

    @Override
    public void setOnContentClickListener(OnContentClickListener listener) {

    }

    /**
     * 隐藏最后一条分割线
     */
    public class GiftDivider extends DividerItemDecoration {
        public GiftDivider(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Clears the offset that super reserved for the last adapter position. With 5 items,
            // position 4 gets a zero rect and the others keep the divider height below them.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            }
        }

        /**
         * Replaces the parent's drawing. It walks only the attached children and skips views that
         * have no adapter position and the last item, so the skipped offset and the skipped line
         * match.
         */
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Drawable dividerDrawable = getDrawable();
            if (dividerDrawable == null) {
                return;
            }
            int itemCount = parent.getAdapter().getItemCount();

            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (adapterPosition == itemCount - 1) {
                    continue;
                }
                drawVerticalDivider(c, view, dividerDrawable);
            }
        }

        /**
         * Places the drawable just under the child's bottom margin, spanning its width inside the
         * side margins. For example, bottom 200, bottomMargin 8 and intrinsic height 1 give top
         * 208 and bottom 209.
         */
        private void drawVerticalDivider(Canvas canvas, View view, Drawable drawable) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int left = view.getLeft() + lp.leftMargin;
            final int right = view.getRight() - lp.rightMargin;
            final int top = view.getBottom() + lp.bottomMargin;
            final int bottom = top + drawable.getIntrinsicHeight();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
