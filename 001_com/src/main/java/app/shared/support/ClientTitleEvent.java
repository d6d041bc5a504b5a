package app.shared.support;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.JsApiObject;

/** A page's title request and its callback, kept until the page can apply it. */
public class ClientTitleEvent {
    public final JsApiObject request;
    public final IJsApiCallback callback;

    public ClientTitleEvent(JsApiObject request, IJsApiCallback callback) {
        this.request = request;
        this.callback = callback;
    }
}
