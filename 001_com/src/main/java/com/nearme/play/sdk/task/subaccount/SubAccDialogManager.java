/*
 * Shows a non-cancelable account-switch dialog that lists sub-accounts in a RecyclerView, tracks
 * which one the user picks, and on the login button asks AccountSwitchManager to switch when the
 * pick differs from the current account. The constructor builds the dialog and its content at
 * once. Callers then set the current id, add items with addSubAccount, fill the header with
 * setAccountInfo and call showAccountSwitchDialog. mSelectedAccountId is shared state written by
 * addSubAccount, row clicks and the setter. Rows compare their ids with mCurrentAccountId when
 * bound. Closing runs an exit animation with a 300 ms fallback dismiss.
 */
package com.nearme.play.sdk.task.subaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SubAccDialogManager {
    private static final String TAG = "SubAccDialogManager";
    /**
     * Id of the logged-in account; rows whose id equals it show the current tag, and
     * isOtherAccountSelected compares the selection against it.
     */
    private String mCurrentAccountId;
    //当前选中的账号 id
    private String mSelectedAccountId;

    private Context mContext;
    private AlertDialog alertDialog;
    private Window mWindow;
    private View mContentView;
    private RecyclerView mRecyclerView;
    private SubAccountAdapter mAdapter;
    private QGDialogBuilder builder;


    /**
     * Window is read after createDialog returns; the show listener only uses mWindow later, when
     * the dialog is shown, so it is set by then.
     */
    public SubAccDialogManager(@NonNull Context context) {
        mContext = context;
        alertDialog = createDialog();
        if (alertDialog != null) {
            mWindow = alertDialog.getWindow();
        }
    }

    /**
     * Also rebuilds the content view and a new, empty adapter, so items added before are not
     * carried over if this runs again.
     */
    private AlertDialog createDialog() {
        builder = new QGDialogBuilder(mContext);
        alertDialog = builder.setCancelable(false)
                .setView(createDialogContentView())
                .setOnShowListener(di -> {
                    if (mWindow != null) {
                        hideNavigationBar();
                        try {
                            mWindow.getDecorView().findViewById(R.id.customPanel).setPadding(0, 0, 0, 0);
                        } catch (Exception ignore) {
                        }
                    }
                })
                .setOnKeyListener((di, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog(false);
                        return true;
                    }
                    return false;
                })
                .create();

        return alertDialog;
    }

    private View createDialogContentView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.account_info_dialog, null);
        TextView btnClose = mContentView.findViewById(R.id.btn_close);
        // Closes at once, with no exit animation, and reports a close click.
        btnClose.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
                SubAccountViewReporter.reportClick(mContext, SubAccountViewReporter.CONT_TYPE_POPUP, SubAccountViewReporter.CONT_DESC_ACCOUNT_MANAGE,
                        SubAccountViewReporter.RELA_CONT_TYPE_BUTTON, SubAccountViewReporter.RELA_CONT_DESC_CLOSE);
            }
        });

        COUIRoundImageView imageView = mContentView.findViewById(R.id.ivSplashSignalGameIcon);
        String accountAvatar = QuickLoginManager.getInstance().getAccountAvatarUrl();
        // Without an avatar URL the layout's default image stays.
        if (imageView != null && !TextUtils.isEmpty(accountAvatar)) {
            Glide.with(mContext).load(accountAvatar).into(imageView);
        }

        COUIButton btnLogin = mContentView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> performLogin());

        // Rows are filled only through addSubAccount; the list starts empty.
        mRecyclerView = mContentView.findViewById(R.id.container_sub_accounts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SubAccountAdapter();
        mRecyclerView.setAdapter(mAdapter);

        return mContentView;
    }


    /**
     * Sticky immersive flags keep both bars hidden, letting them reappear only briefly after a
     * swipe.
     */
    private void hideNavigationBar() {
        if (mWindow == null) {
            return;
        }
        // 隐藏导航栏与状态栏，沉浸式显示
        View decorView = mWindow.getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Dismisses and reports the switch-login click in both branches; only a selection different
     * from the current account sends a switch request.
     */
    private void performLogin() {
        if (isOtherAccountSelected()) {
            QGLog.d(TAG, "current selected account differs from current login account, can send switch report.");
            AccountSwitchManager.getInstance().sendSwitchReportRequest(mSelectedAccountId);
        } else {
            QGLog.d(TAG, "current selected account is current login account, should not permit change");
        }
        dismissDialog(true);
    }

    /**
     * 开始弹窗退出动画
     */
    private void startDialogExitAnimation() {
        // Nothing to animate when the dialog is gone or hidden.
        if (alertDialog == null || !alertDialog.isShowing()) {
            return;
        }
        try {
            Window window = alertDialog.getWindow();
            View decorView = window.getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            // 给内容区添加退出动画
            Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.eg_sdk_dialog_exit);
            contentView.startAnimation(exitAnim);
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 动画开始时无需处理
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后关闭弹窗
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // 重复时无需处理
                }
            });
        } catch (Throwable e) {
            QGLog.e(TAG, "startDialogExitAnimation error: " + e.getMessage());
            // 兜底：直接关闭弹窗
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }


    /**
     * An empty accountInfo is replaced by a fixed placeholder text. isSelect both marks the item
     * as current and pre-selects it; when several calls pass true, the last one sets
     * mSelectedAccountId, while the earlier items keep their selected flag until a row is clicked.
     */
    public void addSubAccount(String accountId, String accountName, String accountInfo, boolean isSelect) {
        if (TextUtils.isEmpty(accountInfo)) {
            accountInfo = "暂无任何角色信息";
        }
        SubAccountItem subAccountItem = new SubAccountItem(accountId, accountName, accountInfo, isSelect);
        if (isSelect) {
            subAccountItem.setSelected(true);
            mSelectedAccountId = accountId;
        }
        // Appends at the end and notifies only that position, so existing rows keep their binding.
        mAdapter.addItem(subAccountItem);
    }

    /**
     * 弹窗退出开始执行退出动画，动画结束后再关闭弹窗
     */
    public void dismissDialog(boolean isSubmitClick) {
        if (alertDialog != null && alertDialog.isShowing()) {
            // 延迟300ms关闭，为退出动画预留时间
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            }, 300);
            startDialogExitAnimation();
        }
        if (isSubmitClick) {
            SubAccountViewReporter.reportClick(mContext, SubAccountViewReporter.CONT_TYPE_POPUP, SubAccountViewReporter.CONT_DESC_ACCOUNT_MANAGE,
                    SubAccountViewReporter.RELA_CONT_TYPE_BUTTON, SubAccountViewReporter.RELA_CONT_DESC_ACCOUNTS_SWITCH_LOGIN);
        }
    }

    /**
     * False when nothing is selected. Example: current "A", selected "B" gives true; current null,
     * selected "A" also gives true.
     */
    public boolean isOtherAccountSelected() {
        return mSelectedAccountId != null && !mSelectedAccountId.equals(mCurrentAccountId);
    }

    /**
     * Does nothing until the dialog exists; the nickname is formatted into the sub_acc_nickname
     * string resource.
     */
    public void setAccountInfo(String phone, String nickName) {
        if (alertDialog != null) {
            TextView tvPhone = mContentView.findViewById(R.id.tv_phone);
            TextView tvNikeName = mContentView.findViewById(R.id.tv_nickname);
            if (tvPhone != null) {
                tvPhone.setText(phone);
            }
            if (tvNikeName != null) {
                tvNikeName.setText(mContext.getString(R.string.sub_acc_nickname, nickName));
            }
        }

    }

    public void showAccountSwitchDialog() {
        QGLog.d(TAG, "begin showAccountSwitchDialog");
        // A finishing Activity cannot show a dialog, so the call returns silently.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (alertDialog == null) {
            alertDialog = createDialog();
        }

        // Rebinds every row so the current tags and radio states match the ids set since the items
        // were added.
        if (mAdapter != null) {
            // 刷新账号信息
            mAdapter.refreshAll();
        }

        alertDialog.show();
        // Enter animation failures are only logged; the dialog is already shown by then.
        try {
            Window window = alertDialog.getWindow();
            View decorView = window.getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);

            if (contentView != null) {
                // 创建进入动画
                Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.eg_sdk_dialog_enter);
                // 给内容区添加动画
                contentView.startAnimation(enterAnim);
            }
        } catch (Throwable e) {
            QGLog.e(TAG, "showAccountSwitchDialog animation error: " + e.getMessage());
        }
    }

    public String getCurrentAccountId() {
        return mCurrentAccountId;
    }

    public String getSelectedAccountId() {
        return mSelectedAccountId;
    }

    public void setCurrentAccountId(String currentAccountId) {
        this.mCurrentAccountId = currentAccountId;
    }

    public void setSelectedAccountId(String selectedAccountId) {
        this.mSelectedAccountId = selectedAccountId;
    }

    /**
     * One list row. mIsCurrent is fixed at construction, while mIsSelected starts false and is
     * changed by addSubAccount and row clicks.
     */
    public static class SubAccountItem {
        private final String mAccountId;
        private final String mAccountInfo;
        private final String mAccountName;
        private final boolean mIsCurrent;
        private boolean mIsSelected;

        public SubAccountItem(String accountId, String accountName, String accountInfo, boolean isCurrent) {
            this.mAccountId = accountId;
            this.mAccountName = accountName;
            this.mAccountInfo = accountInfo;
            this.mIsCurrent = isCurrent;
            this.mIsSelected = false;
        }


        public String getAccountId() {
            return mAccountId;
        }

        public String getAccountInfo() {
            return mAccountInfo;
        }

        public String getAccountName() {
            return mAccountName;
        }

        public boolean isCurrent() {
            return mIsCurrent;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }
    }

    /**
     * Inner class, with a private constructor, so only the manager creates it and rows can reach
     * the manager's fields.
     */
    public class SubAccountAdapter extends RecyclerView.Adapter<SubAccDialogManager.SubAccountViewHolder> {
        private List<SubAccountItem> mItems = new ArrayList<>();

        private SubAccountAdapter() {
        }

        public void addItem(SubAccountItem item) {
            mItems.add(item);
            notifyItemInserted(mItems.size() - 1);
        }

        public SubAccountItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void refreshAll() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull SubAccDialogManager.SubAccountViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }

        @NonNull
        @Override
        public SubAccDialogManager.SubAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_account, parent, false);
            return new SubAccountViewHolder(this, itemView);
        }
    }

    /**
     * Inner class, so a click can write the manager's mSelectedAccountId and bind can read
     * mCurrentAccountId.
     */
    public class SubAccountViewHolder extends RecyclerView.ViewHolder {
        private final SubAccDialogManager.SubAccountAdapter mAdapter;
        private final ConstraintLayout mClAccount;
        private final TextView mNameView;
        private final TextView mRoleInfoView;
        private final TextView mCurrentTagView;
        private final RadioButton mRadioButton;
        private final View mDivider;

        public SubAccountViewHolder(@NonNull SubAccDialogManager.SubAccountAdapter adapter, View itemView) {
            super(itemView);
            mAdapter = adapter;
            mClAccount = itemView.findViewById(R.id.cl_account);
            mNameView = itemView.findViewById(R.id.tv_account_name);
            mRoleInfoView = itemView.findViewById(R.id.tv_role_info);
            mCurrentTagView = itemView.findViewById(R.id.tv_current_tag);
            mRadioButton = itemView.findViewById(R.id.eg_sdk_role_list_item_indicator);
            mDivider = itemView.findViewById(R.id.item_divider);
            // The radio button only shows state; taps on the row drive selection.
            mRadioButton.setClickable(false);
            mRadioButton.setFocusable(false);

            // 点击整个项也可以触发选择
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the row is being removed or re-laid out, so the
                // click is ignored then.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SubAccountItem item = mAdapter.getItem(position);

                    // Reference identity keeps exactly one item selected even if two items share
                    // an id. The full refresh unchecks the radio button on the previously selected
                    // row.
                    for (SubAccountItem i : mAdapter.mItems) {
                        i.setSelected(i == item);
                    }
                    mSelectedAccountId = item.getAccountId();
                    mAdapter.refreshAll();
                }
            });
        }

        /**
         * Empty or null fields are shown, and logged, as empty strings.
         */
        public void bind(SubAccDialogManager.SubAccountItem item, int position) {
            String itemAccountId = "";
            String itemAccountName = "";
            String itemAccountInfo = "";
            if (!TextUtils.isEmpty(item.getAccountId())) {
                itemAccountId = item.getAccountId();
            }
            if (!TextUtils.isEmpty(item.getAccountName())) {
                itemAccountName = item.getAccountName();
            }
            if (!TextUtils.isEmpty(item.getAccountInfo())) {
                itemAccountInfo = item.getAccountInfo();
            }
            QGLog.d(TAG, "bind SubAccountItem, current item account id: " + itemAccountId
                    + ", account name: " + itemAccountName + ", account info: " + itemAccountInfo);
            mNameView.setText(itemAccountName);
            mRoleInfoView.setText(itemAccountInfo);

            // A null account id never matches the current account, as the checks above tolerate
            // it.
            boolean isCurrentItemCurrentAccount = item.getAccountId() != null && item.getAccountId().equals(mCurrentAccountId);
            mCurrentTagView.setVisibility(isCurrentItemCurrentAccount ? View.VISIBLE : View.GONE);
            mRadioButton.setChecked(item.isSelected());

            // The last row is checked first, so a single row gets the bottom background and no
            // divider. Example with three rows: 0 is top, 1 is middle, 2 is bottom.
            if (position == mAdapter.getItemCount() - 1) {
                mDivider.setVisibility(View.GONE);
                mClAccount.setBackgroundResource(R.drawable.bg_account_item_bottom);
            } else if (position == 0) {
                mDivider.setVisibility(View.VISIBLE);
                mClAccount.setBackgroundResource(R.drawable.bg_account_item_top);
            } else {
                mDivider.setVisibility(View.VISIBLE);
                mClAccount.setBackgroundResource(R.drawable.bg_account_item);
            }
        }

    }
}
