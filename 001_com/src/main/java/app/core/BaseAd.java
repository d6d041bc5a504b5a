package app.core;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;
import org.brivirel.common.utils.DisplayUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner ad of service.ad.banner: the page shows and hides it, moves it with its style, and
 * hears its onLoad, onError, onClose, onResize and onClick events. The page gives the style in its
 * design width's units; the ad holds it in screen pixels.
 */
public abstract class BaseAd extends AdInstance {

    /** Where the banner stands, in screen pixels; Integer.MIN_VALUE where the page set nothing. */
    public static class Style {
        public int left = Integer.MIN_VALUE;
        public int top = Integer.MIN_VALUE;
        public int width = Integer.MIN_VALUE;
        public int height = Integer.MIN_VALUE;

        /** The style a page gives ({left, top, width, height} in design units). */
        public static Style fromJSON(JSONObject json, int designWidth) {
            Style style = new Style();
            if (json != null) {
                style.left = toPx(json, "left", designWidth);
                style.top = toPx(json, "top", designWidth);
                style.width = toPx(json, "width", designWidth);
                style.height = toPx(json, "height", designWidth);
            }
            return style;
        }

        private static int toPx(JSONObject json, String key, int designWidth) {
            if (!json.has(key)) {
                return Integer.MIN_VALUE;
            }
            return Math.round(DisplayUtil.getRealPxByWidth((float) json.optDouble(key), designWidth));
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public Style style;
    public final int designWidth;
    /** The id of the banner's current show, to which its download clicks are bound. */
    public String packageName;

    public BaseAd(Style style, int designWidth) {
        this.style = style == null ? new Style() : style;
        this.designWidth = designWidth;
    }

    public abstract void show2(ICallback callback);

    public abstract void hide(ICallback callback);

    public abstract int getECPM();

    public abstract String getState();

    public abstract void setBidECPM(int ecpm);

    public abstract void notifyRankWin(int price);

    public abstract void notifyRankLoss(int price, String lossFrom, int secondPrice);

    @Override
    public String getFeatureName() {
        return "service.ad.banner";
    }

    /** Takes the values the page set in the new style; true when one of them changed. */
    public boolean applyStyle(Style newStyle) {
        if (newStyle == null) {
            return false;
        }
        boolean changed = false;
        if (newStyle.left != Integer.MIN_VALUE && newStyle.left != style.left) {
            style.left = newStyle.left;
            changed = true;
        }
        if (newStyle.top != Integer.MIN_VALUE && newStyle.top != style.top) {
            style.top = newStyle.top;
            changed = true;
        }
        if (newStyle.width != Integer.MIN_VALUE && newStyle.width != style.width) {
            style.width = newStyle.width;
            changed = true;
        }
        if (newStyle.height != Integer.MIN_VALUE && newStyle.height != style.height) {
            style.height = newStyle.height;
            changed = true;
        }
        return changed;
    }

    /** The style in the page's design units, as __getStyle answers it. */
    public JSONObject getStyleJSON() throws JSONException {
        JSONObject json = new JSONObject();
        putDesign(json, "left", style.left);
        putDesign(json, "top", style.top);
        putDesign(json, "width", style.width);
        putDesign(json, "height", style.height);
        return json;
    }

    private void putDesign(JSONObject json, String key, int px) throws JSONException {
        if (px != Integer.MIN_VALUE && px != Integer.MAX_VALUE) {
            json.put(key, Math.round(DisplayUtil.getDesignPxByWidth(px, designWidth)));
        }
    }

    public final void handleLoad() {
        notifyEvent("onLoad", Response.SUCCESS);
    }

    public final void handleClick() {
        notifyEvent("onClick", Response.SUCCESS);
    }

    /** The user closed the banner. */
    public final void closeInternal() {
        notifyEvent("onClose", Response.SUCCESS);
    }

    public final void notifyError(int code, String msg) {
        try {
            JSONObject error = new JSONObject();
            error.put("errCode", code);
            error.put("errMsg", msg);
            notifyEvent("onError", new Response(error));
        } catch (JSONException e) {
            notifyEvent("onError", new Response(Response.CODE_GENERIC_ERROR, msg));
        }
    }

    /** The banner's new size in screen pixels; the page hears it in its design units. */
    public final void notifyResize(int width, int height) {
        try {
            JSONObject size = new JSONObject();
            size.put("width", Math.round(DisplayUtil.getDesignPxByWidth(width, designWidth)));
            size.put("height", Math.round(DisplayUtil.getDesignPxByWidth(height, designWidth)));
            notifyEvent("onResize", new Response(size));
        } catch (JSONException e) {
            notifyEvent("onResize", Response.SUCCESS);
        }
    }
}
