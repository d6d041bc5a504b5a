/*
 * Shows an ad's author avatar or initial, author name and title over a video, together with an
 * enhance button, and forwards taps to one ClickCallback. setData fills the views, registers for
 * AdVideoDetailEvent, builds the enhance button and starts a 100-second countdown. Each tick of
 * the countdown passes elapsed seconds to the button, until the button reports that its animation
 * ended or was cancelled. Video events pause and resume that countdown. dispatchTouchEvent
 * swallows the finger-up of a drag, and release cancels the timer and animations, detaches the
 * view and unregisters from the bus.
 */
package com.baidu.swan.game.ad.maxview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IEnhancementBtnListener;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.CountDownTimer;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告详情页视频上用户信息UI
 */
public class AdVideoUserInfoContainer extends FrameLayout {

    /**
     * Total length of the countdown started in setData (100 seconds); onTick measures elapsed time
     * against this value.
     */
    private static final long MAX_STOP_DURATION_MS = 100 * 1000;
    /**
     * Raw-pixel distance on either axis from the ACTION_DOWN point at which dispatchTouchEvent
     * treats the gesture as a drag instead of a tap.
     */
    public static final int MIN_SCROLL_DISTANCE = 5;


    private TextView mTitle;   // 标题或者简介
    private SimpleDraweeView mAuthorAvatar;   // 作者头像
    private TextView mAuthorName;   // 作者昵称
    private LinearLayout mAuthorContainer;  // 作者UI区域
    private AlphaAnimation mUserInfoAreaAnimation;
    /**
     * Receives taps from the avatar, initial, name, title, the container itself and the enhance
     * button, each passing true; stays null until setOnClickCallback, and taps are dropped while
     * it is null.
     */
    private ClickCallback mUiClickListener = null;
    private RelativeLayout mUserInfoContainer;  // 信息区域
    private AdEnhanceButtonView mEnhanceButtonView;  // 动态区域
    private GestureDetector mGestureDetector;
    private TextView mAuthorAvatarText;
    private View mPanelBgView;
    /**
     * Set by the enhance button's cancel or end callback; the next timer tick then cancels the
     * countdown instead of updating the button.
     */
    private boolean mIsFinishEnhanceAnim;

    public static final int DEFUALT_ANIM_DURATION = 240;


    /**
     * Tap callback; every call made in this class passes isTouch as true.
     */
    public static interface ClickCallback {
        public void handleClick(boolean isTouch);
    }

    public AdVideoUserInfoContainer(Context context) {
        this(context, null);
    }

    public AdVideoUserInfoContainer(Context context, AttributeSet attrs) {
        // The two-argument constructor passes attrs on, so attributes given in XML reach the
        // superclass.
        this(context, attrs, 0);
    }

    public AdVideoUserInfoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Null before setData, and again after release or after the enhance animation finishes; the
     * event-bus handler ignores events while it is null.
     */
    private CountDownTimer mTimeoutTimer;

    /**
     * Stops the enhance button's animation and any running fade, so neither keeps running on a
     * view that release detaches.
     */
    private void destroyAnim() {
        if (mEnhanceButtonView != null) {   // 取消动态按钮上的动画
            mEnhanceButtonView.resetAnim();
        }

        if (mUserInfoAreaAnimation != null) {   // 清空动画
            mUserInfoAreaAnimation.cancel();
            mUserInfoAreaAnimation = null;
        }
    }

