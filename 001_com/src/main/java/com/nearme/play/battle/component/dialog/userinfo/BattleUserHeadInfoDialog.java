/*
 * Friend profile card shown as a centered AlertDialog: construction inflates the layout once,
 * fills it from a BattleUserHeadInfo, wires the buttons and sets the root as the dialog view.
 * updateViewContent picks the friend button's text from the relation code and a per-user apply
 * timestamp in SharedPreferences. updateViewListener then reads that text back to make the button
 * clickable or disabled, so the two must run in that order. The avatar loads asynchronously
 * through Glide over a default placeholder, and updateUserHeadInfo rebinds the same views for
 * another user.
 */
package com.nearme.play.battle.component.dialog.userinfo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.nearme.play.battle.component.shape.RoundHeadImageView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;

/**
 * 用户信息弹窗，包括用户头像，用户性别，用户个性签名，用户星座/地区
 */
public class BattleUserHeadInfoDialog extends AlertDialog {
    private static final String TAG = "BattleUserHeadInfoDialog";
    /**
     * Milliseconds after a stored apply time during which the sent label is kept. The check
     * compares now minus the stored time with this value; for example, stored 5000 and now 5000
     * gives 0, which is not above it, so sent is shown.
     */
    private final int FRIEND_APPLY_TIME = 0;
    /**
     * SharedPreferences file for apply times. Each user's key is KEY_FRIEND_APPLY plus the uid, so
     * uid 42 gives apply_friend42.
     */
    public static String SP_NAME = "battle_user_head_info";
    public static String KEY_FRIEND_APPLY = "apply_friend";

    private Button mBtnFriend;
    private TextView mTvUserAge;
    private TextView mTvUserName;
    private TextView mTvUserSign;
    private TextView mTvUserCity;
    private TextView mTvUserConstellation;
    private TextView mTvInfo1OneText;
    private TextView mTvPlatformUid;
    private RoundHeadImageView mCivUserIcon;
    private ImageView mIvUserSex;
    private ImageView mIvDialogClose;
    private View mRootView;
    private BattleUserHeadInfo mUserHeadInfo;
    private onAddFriendListener mFriendButtonClickListener;
    /**
     * Holds the current avatar load so the next bind can cancel it.
     */
    private SimpleTarget<Drawable> mUserIconTarget;

    /**
     * 添加好友按钮监听
     */
    public interface onAddFriendListener {
        void onAddFriendClick();
    }

    public void setOnAddFriendListener(onAddFriendListener fl) {
        this.mFriendButtonClickListener = fl;
    }

    /**
     * Each constructor stores the data before init, because init binds views from it. Theme 0 lets
     * AlertDialog pick its default theme.
     */
    public BattleUserHeadInfoDialog(@NonNull Context context, BattleUserHeadInfo userHeadInfo) {
        super(context, 0);
        this.mUserHeadInfo = userHeadInfo;
        init(context);
    }

    public BattleUserHeadInfoDialog(@NonNull Context context, int themeResId, BattleUserHeadInfo userHeadInfo) {
        super(context, themeResId);
        this.mUserHeadInfo = userHeadInfo;
        init(context);
    }

