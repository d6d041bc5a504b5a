/*
 * Shows a dialog with a title and a single confirm button that cannot be cancelled, with its
 * window sized by the fold state at construction. The constructor runs initViews, which inflates
 * the layout, finds both views, blocks dismissal by back press or outside touch, and sizes the
 * window. Callers then attach their action through setOnSureClickListener, which forwards button
 * clicks to a one-method callback.
 */
package org.brivirel.runtime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;

public class FoldScreenNotSupportDialog extends Dialog {
    public static final String TAG = "FoldScrennNotSupportDialog";
    public Button sureButton;
    public TextView titleView;

    public FoldScreenNotSupportDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Must run before setOnSureClickListener, since that method uses the sureButton found here;
     * setContentView must come before both findViewById calls or they find nothing.
     */
    public final void initViews() {
        super.setContentView(R.layout.fold_screen_not_support_dialog);
        this.sureButton = findViewById(R.id.sureButton);
        this.titleView = findViewById(R.id.alertTitle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window windownow = getWindow();
        if (windownow != null) {
            windownow.setBackgroundDrawableResource(R.drawable.bg_custom_dialog_v6);
            // On a fold display in fold status 1, width is fixed at 360dp; otherwise it spans the
            // full width.
            if (FoldScreenUtil.getInstance().isFoldDisplay()
                    && FoldScreenManager.getInstance().getScreenFoldStatus() == 1) {
                windownow.setLayout(DisplayUtil.dip2Pixel(getContext(), 360), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                windownow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity is set on the window's attributes object directly, and it is centred
                // only in this full-width branch.
                windownow.getAttributes().gravity = Gravity.CENTER;
            }
        } else {
            LogUtility.w(TAG, "initializeViews: window is null");
        }
    }

    /**
     * A null callback is accepted and makes clicks do nothing; calling this again replaces the
     * earlier listener on the button.
     */
    public void setOnSureClickListener(final OnClickCallback callback) {
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    public interface OnClickCallback {
        void onClick();
    }
}