    /**
     * One shared listener for all text and avatar views and the container; it needs the views
     * found by initLayout and is wired at the end of setData.
     */
    private void initClickListener() {
        OnClickListener listener =  new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUiClickListener != null) {
                    mUiClickListener.handleClick(true);
                }

            }
        };

        mAuthorAvatar.setOnClickListener(listener);
        mAuthorAvatarText.setOnClickListener(listener);
        mAuthorName.setOnClickListener(listener);
        mTitle.setOnClickListener(listener);
        this.setOnClickListener(listener);
    }

    /**
     * Builds a new enhance button around two views from the inflated layout on every call. Its tap
     * goes to the same callback as the other views, and its end or cancel marks the enhance
     * animation as finished.
     */
    private void initEnhanceData(@NonNull AdPortraitVideoInfo data) {
        mEnhanceButtonView = new AdEnhanceButtonView(getContext(),
                        (FrameLayout) findViewById(R.id.ad_video_enhance_btn), findViewById(R.id.ad_video_btn_placeholder));
        mEnhanceButtonView.setEnhanceBtnListener(new IEnhancementBtnListener() {
            @Override
            public void onCancelAnim() {
                mIsFinishEnhanceAnim = true;
            }

            @Override
            public void onLightState() {

            }

            @Override
            public void onDarkState() {

            }

            @Override
            public void onInitialState() {

            }

            @Override
            public void onClick() {
                if (mUiClickListener != null) {
                    mUiClickListener.handleClick(true);
                }

            }

            @Override
            public void onEndAnim() {
                mIsFinishEnhanceAnim = true;

            }

            @Override
            public void onStartAnim() {

            }
        });
        mEnhanceButtonView.setData(data);
    }

    /**
     * Inflates the layout into this container and caches the child views; every constructor path
     * calls it, so setData and the click wiring can rely on these references.
     */
    private void initLayout() {
        int layoutId = R.layout.swan_ad_video_over_info_vertical;
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        mTitle = (TextView) findViewById(R.id.ad_video_title);
        mUserInfoContainer = (RelativeLayout) findViewById(R.id.ad_video_info);
        mAuthorContainer = (LinearLayout) findViewById(R.id.ad_author_container);
        mAuthorAvatar = (SimpleDraweeView) findViewById(R.id.ad_author_avatar);
        mAuthorAvatarText = (TextView) findViewById(R.id.ad_author_avatar_txt);
        mAuthorName = (TextView) findViewById(R.id.ad_author_name);
        mPanelBgView = findViewById(R.id.ad_panel_constant_bg);

        mGestureDetector = new GestureDetector(getContext(), new UserInfoGestureListener());
    }

    /**
     * Subscriber key for the bus registration; release unregisters with this same object.
     */
    private final Object mActivityEventObject = new Object();
    /**
     * Updated by event types 1 and 2, so type 4 resumes the countdown only while the video was
     * last marked visible.
     */
    private boolean mIsVideoVisible = true;

    /**
     * Event mapping: 1 marks the video visible and resumes the countdown. 2 marks it hidden and
     * falls through to pause. 3 and 5 pause. 4 resumes only if the video is visible. Other types
     * do nothing.
     */
    private void registerVideoDetailEventBus() {
        BdEventBus.Companion.getDefault().lazyRegister(this.mActivityEventObject, AdVideoDetailEvent.class, 1, new Action<AdVideoDetailEvent>() {
            @Override
            public void call(AdVideoDetailEvent adVideoDetailEvent) {
                // Events that arrive before setData, after release, or after the enhance animation
                // ends have no timer to act on.
                if (mTimeoutTimer == null) {
                    return;
                }

                int event = adVideoDetailEvent.eventType;

                switch (event) {
                    case 1:
                        mIsVideoVisible = true;
                        mTimeoutTimer.resume();
                        break;

                    case 2:
                        mIsVideoVisible = false;
                        // 继续暂停倒计时
                    case 3:
                    case 5:
                        mTimeoutTimer.pause();
                        break;

                    case 4:
                        if (mIsVideoVisible) {
                            mTimeoutTimer.resume();
                        }
                        break;
                }

            }
        });
    }

    /**
     * Android refuses to add a view that still has a parent, so the view is detached first; it
     * also lets attachToContainer move the view between containers.
     */
    private void removeFromParent() {
        View parent = (View) this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * The view is added to the new container to fill its width and wrap its content height.
     */
    public void attachToContainer(@NonNull ViewGroup container) {
        removeFromParent();
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void release() {
        this.setVisibility(View.GONE);

        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
        destroyAnim();
        removeFromParent();
        BdEventBus.Companion.getDefault().unregister(this.mActivityEventObject);
    }

    /**
     * Set once a move passes MIN_SCROLL_DISTANCE, and cleared on the following up or cancel.
     */
    boolean mNeedToIntercept = false;
    private int mLastX;
    private int mLastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates keep the drag distance independent of where this view sits.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = x - mLastX;
                float yDistance = y - mLastY;
                if (Math.abs(xDistance) >= MIN_SCROLL_DISTANCE || Math.abs(yDistance) >= MIN_SCROLL_DISTANCE) {
                    mNeedToIntercept = true;
                }
                break;
            // After a drag the up event is consumed here and never reaches children or super, so
            // lifting the finger fires no click. Example: down at (100,200), move to (100,206), 6
            // ≥ 5, so the up returns true.
            case MotionEvent.ACTION_UP:
                if (mNeedToIntercept) {
                    mNeedToIntercept = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mNeedToIntercept) {
                    mNeedToIntercept = false;
                }
                break;
        }

        // Downs, moves and plain taps still take normal dispatch, so children and the click
        // listener see them.
        return super.dispatchTouchEvent(ev);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first; the result still comes from the default
        // handling.
        this.mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }



    /**
     * 设置可视区域的数据
     */
    public boolean setData(AdPortraitVideoInfo info) {
        // The background panel height is reset to 100dp on every call, before content is filled.
        mPanelBgView.getLayoutParams().height = CommonUtils.dp2px(100);
        this.setVisibility(View.VISIBLE);
        this.setTag(info);

        // Avatar choice: an icon URL loads the picture with a placeholder; without one, the first
        // character of the app name is shown as text; with neither, both avatar views are hidden.
        if (!TextUtils.isEmpty(info.getIcon())) {   // 作者头像
            mAuthorAvatarText.setVisibility(GONE);
            mAuthorAvatar.getHierarchy().setPlaceholderImage(com.baidu.swan.game.ad.R.drawable.ad_video_corner_img_default, ScalingUtils.ScaleType.FIT_XY);
            mAuthorAvatar.setImageURI(Uri.parse(info.getIcon()));

        } else if (!TextUtils.isEmpty(info.getAppName())) { // 作者昵称
            mAuthorAvatar.setVisibility(GONE);
            // The emptiness check above guarantees at least one character here.
            mAuthorAvatarText.setText(info.getAppName().substring(0, 1));
            mAuthorAvatarText.setVisibility(VISIBLE);

        } else {
            mAuthorAvatar.setVisibility(GONE);
            mAuthorAvatarText.setVisibility(GONE);
        }

        // The name view keeps its layout text when the app name is empty.
        if (!TextUtils.isEmpty(info.getAppName())) {
            mAuthorName.setText(info.getAppName());
        }

        if (!TextUtils.isEmpty(info.getTit())) {
            mTitle.setText(info.getTit());
        } else {
            mTitle.setVisibility(GONE);
        }

        // Each call registers again, rebuilds the enhance button and starts a new timer. The
        // earlier timer is cancelled first.
        registerVideoDetailEventBus();
        initEnhanceData(info);

        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        // The countdown ticks once per second over the 100-second span.
        mTimeoutTimer = new CountDownTimer(MAX_STOP_DURATION_MS, 1000L);
        mTimeoutTimer.setStatusListener(new CountDownTimer.StatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 97,400 ms left, (100,000 − 97,400) / 1000 = 2.6, which rounds to 3
                // elapsed seconds for the button.
                int offsetSeconds = Math.round((MAX_STOP_DURATION_MS - millisUntilFinished) / 1000.0F);

                if (mIsFinishEnhanceAnim) { // 父类将自己动画结束了，需要自己结束倒计时
                    mTimeoutTimer.cancel();
                    // Clearing the field also makes the event-bus handler ignore later video
                    // events.
                    mTimeoutTimer = null;
                } else if (mEnhanceButtonView != null) {
                    mEnhanceButtonView.update(offsetSeconds);
                }


            }
        });

        mTimeoutTimer.start();
        // Taps are wired last, once the views and enhance button exist; setData always returns
        // true.
        initClickListener();
        return true;
    }


    /**
     * 设置title，用户信息区域是否可见
     */
    public void setUserInfoAreaVisible(long animationRate, boolean isVisible) {
        setUserInfoAreaVisible(animationRate, isVisible, true);
    }

    /**
     * Any running fade is cancelled first, so two animations never act on the views at once.
     * fillAfter keeps the end alpha. With needHandleMoreBtn true the whole info area fades. With
     * it false, only the enhance button and the author row fade, and the title is left as is.
     */
    public void setUserInfoAreaVisible(long animationRate, boolean isVisible, boolean needHandleMoreBtn) {
        if (mUserInfoAreaAnimation != null) {
            mUserInfoAreaAnimation.cancel();
            mUserInfoAreaAnimation = null;
        }

        if (isVisible) {
            mUserInfoAreaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            mUserInfoAreaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }

        mUserInfoAreaAnimation.setDuration(animationRate);
        // 结束的效果是动画结束之后停留点alpha属性
        mUserInfoAreaAnimation.setFillAfter(true);

        if (needHandleMoreBtn) {
            mUserInfoContainer.startAnimation(mUserInfoAreaAnimation);
        } else {
            // instanceof is false for null, so this also skips a button that setData has not built
            // yet.
            if (mEnhanceButtonView instanceof View) {
               mEnhanceButtonView.startAnimation(mUserInfoAreaAnimation);
            }
            mAuthorContainer.startAnimation(mUserInfoAreaAnimation);
        }
    }

    /**
     * 设置容器的点击回调
     */
    public void setOnClickCallback(ClickCallback listener) {
        this.mUiClickListener = listener;
    }


    /**
     * Built only in initLayout; a double tap gets the default handling.
     */
    public static class UserInfoGestureListener extends GestureDetector.SimpleOnGestureListener{

        private UserInfoGestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

}
