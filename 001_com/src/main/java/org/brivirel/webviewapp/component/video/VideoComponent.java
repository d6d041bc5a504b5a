package org.brivirel.webviewapp.component.video;

import android.content.Context;

import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONObject;

/** The page's native video: a VideoView playing src; system.videocontext controls it. */
@WidgetSchema(name = "n-video", attributes = {@ParamSchema(param = "src")})
public class VideoComponent extends NativeComponent<VideoView> {

    public VideoComponent(QaWebView webView, Context context, String ref) {
        super(webView, context, ref);
    }

    @Override
    public VideoView createViewImpl() {
        return new VideoView(context);
    }

    @Override
    public void applyProps(JSONObject props) {
        if (props.has("src")) {
            hostView.setSrc(tryParseUri(props.optString("src")));
        }
    }

    @Override
    public void releaseView() {
        if (hostView != null) {
            hostView.getPlayer().release();
        }
    }
}
