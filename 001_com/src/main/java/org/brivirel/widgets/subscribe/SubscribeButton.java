/*
 * Implements the subscribe-button widget. Page attributes fill the service id, card type, scene,
 * jump flag, text and style fields. A change to any attribute that decides what gets built
 * rebuilds a child button view and hands it to the TaskRunnable host. After each rebuild the text
 * and style are applied again, because attributes may arrive before the child exists. Subscription
 * results are moved to the UI thread and sent to script as success or fail events. The host blocks
 * touches when the running package is not in a remotely configured whitelist, and reports code -3.
 */
package org.brivirel.widgets.subscribe;

import app.core.FontSettings;
import app.core.ResultCodeUtil;
import app.core.v100800.TypefaceHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.button.COUIButton;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.oplus.assistantscreen.subscribe.ISubscribeCallBack;
import com.oplus.assistantscreen.subscribe.SubscribeCardBridge;
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData;
import com.oplus.assistantscreen.subscribe.bean.SubscribeScene;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WidgetAnnotation(
        name = "subscribe-button",
        methods = {
                "focus",
                "animate",
                "getBoundingClientRect",
                "toTempFilePath"
        })
public class SubscribeButton extends Container<TaskRunnable> {

    public static final String TAG = "SubscribeButton";

    // Only the exact value "launcher" selects the launcher path in rebuildSdkButton and
    // updateText. Any other string, including an unknown one, follows the assistantScreen path.
    public String scene = "assistantScreen";

    public String serviceId;

    public String cardType;

    public boolean jumpAssistScreen = false;

    // When empty, the platform default text chosen by scene is used. Any non-empty value replaces
    // that default.
    public String content = "";

    public int color = ColorUtil.getColor("#FFFFFF",Color.WHITE);

    // Held in pixels. The constructor overwrites it with the page's resolved 16dp size, and
    // applyTextStyle skips it while it is not positive.
    public int fontSize = -1;

    public int fontWeight = FontSettings.parseFontWeight("500");

    // Holds the child created by rebuildSdkButton. It stays null until serviceId and cardType are
    // both non-empty and creation succeeds. The text and style methods act on it only when it is a
    // TextView.
    @Nullable public View sdkButton;

    // One shared instance both creates the bridge-built buttons and performs the direct-subscribe
    // jump.
    public final SubscribeCardBridge bridge = SubscribeCardBridge.getInstance();

    public SubscribeButton(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int ref,
            RenderEventCallback callback,
            Map<String, Object> attributes) {
        super(hapEngine, context, parent, ref, callback, attributes);

        // Resolves the 16dp default for the current page, so a text size applies even if the
        // fontSize attribute is never set.
        fontSize = Attributes.getFontSize(mHapEngine, getPage(), "16dp");
    }

    /**
     * 清理所有资源，防止内存泄漏。
     * sdkButton 持有 Activity（通过 Context），必须在销毁时置空。
     */
    @Override
    public void destroy() {
        super.destroy();
        sdkButton = null;
        if (mHost != null) {
            // 通知宿主移除 sdkButton view
            mHost.removeSdkButton();
        }
    }