    public BattleUserHeadInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, BattleUserHeadInfo userHeadInfo) {
        super(context, cancelable, cancelListener);
        this.mUserHeadInfo = userHeadInfo;
        init(context);
    }

    /**
     * Inflates once and looks up each view only while its field is null. Calls from
     * updateUserHeadInfo therefore reuse the same views and ignore the new context.
     */
    private void findViewReference(Context context) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_userinfo_head, null, false);
        }
        if (mCivUserIcon == null) {
            mCivUserIcon = mRootView.findViewById(R.id.civ_userinfo_head_icon);
        }
        if (mBtnFriend == null) {
            mBtnFriend = mRootView.findViewById(R.id.btn_userinfo_head_friend);
        }
        if (mTvUserName == null) {
            mTvUserName = mRootView.findViewById(R.id.tv_useinfo_head_name);
        }
        if (mIvUserSex == null) {
            mIvUserSex = mRootView.findViewById(R.id.iv_useinfo_head_sex);
        }
        if (mTvUserSign == null) {
            mTvUserSign = mRootView.findViewById(R.id.tv_useinfo_head_sign);
        }
        if (mTvUserConstellation == null) {
            mTvUserConstellation = mRootView.findViewById(R.id.tv_useinfo_head_constellation);
        }
        if (mTvUserCity == null) {
            mTvUserCity = mRootView.findViewById(R.id.tv_useinfo_head_city);
        }
        if (mTvInfo1OneText == null) {
            mTvInfo1OneText = mRootView.findViewById(R.id.tvInfo1OneText);
        }
        if (mTvPlatformUid == null) {
            mTvPlatformUid = mRootView.findViewById(R.id.tv_useinfo_platform_uid);
        }
        if (mIvDialogClose == null) {
            mIvDialogClose = mRootView.findViewById(R.id.iv_useinfo_head_close);
        }
    }

    /**
     * Content must be bound before listeners, because updateViewListener branches on the button
     * text that updateViewContent sets. setView then installs the root before any show.
     */
    private void init(Context context) {
        findViewReference(context);

        updateViewContent();

        updateViewListener();

        setView(mRootView);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * With null data, every view keeps its layout defaults.
     */
    private void updateViewContent() {
        if (mUserHeadInfo != null) {
            Drawable defaultDrawable = getContext().getResources().getDrawable(R.drawable.battle_userinfo_head_default_icon);
            // Draws the default icon into a bitmap as a placeholder while Glide loads. Opaque
            // drawables use RGB_565 and others use ARGB_8888 to keep alpha. The drawable needs a
            // positive intrinsic size for createBitmap.
            Bitmap bitmap = Bitmap.createBitmap(defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight(),
                    defaultDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            defaultDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
            defaultDrawable.draw(canvas);
            mCivUserIcon.setImageBitmap(bitmap);

            // Cancels the previous load so its callback cannot overwrite this bind's avatar.
            if (mUserIconTarget != null) {
                Glide.with(getContext()).clear(mUserIconTarget);
            }
            mUserIconTarget = Glide.with(getContext()).asDrawable().load(mUserHeadInfo.userIcon).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Falls back to the default icon, then converts to a bitmap the same way as
                    // the placeholder.
                    Drawable drawable = resource;
                    if (drawable == null) {
                        drawable = getContext().getResources().getDrawable(R.drawable.battle_userinfo_head_default_icon);
                    }

                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    mCivUserIcon.setImageBitmap(bitmap);
                }
            });
            // The switch maps the relation code: -3 and 2 hide the button and 1 shows sent. Codes
            // -2 to 0 depend on the stored apply time. Codes 10, 11 and any other code show the
            // apply label, and 10 and 11 also log an error.
            int btnTextId = 0;
            // 根据好友关系选择按钮文案，0 表示不显示按钮
            switch (mUserHeadInfo.getFriendRelation()) {
                case -3:
                    btnTextId = 0;
                    break;
                case -2:
                case -1:
                case 0:
                    // A missing key reads 0, which always gives the apply label. A stored time
                    // gives sent only while now minus it is not above FRIEND_APPLY_TIME.
                    long time = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_FRIEND_APPLY + mUserHeadInfo.uid, 0);
                    if (time == 0 || System.currentTimeMillis() - time > FRIEND_APPLY_TIME) {
                        btnTextId = R.string.engine_battle_text_friend_request;

                    } else {
                        // 已记录过发送申请的时间
                        btnTextId = R.string.engine_battle_text_friend_request_sended;
                    }
                    break;
                case 1:
                    btnTextId = R.string.engine_battle_text_friend_request_sended;
                    break;
                case 2:
                    btnTextId = 0;
                    break;
                case 10:
                    btnTextId = R.string.engine_battle_text_friend_request;
                    QGLog.e(TAG, "add friend fail ;对方已经被加入黑名单");
                    break;
                case 11:
                    btnTextId = R.string.engine_battle_text_friend_request;
                    QGLog.e(TAG, "add friend fail ;己方已经被加入黑名单");
                    break;
                default:
                    btnTextId = R.string.engine_battle_text_friend_request;
                    break;
            }
            // Text and style are set together: apply uses the normal color and background, and
            // sent uses the sended ones.
            if (btnTextId != 0) {
                mBtnFriend.setVisibility(View.VISIBLE);
                mBtnFriend.setText(btnTextId);
                if (R.string.engine_battle_text_friend_request == btnTextId) {
                    mBtnFriend.setTextColor(getContext().getResources().getColor(R.color.battle_quit_dialog_add_friend_normal));
                    mBtnFriend.setBackground(getContext().getResources().getDrawable(R.drawable.eg_ba_add_friend_normal));
                } else if (R.string.engine_battle_text_friend_request_sended == btnTextId) {
                    mBtnFriend.setTextColor(getContext().getResources().getColor(R.color.battle_quit_dialog_add_friend_sended));
                    mBtnFriend.setBackground(getContext().getResources().getDrawable(R.drawable.eg_ba_add_friend_sended));
                } else {
                    mBtnFriend.setVisibility(View.GONE);
                }
            } else {
                mBtnFriend.setVisibility(View.GONE);
            }

            mTvUserName.setText(mUserHeadInfo.name);
            // Sex matches f or m ignoring case. Any other value, including null, turns the icon
            // INVISIBLE so it still keeps its space.
            if ("f".equalsIgnoreCase(mUserHeadInfo.sex)) {
                //女性
                mIvUserSex.setVisibility(View.VISIBLE);
                mIvUserSex.setImageDrawable(getContext().getResources().getDrawable(R.drawable.battle_user_head_sex_f));
            } else if ("m".equalsIgnoreCase(mUserHeadInfo.sex)) {
                //男性
                mIvUserSex.setVisibility(View.VISIBLE);
                mIvUserSex.setImageDrawable(getContext().getResources().getDrawable(R.drawable.battle_user_head_sex_m));
            } else {
                mIvUserSex.setVisibility(View.INVISIBLE);
            }
            boolean isSignEmpty = TextUtils.isEmpty(mUserHeadInfo.sign);
            // An empty or null sign falls back to the default sign text.
            mTvUserSign.setText(isSignEmpty ? getContext().getText(R.string.engine_battle_text_sign_default) : mUserHeadInfo.sign);
            // A field counts as hidden when it is empty or equals null in any case, such as NULL
            // or Null. isEmpty short-circuits before toLowerCase, so a null value does not throw.
            boolean isHideConstellation = TextUtils.isEmpty(mUserHeadInfo.constellation) || "NULL".toLowerCase().equals(mUserHeadInfo.constellation.toLowerCase());
            boolean isHideCity = TextUtils.isEmpty(mUserHeadInfo.city) || "NULL".toLowerCase().equals(mUserHeadInfo.city.toLowerCase());
            // The row is reset to visible on each bind because an earlier bind may have hidden it.
            View clInfo1Layout = mRootView.findViewById(R.id.clInfo1Layout);
            if (clInfo1Layout != null) {
                clInfo1Layout.setVisibility(View.VISIBLE);
            }

            // If both are hidden, the whole row is dropped. If only one is present, it shows alone
            // in the single text view with the pair hidden. If both are present, the pair shows
            // and the single view is hidden.
            if (isHideCity && isHideConstellation) {
                if (null != clInfo1Layout) {
                    clInfo1Layout.setVisibility(View.GONE);
                }

            } else if (isHideCity && !isHideConstellation) {
                mTvUserCity.setVisibility(View.GONE);
                mTvUserConstellation.setVisibility(View.GONE);
                mTvInfo1OneText.setVisibility(View.VISIBLE);
                mTvInfo1OneText.setText(mUserHeadInfo.constellation);
            } else if (!isHideCity && isHideConstellation) {
                mTvUserConstellation.setVisibility(View.GONE);
                mTvUserCity.setVisibility(View.GONE);
                mTvInfo1OneText.setVisibility(View.VISIBLE);
                mTvInfo1OneText.setText(mUserHeadInfo.city);
            } else {
                mTvInfo1OneText.setVisibility(View.GONE);
                mTvUserCity.setVisibility(View.VISIBLE);
                mTvUserCity.setText(mUserHeadInfo.city);
                mTvUserConstellation.setVisibility(View.VISIBLE);
                mTvUserConstellation.setText(mUserHeadInfo.constellation);
            }

            // The platform id is shown as the localized label followed by the id, and is hidden
            // when empty.
            if (TextUtils.isEmpty(mUserHeadInfo.platformUid)) {
                mTvPlatformUid.setVisibility(View.GONE);
            } else {
                mTvPlatformUid.setVisibility(View.VISIBLE);
                String platformIdName = getContext().getString(R.string.engine_battle_text_platform_id);
                String platformId = platformIdName + mUserHeadInfo.platformUid;
                mTvPlatformUid.setText(platformId);
            }

        }
    }

    /**
     * Chooses behavior by comparing the button's current text with the apply string, so a hidden
     * button follows whatever text the layout or an earlier bind left. Any non-matching text
     * disables the button and removes its click listener.
     */
    private void updateViewListener() {
        if (getContext().getString(R.string.engine_battle_text_friend_request).equals(mBtnFriend.getText().toString())) {
            QGLog.d(TAG, "add friend listener");
            mBtnFriend.setEnabled(true);
            mBtnFriend.setTextColor(getContext().getResources().getColor(R.color.battle_quit_dialog_add_friend_normal));
            mBtnFriend.setBackground(getContext().getResources().getDrawable(R.drawable.eg_ba_add_friend_normal));
            mBtnFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Toast.makeText(getContext(), "已发送好友申请", Toast.LENGTH_SHORT).show();

                    // The external listener is optional; the toast and the stored time happen
                    // either way.
                    if (mFriendButtonClickListener != null) {
                        mFriendButtonClickListener.onAddFriendClick();
                    }
                    SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    long time = sp.getLong(KEY_FRIEND_APPLY + mUserHeadInfo.uid, 0);
                    // Only the first apply time per uid is stored. Later clicks keep the earlier
                    // timestamp, so the window counts from the first request.
                    if (time == 0) {
                        sp.edit().putLong(KEY_FRIEND_APPLY + mUserHeadInfo.uid, System.currentTimeMillis()).apply();
                    }
                }
            });
        } else {
            QGLog.d(TAG, "cancel add friend listenre");
            mBtnFriend.setOnClickListener(null);
            mBtnFriend.setTextColor(getContext().getResources().getColor(R.color.battle_quit_dialog_add_friend_sended));
            mBtnFriend.setBackground(getContext().getResources().getDrawable(R.drawable.eg_ba_add_friend_sended));
            mBtnFriend.setEnabled(false);
        }
        // The close icon is rewired on every bind and just dismisses.
        mIvDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Attributes are changed after super.show(), once the window exists. The width is 320 dp
        // in pixels, rounded by adding 0.5 and truncating; for example, density 3.0 gives 960.5,
        // which becomes 960.
        super.show();
        getWindow().getWindowManager().getDefaultDisplay().getRotation();
        WindowManager.LayoutParams dialogLayoutParams = getWindow().getAttributes();
        dialogLayoutParams.width = (int) (320 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        dialogLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(dialogLayoutParams);
    }

    /**
     * Null data is ignored and the current card is kept. Otherwise the same views are rebound and
     * the old avatar load is cancelled, but this does not call show().
     */
    public void updateUserHeadInfo(Context context, BattleUserHeadInfo userHeadInfo) {
        if (userHeadInfo == null) {
            return;
        }

        mUserHeadInfo = userHeadInfo;
        findViewReference(context);
        updateViewContent();
        updateViewListener();
    }

    /** The card can be shown over an Activity that is neither finishing nor destroyed. */
    public static boolean canShowUserHeadInfoDialog(Context context) {
        // Non-Activity contexts return false. The instanceof test comes first, so the casts run
        // only on an Activity.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
