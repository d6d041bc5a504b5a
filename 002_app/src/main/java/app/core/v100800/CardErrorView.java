package app.core.v100800;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.mspsdk.core.crash.CrashListenerTask;
import com.nearme.instant.card.R;

import org.brivirel.render.RootView;

/**
 * Error card view that picks its message and action texts from its error code.
 */
public abstract class CardErrorView extends org.brivirel.card.support.PlaceHolderErrorBaseComponent {

    public static final int STATE_LOADING = 0;
    public TextView actionView;
    public LinearLayout container2;
    public TextView titleView;
    /** A retry is asked for; retries counts those done (CrashListenerTask kind 7). */
    public boolean r;
    public int s;

	@Override
	public final void onResume() {
		// After an activity it launched, the retry runnable is posted to the root view while it is
		// still referenced and the conditions on r and s hold.
		if (launchingActivity && (r && s < 3)) {
            View rootView = (RootView) cardViewRef.get();
            if(rootView != null) {
                rootView.post(new CrashListenerTask(7, this, rootView));
            }
        }
	}

	@Override
	public final void applyErrorType() {
		Context context = this.context;
	    TextView errorTextView = this.titleView;
        TextView buttonView = this.actionView;
		// Codes with no case of their own fall back to the same load-failed and retry texts as the
		// first group. Both views are null-checked, since either may be absent.
		switch(this.errorType) {
		case 1000:
		case 1001:
		case 1003:
		case 1004:
		case 1005:
		case 1007:
		case 1008:
		case 1010:
		case 1012:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_load_failed));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_retry));
			}
			return;

		case 1002:
		case 1014:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_card_error));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_contact_customer_service));
			}
			return;

		case 1006:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_service_version_low));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_check_update));
			}
			return;

		case 1009:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_network_error));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_set_network));
			}
			return;

		case 1011:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_service_disable));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_open_service));
			}
			return;

		case 1013:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_network_error));
			}
			if(buttonView != null) {
				buttonView.setText(context.getString(R.string.action_open_network));
			}
			return;

		default:
			if(errorTextView != null) {
				errorTextView.setText(context.getString(R.string.error_load_failed));
			}
			if(buttonView != null) {
                buttonView.setText(context.getString(R.string.action_retry));
			}
		}
	}

	@Override
	public final void bindRootView() {
		// Binds the action text view as the view a tap retries through.
		rootView = actionView;
	}

	public CardErrorView(Context context, CardView cardView) {
		super(context, cardView);
	}
}
