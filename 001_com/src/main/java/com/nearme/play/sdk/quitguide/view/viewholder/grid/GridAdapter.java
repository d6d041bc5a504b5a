/*
 * Binds recommended-game resources into grid cells. Each cell holds two icon/title pairs, and the
 * adapter can flip the cell in 3D to swap from one pair to the other. getView fills the pair for
 * the current mode and stores per-cell state in view tags: which side is current, the pending
 * AnimatorSet, the rotation angle and the title alpha. Binding the last position in animated mode
 * calls performSwitch, which waits until the GridView has a child for every item. It then starts
 * the animations row by row, switches animation off and reports exposure. Clicks either launch the
 * game, forward an ad click or open the game hall.
 */
package com.nearme.play.sdk.quitguide.view.viewholder.grid;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.card.GridGameCardDto;
import com.nearme.play.sdk.card.NativeAdGameDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.card.XGameDto;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.QuitDialogConst;
import com.nearme.play.sdk.quitguide.QuitDialogManager;
import com.nearme.play.sdk.quitguide.QuitDialogStat;
import com.nearme.play.sdk.quitguide.XGameRecommendManager;
import com.nearme.play.sdk.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridAdapter extends BaseAdapter {
    private static final String TAG_RESOURCE = "XGame_Recommend_Resource_TAG";

    /**
     * May be null until setShowData is called; getCount then reports 0.
     */
    private List<ResourceDto> dataList;

    /**
     * When true, the last cell becomes a "find more" entry that opens the hall. That cell also
     * gets no flip animation and no exposure report.
     */
    private boolean mLastPositionToHall = false;

    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Set by the constructor or setShowData, and cleared by performSwitch once the flips start, so
     * later binds use the static path.
     */
    private boolean mShowSwitchAnimate;
    private GridGameCardDto mGridCard;
    /**
     * Index of the owning card, passed into the exposure key-value records.
     */
    private int mGridCardPosition;

    public GridAdapter(GridGameCardDto cardDto, int index, List<ResourceDto> resourceDtoList, boolean showSwitchAnimate) {
        mGridCard = cardDto;
        mGridCardPosition = index;
        this.dataList = resourceDtoList;
        mShowSwitchAnimate = showSwitchAnimate;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ResourceDto getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell starts with the positive flag TRUE, so the static path binds into the first
        // pair.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_recycler_view_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.quit_dialog_switch_key_positive, Boolean.TRUE);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The positive flag records which pair currently carries the data. TRUE means the first
        // pair, FALSE means the second.
        boolean positiveResource = (boolean) convertView.getTag(R.id.quit_dialog_switch_key_positive);

        final ResourceDto resourceDto = getItem(position);
        // Every item is cast to XGameDto here, including items that clickIconResource and
        // reportResourceExposure treat as NativeAdGameDto.
        IGameEngineHelper.GameInfo gameInfo = ((XGameDto) resourceDto).getGameInfo();

        FontUtils.adaptBoldAndMediumFont(viewHolder.textView, true);
        FontUtils.adaptBoldAndMediumFont(viewHolder.textView2, true);
        // Animated path: the data goes into the pair opposite to the static path's choice, so the
        // flip reveals it. The flag is then inverted; for example, TRUE binds the second pair and
        // leaves FALSE, so a later static bind also uses the second pair.
        if (mShowSwitchAnimate) {
            TextView textView;
            ImageView iconView;
            //  show the last of tag
            if (positiveResource) {
                textView = viewHolder.textView2;
                iconView = viewHolder.iconView2;
            } else {
                textView = viewHolder.textView;
                iconView = viewHolder.iconView;
            }

            setConvertView(position, convertView, textView, iconView, resourceDto, gameInfo);

            AnimatorSet animatorSet = addSwitchAnimation(convertView, textView, iconView);
            // The AnimatorSet is stored rather than started, so performSwitch can start all cells
            // with a per-row delay.
            convertView.setTag(R.id.quit_dialog_switch_key_animate, animatorSet);
            convertView.setTag(R.id.quit_dialog_switch_key_positive, !positiveResource);


            // The last bind is the trigger for starting the grid-wide switch.
            if (position == getCount() - 1) {
                performSwitch(parent);
            }
        } else {
            // A null animator tag keeps performSwitch from replaying an old animation for this
            // cell.
            convertView.setTag(R.id.quit_dialog_switch_key_animate, null);
            convertView.setTag(R.id.quit_dialog_switch_key_positive, positiveResource);

            TextView textView;
            ImageView iconView;
            //  show the last of tag
            if (positiveResource) {
                textView = viewHolder.textView;
                iconView = viewHolder.iconView;
            } else {
                textView = viewHolder.textView2;
                iconView = viewHolder.iconView2;
            }

            setConvertView(position, convertView, textView, iconView, resourceDto, gameInfo);
        }

        return convertView;
    }

    /**
     * Builds an unstarted flip for one cell: three RotationY stages on the image container, plus a
     * crossfade of the two titles during the first stage. The angle and alpha are read from the
     * cell's tags and the end values written back, so each call flips from where the last one
     * ended.
     */
    private AnimatorSet addSwitchAnimation(final View view, final TextView textView, final ImageView iconView) {
        final ImageView iconView1 = view.findViewById(R.id.icon_view);
        final TextView textView1 = view.findViewById(R.id.icon_title);
        final ImageView iconView2 = view.findViewById(R.id.icon_view2);
        final TextView textView2 = view.findViewById(R.id.icon_title2);
        final ViewGroup flImageContainer = view.findViewById(R.id.flImageContainer);

        final int quit_dialog_switch_key_has_switch = R.id.quit_dialog_switch_key_has_switch;
        // Reset so the icon swap in the update listener runs once per animation.
        view.setTag(quit_dialog_switch_key_has_switch, false);

        final int quit_dialog_switch_key_current_angle = R.id.quit_dialog_switch_key_current_angle;
        Object tagAngle = view.getTag(quit_dialog_switch_key_current_angle);
        int currentAngle = 0;
        if (tagAngle == null) {
            tagAngle = currentAngle;
        }

        if (tagAngle instanceof Integer) {
            currentAngle = (Integer) tagAngle;
        }

        // Starting at 0, the stages are 0 to -200, -200 to -175, then -175 to -180, for a net half
        // turn. The icons are swapped once the angle reaches -90.
        final float first_start = currentAngle;
        int offSetAngle = 200;
        final float first_end = first_start - offSetAngle;
        final float end_90 = first_start - 90;
        final float third_end = first_end + 25;
        final float fourth_end = third_end - 5;

        final PathInterpolator interpolator = new PathInterpolator(0.30f, 0.0f, 0.1f, 1.0f);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flImageContainer, "RotationY", first_start, first_end);
        animator1.setDuration(500);
        // The container is edge-on at 90 degrees from the start, so the icons' visibilities are
        // toggled there, while neither is seen.
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object angleValueObj = valueAnimator.getAnimatedValue();
                if (angleValueObj instanceof Float) {
                    float currentAngle = (Float) angleValueObj;

                    Object hasSwitchObj = view.getTag(quit_dialog_switch_key_has_switch);
                    if (hasSwitchObj instanceof Boolean) {
                        boolean hasSwitched = (boolean) hasSwitchObj;
                        // The angle falls over time, so any value above end_90 means the 90-degree
                        // point is not yet reached.
                        if (currentAngle > end_90) {
                            return;
                        }
                        if (hasSwitched) {
                            return;
                        }

                        view.setTag(quit_dialog_switch_key_has_switch, true);

                        int iconView1Visibility = iconView1.getVisibility();
                        if (iconView1Visibility == View.VISIBLE) {
                            iconView1.setVisibility(View.INVISIBLE);
                        } else if (iconView1Visibility == View.INVISIBLE) {
                            iconView1.setVisibility(View.VISIBLE);
                        }

                        int iconView2Visibility = iconView2.getVisibility();
                        if (iconView2Visibility == View.VISIBLE) {
                            iconView2.setVisibility(View.INVISIBLE);
                        } else if (iconView2Visibility == View.INVISIBLE) {
                            iconView2.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        animator1.setInterpolator(interpolator);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(flImageContainer, "RotationY", first_end, third_end);
        animator2.setDuration(500);
        animator2.setInterpolator(interpolator);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(flImageContainer, "RotationY", third_end, fourth_end);
        animator3.setDuration(300);
        animator3.setInterpolator(interpolator);

        // Java's float remainder keeps the sign, so the stored angle alternates. From 0 it ends at
        // -180 and stores -180; from -180 it ends at -360 and stores 0.
        float endAngle = fourth_end % 360;
        final int endAngleInt = (int) endAngle;
        view.setTag(quit_dialog_switch_key_current_angle, endAngleInt);

        final int quit_dialog_switch_key_current_alpha = R.id.quit_dialog_switch_key_current_alpha;
        Object alphaObj = view.getTag(quit_dialog_switch_key_current_alpha);
        float currentAlpha = 1.0f;
        if (alphaObj == null) {
            alphaObj = currentAlpha;
        }

        if (alphaObj instanceof Float) {
            currentAlpha = (Float) alphaObj;
        }
        // Toggles between 1 and 0. If the stored alpha is 1, the first title fades 1 to 0 while
        // the second fades 0 to 1, and 0 is saved for the next flip.
        float swapAlpha = currentAlpha;
        if (swapAlpha == 0) {
            swapAlpha = currentAlpha + 1.0f;
        } else {
            swapAlpha = currentAlpha - 1.0f;
        }

        ObjectAnimator animatorAlpha1 = ObjectAnimator.ofFloat(textView1, "Alpha", currentAlpha, swapAlpha);
        animatorAlpha1.setDuration(250);

        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(textView2, "Alpha", swapAlpha, currentAlpha);
        animatorAlpha2.setDuration(250);


        view.setTag(quit_dialog_switch_key_current_alpha, swapAlpha);


        // The two calls add dependencies to the same set. The title fades start with the first
        // rotation stage, and the remaining stages follow it in order.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animatorAlpha1, animatorAlpha2);
        animatorSet.playSequentially(animator1, animator2, animator3);


        return animatorSet;
    }

    /**
     * Fills one icon/title pair and its click handler. When mLastPositionToHall is set, the last
     * position shows the "find more" entry instead of the game.
     */
    private void setConvertView(int position, View parentView, TextView textView, ImageView iconView, ResourceDto resourceDto, final IGameEngineHelper.GameInfo gameInfo) {
        boolean lastPosition = position == getCount() - 1;
        if (mLastPositionToHall && lastPosition) {
            textView.setText(R.string.dialog_quit_find_more);

            Glide.with(iconView.getContext())
                    .load(R.drawable.eg_sdk_qd_to_hall)
                    .into(iconView);

            iconView.setOnClickListener(getFindMoreGameListener());
        } else {
            textView.setText(gameInfo.getGameName());

            Glide.with(iconView.getContext())
                    .load(gameInfo.getIconUrl())
                    .into(iconView);

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIconResource(v, resourceDto, parentView, position, gameInfo);
                }
            });
        }
    }

    /**
     * Created lazily and shared by every "find more" cell.
     */
    private View.OnClickListener mFindMoreGameListener;

    private View.OnClickListener getFindMoreGameListener() {
        if (mFindMoreGameListener == null) {
            mFindMoreGameListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The click is reported with the host game's app id, or an empty id when no
                    // host game info exists.
                    String launchTag = LaunchUtil.getFinishToHall();
                    IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
                    String appId = gameInfo == null ? "" : gameInfo.getAppId();

                    QuitDialogStat.dialogBtnClick(context, QuitDialogManager.getInstance().getDialogShowType(null), appId,
                            "more_game", launchTag);
                    // If the hall cannot be opened, a guide dialog offers to install it.
                    boolean success = InstantGameSDK.goToApkHallMoreGame(context, null);
                    if (!success) {
                        HallGuideInstallManager.getInstance().showGuideDialog(context, null);
                    }
                }
            };
        }
        return mFindMoreGameListener;
    }

    /**
     * Ads forward the click to the ad SDK; other resources are reported and started as a quick
     * game. Both then notify the item listener, with a null AdapterView, the cell view, and the
     * position as the id.
     */
    private void clickIconResource(View v, ResourceDto resourceDto, View parentView, int position, IGameEngineHelper.GameInfo gameInfo) {
        if (resourceDto instanceof NativeAdGameDto) {
            // Marks the shared entry map so the ad-driven launch is tagged as coming from the quit
            // guide.
            QuitDialogConst.SDK_ENTER_MAP.put("g_custom_origin", "g_origin_quit_guide");
            ((NativeAdGameDto) resourceDto).getAdData().onAdClick(v);
            QGLog.d(TAG_RESOURCE, "clickIconResource; ad type ");

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(null, parentView, position, position);
            }
        } else {
            IGameEngineHelper.GameInfo selfGameInfo = InstantGameSDK.getGameInfo();
            QuitDialogStat.gameClickV2(v.getContext(),
                    mGridCard, position,
                    gameInfo,
                    selfGameInfo == null ? "" : selfGameInfo.getAppId());

            // Without an engine helper the game is not started, but the stat is already reported
            // and the listener still runs.
            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            if (gameEngineHelper != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put("fs", QuitDialogConst.SDK_ENTER_MAP);
                extras.put("trace_id", XGameRecommendManager.sTraceId);

                Map<String, Object> intentAllParams = new HashMap<>();
                intentAllParams.put("g_custom_origin", "g_origin_quit_guide");
                intentAllParams.put("o", "0");
                intentAllParams.put("m", "10111");
                intentAllParams.put("E_launch_info", "quit_guide_self_recommend");
                extras.put("g_intent_params", intentAllParams);
                gameEngineHelper.startQuickGame(gameInfo, extras);

                QGLog.d(TAG_RESOURCE, "clickIconResource; recommend type");
            }

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(null, parentView, position, position);
            }
        }
    }

    /**
     * Ads are reported one by one through the ad SDK, and only while isAdValid is true. Game
     * resources are collected and sent in one batch, which is skipped when empty.
     */
    public void reportResourceExposure(View view) {
        List recommendGameInfoKVList = new ArrayList<>();

        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();

        int size = getCount();
        for (int i = 0; i < size; i++) {
            ResourceDto resourceDto = getItem(i);
            boolean lastPosition = i == size - 1;
            // The last cell is skipped when it is the "find more" entry.
            if (mLastPositionToHall && lastPosition) {
                QGLog.d(TAG_RESOURCE, "reportResourceExposure,skip,last is find more ");
            } else if (resourceDto instanceof NativeAdGameDto) {
                INativeAdData nativeAdData = ((NativeAdGameDto) resourceDto).getAdData();
                boolean adValid = nativeAdData.isAdValid();
                if (adValid) {
                    nativeAdData.onAdShow(view);
                }

                QGLog.d(TAG_RESOURCE, "reportResourceExposure,ad type,isAdValid=" + adValid);
            } else {
                IGameEngineHelper.GameInfo recommendGameInfo = ((XGameDto) resourceDto).getGameInfo();
                // A missing host game info is reported as an empty app id, as in the click paths.
                Object kv = IGameEngineHelper.GameInfo.convertTo(mGridCard, mGridCardPosition, resourceDto, i,
                        recommendGameInfo, "301", "30",
                        gameInfo == null ? "" : gameInfo.getAppId());

                recommendGameInfoKVList.add(kv);
            }
        }

        boolean recommendGemeEmpty = recommendGameInfoKVList.isEmpty();
        if (!recommendGemeEmpty) {
            QGLog.d(TAG_RESOURCE, "reportResourceExposure,recommend type," + recommendGameInfoKVList.size() + " count");

            QuitDialogStat.reportRecommendGamesShow(view.getContext(), recommendGameInfoKVList, "301", "30");
        }
    }

    /**
     * A null or empty list, or the list already held, is ignored, so this cannot clear the grid.
     * Changes made to the held list in place are not signalled here.
     */
    public void setShowData(List<ResourceDto> dataList, boolean showSwitchAnimate) {
        if (dataList == null) {
            return;
        }

        if (this.dataList == dataList) {
            return;
        }

        if (dataList.size() <= 0) {
            return;
        }

        this.dataList = dataList;
        this.mShowSwitchAnimate = showSwitchAnimate;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Runs only when every item has a child view in the grid. Otherwise it re-posts itself to the
     * parent's message queue and tries again later.
     */
    private void performSwitch(ViewGroup parentView) {
        if (!(parentView instanceof GridView)) {
            return;
        }

        final GridView gridView = (GridView) parentView;
        // Item i is read from child i, so the counts must match before the loop runs.
        if (getCount() != parentView.getChildCount()) {
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    performSwitch(parentView);
                }
            });
            return;
        }

        final int numColumns = gridView.getNumColumns();
        final int count = getCount();
        // The "find more" cell has no flip.
        boolean includeLast = !mLastPositionToHall;

        List<List<AnimatorSet>> animatorSetList = new ArrayList<>();
        int columnCount = 0;
        List<AnimatorSet> sameColAnimatorSets = null;
        for (int i = 0; i < count; i++) {
            // skip find more
            if (i == count - 1 && !includeLast) {
                continue;
            }

            View view = parentView.getChildAt(i);
            Object animatorObj = view.getTag(R.id.quit_dialog_switch_key_animate);
            if (animatorObj instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) animatorObj;
                // Each index divisible by the column count opens a new list, so each inner list
                // holds one grid row.
                columnCount = i % numColumns;
                if (columnCount == 0) {
                    sameColAnimatorSets = new ArrayList<>();
                    animatorSetList.add(sameColAnimatorSets);
                }

                if (sameColAnimatorSets != null) {
                    sameColAnimatorSets.add(animatorSet);
                }
            }
        }

        int row = animatorSetList.size();
        for (int r = 0; r < row; r++) {
            List<AnimatorSet> animatorSets = animatorSetList.get(r);
            int col = animatorSets.size();
            for (int c = 0; c < col; c++) {
                AnimatorSet animatorSet = animatorSets.get(c);
                // Rows start 50 ms apart. With 3 columns and 6 items, items 0 to 2 start at once
                // and items 3 to 5 after 50 ms.
                animatorSet.setStartDelay(r * 50L);
                animatorSet.start();
            }
        }

        // Cleared so rebinding after the switch takes the static path and does not restart the
        // flips.
        mShowSwitchAnimate = false;
        reportResourceExposure(parentView);
    }

    /**
     * Only turns the "find more" mode on; nothing here turns it off.
     */
    public void setShowFindMore() {
        if (!mLastPositionToHall) {
            mLastPositionToHall = true;
        }
    }
}
