package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.nearme.instant.platform.ad.R;

import java.util.Map;

import org.brivirel.component.constants.Attributes;
import org.brivirel.widgets.ad.Ad;

/**
 * The &lt;ad&gt; widget's app-info area (the ad's "six elements"): the advertised app's name,
 * developer and version, placed at the widget's appInfoAreaX/Y (design units) and cut to
 * appInfoAreaLines lines.
 */
public class PrivacyContainer {
    public final Ad ad;
    public final Map<String, Object> attributes;
    public View view;

    public PrivacyContainer(Ad ad, Map<String, Object> attributes) {
        this.ad = ad;
        this.attributes = attributes;
    }

    public View buildView(IQENativeAdvanceData advanceData) {
        Context context = ad.getHostView().getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setId(R.id.ad_six_element_layout);
        layout.setVisibility(View.GONE);
        TextView appInfo = new TextView(context);
        INativeAdvanceComplianceInfo info = advanceData.getComplianceInfo();
        appInfo.setText(TextUtils.join(" ", new String[] {info.getAppName(), info.getDeveloperName(),
                info.getAppVersion()}));
        String lines = Attributes.getString(attributes.get("appInfoAreaLines"), "1");
        appInfo.setMaxLines(TextUtils.isDigitsOnly(lines) && !lines.isEmpty() ? Math.max(1, Integer.parseInt(lines)) : 1);
        appInfo.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(appInfo);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setTranslationX(Attributes.getFloat(ad.getHapEngine(), attributes.get("appInfoAreaX"), 0));
        layout.setTranslationY(Attributes.getFloat(ad.getHapEngine(), attributes.get("appInfoAreaY"), 0));
        view = layout;
        return layout;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