    /**
     * 将快应用平台的样式属性应用到 SDK 生成的文字 view 上。
     */
    public final void applyTextStyle() {
        // Returns without effect when there is no child or the bridge returned a view that is not
        // a TextView, so callers may invoke this before any rebuild.
        if (!(sdkButton instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) sdkButton;
        // 清除控件自身背景，与快应用标签无样式设计保持一致
        tv.setBackground(null);
        // The host sizes the child to match its own bounds, so padding is removed and gravity
        // centred to place the text in the middle of the host.
        tv.setPadding(0, 0, 0, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(color);
        if (fontSize > 0) {
            // Uses COMPLEX_UNIT_PX because fontSize already holds a resolved pixel value rather
            // than an sp or dp amount.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        // Builds the weighted face from the view's current typeface, so only the weight is changed
        // on top of it.
        tv.setTypeface(TypefaceHelper.createWithWeight(tv.getTypeface(), fontWeight));
    }

    /**
     * 根据当前 scene 属性更新按钮文字。
     * 如果开发者未设置 content 属性，则按 scene 选择平台默认文字资源；
     * 如果开发者设置了 content 属性，则直接使用开发者的文字。
     */
    public final void updateText() {
        if (!(sdkButton instanceof TextView)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            // Example: scene "launcher" shows the launcher default string, while "assistantScreen"
            // or any other value such as "foo" shows the assistant-screen default.
            int resId = "launcher".equals(scene)
                    ? R.string.subscribe_button_text_launcher
                    : R.string.subscribe_button_text_assistant_screen;
            ((TextView) sdkButton).setText(resId);
        } else {
            ((TextView) sdkButton).setText(content);
        }
    }

    @Override
    public TaskRunnable createViewImpl() {
        // Wires the host with method references, so every touch the host intercepts calls
        // isBlocked again and reports through onBlocked.
        TaskRunnable taskRunnable = new TaskRunnable(this.mContext);
        taskRunnable.setComponent(this);
        taskRunnable.setBlockPredicate(this::isBlocked);
        taskRunnable.setOnBlockedListener(this::onBlocked);
        return taskRunnable;
    }

    private void onBlocked() {
        // -3：不在白名单内，交互被拦截
        fireSubscribeResult(-3);
    }

    public final void fireSubscribeResult(int resultCode) {
        // Delivery is skipped while the page's Activity is finishing. A Context that is not an
        // Activity always goes on to deliver.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            LogUtility.w(TAG, "fireSubscribeResult: Activity is finishing, skip.");
            return;
        }

        // 成功走 success 回调（code=0），其余一律走 fail 回调（code=200），并附带原始结果码与信息
        Map<String, Object> result = new HashMap<>(2);
        boolean succeed = ResultCodeUtil.isSuccess(resultCode);
        // If building the JSON payload or the first callback throws, the catch sends a bare fail
        // event with no result map.
        try {
            JSONObject content = new JSONObject();
            content.put("rawCode", resultCode);
            content.put("rawMsg", ResultCodeUtil.getMessage(resultCode));

            // Example: a code that ResultCodeUtil treats as success sends event "success" with
            // code 0. For -2 the event is "fail" with code 200, and content carries rawCode -2 and
            // its message.
            result.put("code", succeed ? 0 : 200);
            result.put("content", content);
            mCallback.onJsEventCallback(
                    getPageId(),
                    mRef,
                    succeed
                            ? "success"
                            : "fail",
                    this,
                    result,
                    null);
        } catch (Exception e) {
            // 异常兜底也走 fail 回调
            mCallback.onJsEventCallback(
                    getPageId(),
                    mRef,
                    "fail",
                    this,
                    null,
                    null);
        }
    }

    public final boolean isInWhitelist() {
        // A null engine gives a null package name, which takes the same deny path as an empty one.
        String packageName = (mHapEngine != null) ? mHapEngine.getPackage() : null;
        if (TextUtils.isEmpty(packageName)) {
            LogUtility.w(TAG, "isInWhitelist: package name is empty, deny.");
            return false;
        }

        // Reads the whitelist from ConfigManager on every call, as a JSON array of package names.
        // An empty string, JSON that fails to parse, or no matching entry all deny.
        String whitelistJson = ConfigManager.getInstance().getSubscribeBtnWhitelist();
        if (TextUtils.isEmpty(whitelistJson)) {
            LogUtility.w(TAG, "isInWhitelist: whitelist is empty, deny.");
            return false;
        }

        try {
            JSONArray array = new JSONArray(whitelistJson);
            for (int i = 0; i < array.length(); i++) {
                // Exact, case-sensitive comparison with each entry; the first match returns at
                // once.
                if (packageName.equals(array.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogUtility.w(TAG, "isInWhitelist: failed to parse whitelist, deny.", e);
        }
        return false;
    }

    /**
     * 不在白名单内时拦截交互事件。
     */
    public final boolean isBlocked() {
        // The host calls this on each intercepted touch, so the whitelist is fetched and parsed
        // for each such event.
        return !isInWhitelist();
    }

    /**
     * scene="launcher" → createLauncherSubscribeButton。
     * 其他 scene + jumpAssistScreen=true → 创建 COUIButton 并安装点击监听，点击时自行调用 jumpToAstAndDirectSubscribe。
     * 其他 scene + jumpAssistScreen=false → createAssistantScreenSubscribeButton。
     */
    public final void rebuildSdkButton() {
        // Without a host there is nowhere to attach the child, so the build is skipped entirely.
        if (mHost == null) {
            return;
        }

        // Both identifiers are required. If either is empty, the current child is removed and the
        // host stops being clickable, so an incomplete button accepts no clicks.
        if (TextUtils.isEmpty(this.serviceId) || TextUtils.isEmpty(this.cardType)) {
            LogUtility.w(TAG, "rebuildSdkButton: serviceId or cardType is empty, skip.");
            sdkButton = null;
            mHost.removeSdkButton();
            mHost.setClickable(false);
            return;
        }

        // The card data carries the host app's package name, the fixed combined scene value and
        // the jump flag. The boolean literals are passed as they stand.
        final SubscribeCardData cardData = new SubscribeCardData(
                this.serviceId,
                mContext.getPackageName(),
                this.cardType,
                true,
                SubscribeScene.ASSISTANT_SCREEN_AND_LAUNCHER.getValue(),
                false,
                this.jumpAssistScreen);

        // Results are posted to the UI thread, so fireSubscribeResult runs there whichever thread
        // the bridge calls back on.
        final ISubscribeCallBack callBack = resultCode ->
                ThreadUtils.runOnUiThread(() -> fireSubscribeResult(resultCode));

        View newButton;
        try {
            // Scene is checked before the jump flag. Example: scene "launcher" with
            // jumpAssistScreen true still builds the launcher button.
            if ("launcher".equals(this.scene)) {
                newButton = bridge.createLauncherSubscribeButton(mContext, cardData, callBack);
            } else if (this.jumpAssistScreen) {
                // 自建 COUIButton，点击时自行调用 jumpToAstAndDirectSubscribe
                newButton = new COUIButton(mContext);
                // This branch skips the bridge's button factory. The click handler starts the
                // direct-subscribe jump, which reports through the same callback.
                newButton.setOnClickListener(v -> jumpToAstAndSubscribe(cardData, callBack, v));
            } else {
                newButton = bridge.createAssistantScreenSubscribeButton(mContext, cardData, callBack);
            }
        } catch (Exception e) {
            // When the factory throws, the old child is removed and script receives a fail event
            // with rawCode -2.
            LogUtility.e(TAG, "createSubscribeButton threw exception, scene=" + this.scene, e);
            sdkButton = null;
            mHost.removeSdkButton();
            // -2：按钮创建失败
            fireSubscribeResult(-2);
            return;
        }

        // A null from the factory is treated like a thrown failure and gives the same -2 result.
        if (newButton == null) {
            LogUtility.w(TAG, "rebuildSdkButton: SDK returned null, scene=" + this.scene);
            sdkButton = null;
            mHost.removeSdkButton();
            fireSubscribeResult(-2);
            return;
        }

        this.sdkButton = newButton;
        // setSdkButton removes any previous child before adding this one, so repeated rebuilds
        // keep at most one child in the host.
        mHost.setSdkButton(this.sdkButton);
        mHost.setClickable(true);
        // 平台按 scene 重设文字，再把 color/fontSize/fontWeight 应用到
        // sdkButton 上（属性解析可能发生在 sdkButton 创建前）。
        updateText();
        applyTextStyle();
    }

    /**
     * 跳转到 Assistant Screen 并直接订阅。
     */
    public final void jumpToAstAndSubscribe(@NonNull SubscribeCardData cardData,
                                       @NonNull ISubscribeCallBack callBack,
                                       @NonNull View v) {
        // Delegates to the bridge with the card data and callback built in rebuildSdkButton, so
        // results reach fireSubscribeResult on the UI thread.
        bridge.jumpToAstAndDirectSubscribe(mContext, cardData, callBack);
    }

    @Override
    public boolean setAttribute(String key, Object value) {
        // cardid, serviceid, subscribescene and jumpassistscreen decide what child gets built, so
        // each triggers a full rebuild. Text and style keys only restyle the existing child.
        // Unknown keys go to Container.
        switch (key) {
            case "cardid": {
                cardType = Attributes.getString(value, "");
                rebuildSdkButton();
                return true;
            }
            case "serviceid": {
                serviceId = Attributes.getString(value, "");
                rebuildSdkButton();
                return true;
            }
            case "subscribescene":
                scene = Attributes.getString(value, "assistantScreen");
                rebuildSdkButton();
                return true;
            case "jumpassistscreen":
                jumpAssistScreen = Attributes.getBoolean(value, false);
                rebuildSdkButton();
                return true;
            case "content":
            case "value":
                // content and value are aliases that write the same field.
                content = Attributes.getString(value, "");
                updateText();
                applyTextStyle();
                return true;
            case "color":
                color = ColorUtil.getColor(Attributes.getString(value, ""));
                applyTextStyle();
                return true;
            case "fontWeight":
                fontWeight = FontSettings.parseFontWeight(Attributes.getString(value, "500"));
                applyTextStyle();
                return true;
            case "fontSize":
                // The page's 16dp size is passed as the fallback when parsing the supplied value.
                int fontSizeDefault = Attributes.getFontSize(mHapEngine, getPage(), "16dp");
                fontSize = Attributes.getFontSize(mHapEngine, getPage(), value, fontSizeDefault);
                applyTextStyle();
                return true;
            default:
                return super.setAttribute(key, value);
        }
    }

}
