/*
 * Applies a page's background to its container view from public fields the caller fills in: the
 * style, settings, window and root view. When the page is transparent it clears the background.
 * Otherwise it paints the parsed background color, sets the window's soft input mode, and on
 * Android 10 and later decides whether the root view may be force-darkened. The page event
 * callback does nothing.
 */
package app.core.v100800;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.ref.Reference;
import java.util.Map;

import org.brivirel.bridge.HybridView;
import org.brivirel.common.utils.ColorParser;
import org.brivirel.render.RootView;

public final class BackgroundStyler implements ViewListener {
    public FullscreenHelper config;
    public PageInfo2 style;
    public PageContainerView view;
    public RootView rootView;
    public boolean transparent;
    public Window window;
    public boolean darkMode;
    public AppInfo2 settings;

    @Override
    public final void onPageEvent(HapConfiguration2 configuration) {
    }

    /**
     * Nothing happens until both a style and settings.info are present, so calling this early is
     * harmless and it can simply be called again later.
     */
    public final void applyBackground() {
        PageInfo2 style = this.style;
        if (style == null) {
            return;
        }
        if (this.settings.info != null) {
            boolean transparent = this.transparent;
            View view = this.view;
            if (transparent) {
                view.setBackground(null);
            } else {
                Map styleMap = style.styleMap;
                String backgroundColor = style.getStyleValue("backgroundColor",
                        styleMap != null ? (String) styleMap.get("backgroundColor") : null, null);
                boolean forceDark = false;
                // -1 is 0xFFFFFFFF, opaque white as an Android color int, so a page with no
                // backgroundColor gets a white background.
                int color = -1;
                if (!TextUtils.isEmpty(backgroundColor)) {
                    Reference hybridViewRef = style.hybridViewRef;
                    // The hybrid view's hash is passed only while the weak reference still holds
                    // it; once it has been collected, 0 is passed instead.
                    color = hybridViewRef != null && hybridViewRef.get() != null
                            ? ColorParser.parseColor(-1, ((HybridView) hybridViewRef.get()).hashCode(), backgroundColor)
                            : ColorParser.parseColor(-1, 0, backgroundColor);
                }

                view.setBackgroundColor(color);
                Window window = this.window;
                if (window != null) {
                    String softInput = style.getStyleValue("windowSoftInputMode", null, "adjustPan");
                    // 32 is SOFT_INPUT_ADJUST_PAN and 16 is SOFT_INPUT_ADJUST_RESIZE, so only the
                    // exact string "adjustResize" switches to resize and any other value keeps
                    // pan.
                    int softInputMode = 32;
                    if (!TextUtils.isEmpty(softInput)) {
                        switch (softInput) {
                            case "adjustResize":
                                softInputMode = 16;
                                break;
                            case "adjustPan":
                            default:
                                break;
                        }
                    }
                    window.setSoftInputMode(softInputMode);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ProviderRegistry.instance.getProvider("sysop");
                    DisplaySettings displaySettings = style.pageContext.displaySettings;
                    StyleSettings styles;
                    String appForceDark;
                    // The page value applies unless the app turns force dark off
                    if (displaySettings == null || (styles = displaySettings.styles) == null
                            || TextUtils.isEmpty(appForceDark = styles.getValue("forceDark"))
                            || Boolean.parseBoolean(appForceDark)) {
                        // The page default is "true", so a page without forceDark allows it; a
                        // value such as "yes" parses to false, as does an app value other than
                        // empty or "true".
                        String pageForceDark = style.getStyleValue("forceDark", null, "true");
                        forceDark = TextUtils.isEmpty(pageForceDark) ? true : Boolean.parseBoolean(pageForceDark);
                    }

                    // setForceDarkAllowed exists only from API 29, which is why it is gated on Q.
                    this.rootView.setForceDarkAllowed(forceDark);
                }
            }
        }
    }
}
