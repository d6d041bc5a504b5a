/*
 * Shows the user's received gifts as a vertical list, or an empty-state panel when there are none.
 * After the view is created, initData styles the toolbar and then either wires the list with
 * spacing and the gift adapter or calls showEmpty. showEmpty shows a no-gift message when online
 * and falls back to showNoNetwork when offline. onStart then attaches an exposure reporter once
 * for a non-empty list. The back arrow and remove() both take the fragment out of its manager, but
 * only remove() also clears an open detail fragment, and only the back arrow notifies the
 * listener.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.listreport.ExposureDetector;
import com.nearme.play.sdk.task.floating.listreport.ExposureReporter;
import com.nearme.play.sdk.utils.NetInfoUtil;

import java.util.List;

public class FloatingFrameMyGiftListFragment extends Fragment {
    /**
     * Null when the no-argument constructor was used, and initData then shows the empty state.
     */
    List<GameGiftInfo> data;
    private View mView;
    private COUIRecyclerView mRecyclerView;
    FloatingFrameMyGiftAdapter mAdapter;
    private COUIToolbar mCOUITitleBar;

    private FloatingView.onDetailFragmentListener mOnDetailFragmentListener;
    private ExposureReporter reporter = null;

    public FloatingFrameMyGiftListFragment(List<GameGiftInfo> data) {
        this.data = data;
    }

    /**
     * Lets the fragment framework re-create the fragment. data stays null in that case, which
     * leads to the empty state.
     */
    public FloatingFrameMyGiftListFragment() {
    }

    /**
     * Relies on mView being set by onViewCreated. The title bar setup is skipped if the layout has
     * no couiTitleBar.
     */
    private void initData() {
        mRecyclerView = mView.findViewById(R.id.myGiftList);
        mCOUITitleBar = mView.findViewById(R.id.couiTitleBar);
        if (mCOUITitleBar != null) {
            int color = getResources().getColor(R.color.coui_color_white);
            mCOUITitleBar.setTitleTextAppearance(getContext(), R.style.couiTextAppearanceHeadline5);
            mCOUITitleBar.setTitleTextColor(color);
            mCOUITitleBar.setNavigationIcon(R.drawable.coui_back_arrow);
            mCOUITitleBar.tintNavigationIconDrawable(color);
            mCOUITitleBar.setTitleTextSize(14);

            // The listener hears onFragmentClose first, then this fragment removes itself in a new
            // transaction. Any detail fragment opened by the adapter is not touched here.
            mCOUITitleBar.setNavigationOnClickListener(v -> {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager != null) {
                    if (mOnDetailFragmentListener != null) {
                        mOnDetailFragmentListener.onFragmentClose();
                    }
                    fragmentManager.beginTransaction().remove(this).commit();
                }
            });

            // Finds the first TextView child, taken as the title, and aligns it to the start and
            // the vertical center. The break keeps any later text children unchanged.
            for (int i = 0; i < mCOUITitleBar.getChildCount(); i++) {
                View view = mCOUITitleBar.getChildAt(i);
                if (view instanceof TextView) {
                    TextView titleText = (TextView) view;
                    titleText.setGravity(Gravity.CENTER_VERTICAL);
                    titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                }
            }

        }
        if (data != null && data.size() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Converts 8 dp to pixels for the current screen. At density 3.0 this gives 24 px
            // below each row.
            int space = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
            mAdapter = new FloatingFrameMyGiftAdapter(data, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            showEmpty(true);
        }

    }

    /**
     * With isShow true the list is hidden and the rlNoNetwork panel shown, and false does the
     * reverse. The guards return silently if the fragment is detached or its views are not ready.
     */
    private void showEmpty(boolean isShow) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        RelativeLayout rlNoNetwork = mView.findViewById(R.id.rlNoNetwork);
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (rlNoNetwork != null) {
            rlNoNetwork.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                // When online the list is simply empty, so the no-gift text and image are used.
                // When offline, control passes to showNoNetwork, which sets the same visibilities
                // again.
                if (NetInfoUtil.isConnectNet(getContext())) {
                    TextView tvNoNetWorkText = rlNoNetwork.findViewById(R.id.tvNoNetWorkText);
                    if (tvNoNetWorkText != null) {
                        String content = getResources().getString(R.string.eg_sdk_floating_empty_no_gift);
                        // If the text already matches, the method returns before the image lines,
                        // so the image from the earlier call stays in place.
                        if (content.equals(tvNoNetWorkText.getText().toString())) {
                            return;
                        } else {
                            tvNoNetWorkText.setText(content);
                        }
                    }
                    ImageView ivNoNetwork = rlNoNetwork.findViewById(R.id.ivNoNetwork);
                    ivNoNetwork.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ivNoNetwork.setImageResource(R.drawable.no_received_gift);
                } else {
                    showNoNetwork(true);
                }
            }
        }
    }

    /**
     * Same visibility switch as showEmpty, but with the no-network text and image. It is reached
     * only from showEmpty's offline branch.
     */
    private void showNoNetwork(boolean isShow) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        RelativeLayout rlNoNetwork = mView.findViewById(R.id.rlNoNetwork);
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (rlNoNetwork != null) {
            rlNoNetwork.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                ImageView ivNoNetwork = rlNoNetwork.findViewById(R.id.ivNoNetwork);
                TextView tvNoNetWorkText = rlNoNetwork.findViewById(R.id.tvNoNetWorkText);
                if (tvNoNetWorkText != null) {
                    String content = getResources().getString(R.string.eg_sdk_text_no_network);
                    if (content.equals(tvNoNetWorkText.getText().toString())) {
                        return;
                    } else {
                        tvNoNetWorkText.setText(content);
                    }
                }
                ivNoNetwork.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivNoNetwork.setImageResource(R.drawable.eg_sdk_floating_gift_empty);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_floating_frame_my_gift_list, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated runs before onStart, so mRecyclerView is already looked up. The null check
        // keeps one reporter across repeated onStart calls, and with no data none is created.
        if (reporter == null && data != null && data.size() > 0) {
            reporter = new ExposureReporter(getContext(), mRecyclerView, new ExposureDetector(0.5F), -1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mView = view;
        initData();
    }

    /**
     * Removes this fragment, then has the adapter remove the last detail fragment it opened. It
     * does nothing when there is no manager, and the listener is not notified on this path.
     */
    public void remove() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commit();
            if (mAdapter != null) {
                mAdapter.remove();
            }
        }

    }

    public void setOnDetailFragmentListener(FloatingView.onDetailFragmentListener onDetailFragmentListener) {
        mOnDetailFragmentListener = onDetailFragmentListener;
    }


    /**
     * Adds the given pixel space below every row, the last one included. The other sides keep the
     * offsets set by super.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = space;

        }
    }

}
