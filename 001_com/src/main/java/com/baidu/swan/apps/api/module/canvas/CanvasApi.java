/*
 * Serves the canvas bridge calls. Each action reads the params string twice, once as a JSON object
 * and once as a model, then validates it through doCheckParams. A check failure returns a result
 * synchronously; otherwise the method returns ok at once and finishes the work on the UI thread,
 * and for pixel work on the IO thread. The final outcome goes to the JS callback named by "cb"
 * through invokeCallback. putImageData decodes on the IO thread before moving to the UI thread,
 * while getImageData and toTempFilePath find the view on the UI thread first and then move to the
 * IO thread. measureTextSync alone computes its result synchronously and needs no callback.
 */
package com.baidu.swan.apps.api.module.canvas;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.canvas.model.CanvasBasicModel;
import com.baidu.swan.apps.canvas.model.CanvasDrawModel;
import com.baidu.swan.apps.canvas.model.CanvasGetImageDataModel;
import com.baidu.swan.apps.canvas.model.CanvasMeasureTextModel;
import com.baidu.swan.apps.canvas.model.CanvasPutImageDataModel;
import com.baidu.swan.apps.canvas.model.CanvasToTempFileModel;
import com.baidu.swan.apps.canvas.view.CanvasView;
import com.baidu.swan.apps.component.base.SwanAppBaseComponent;
import com.baidu.swan.apps.component.base.SwanAppComponentResult;
import com.baidu.swan.apps.component.components.canvas.SwanAppCanvasComponent;
import com.baidu.swan.apps.component.components.canvas.utils.SwanAppCanvasComponentUtils;
import com.baidu.swan.apps.component.container.SwanAppComponentFinder;
import com.baidu.swan.apps.component.utils.SwanAppComponentUtils;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.storage.StorageUtil;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvasApi extends AbsCanvasApi {

    public static final String TAG = "CanvasApi";

    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public static final String ACTION_CANVAS_DRAW =  "drawCanvas";

    /**
     * 将画布内容填充到指定区域
     */
    public static final String ACTION_CANVAS_PUT_IMAGE_DATA = "putImageData";

    /**
     * 读取canvas指定区域的像素
     */
    public static final String ACTION_CANVAS_GET_IMAGE_DATA = "getImageData";

    /**
     * 把当前画布内容创建为临时文件
     */
    public static final String ACTION_CANVAS_TO_TEMP_FILE_PATH = "toTempFilePath";

    public static final String ACTION_CANVAS_MEASURE_TEXT =  "measureTextSync";

    public static final String ACTION_CANVAS_INSERT =  "insert";
    public static final String ACTION_CANVAS_REMOVE =  "remove";
    public static final String ACTION_CANVAS_UPDATE =  "update";


    public static final String WHITELIST_CANVAS_DRAW = API_PREFIX + ACTION_CANVAS_DRAW;

    /**
     * 将画布内容填充到指定区域
     */
    public static final String WHITELIST_CANVAS_PUT_IMAGE_DATA = API_PREFIX + ACTION_CANVAS_PUT_IMAGE_DATA;

    /**
     * 读取canvas指定区域的像素
     */
    public static final String WHITELIST_CANVAS_GET_IMAGE_DATA = API_PREFIX + ACTION_CANVAS_GET_IMAGE_DATA;

    /**
     * 把当前画布内容创建为临时文件
     */
    public static final String WHITELIST_CANVAS_TO_TEMP_FILE_PATH = API_PREFIX + ACTION_CANVAS_TO_TEMP_FILE_PATH;

    public static final String WHITELIST_CANVAS_MEASURE_TEXT =  API_PREFIX + ACTION_CANVAS_MEASURE_TEXT;

    public static final String WHITELIST_CANVAS_INSERT =  API_PREFIX + ACTION_CANVAS_INSERT;
    public static final String WHITELIST_CANVAS_REMOVE =  API_PREFIX + ACTION_CANVAS_REMOVE;
    public static final String WHITELIST_CANVAS_UPDATE =  API_PREFIX + ACTION_CANVAS_UPDATE;

    /**
     * API构造方法
     *
     * @param context 上下文
     */
    public CanvasApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    /**
     * check params
     * 校验参数
     *
     * @param paramsJo              params json object
     * @param checkCb               check cb
     * @return                      check result
     */
    public SwanApiResult doCheckParams(JSONObject paramsJo, boolean checkCb) {
        // The checks run in the order app, JSON, callback, so a call with no running app gets 1001
        // even if its params are also null or lack "cb".
        if (SwanApp.getOrNull() == null) {
            SwanAppLog.e(TAG, "swan app is null");
            return new SwanApiResult(1001, "swan app is null");
        }
        if (paramsJo == null) {
            SwanAppLog.e(TAG, "json str is empty");
            return new SwanApiResult(201, "json str is empty");
        }
        // Only the presence of the key is tested; a "cb" whose value is an empty string still
        // passes.
        if (checkCb && !paramsJo.has("cb")) {
            SwanAppLog.e(TAG, "cb is empty");
            return new SwanApiResult(201, "cb is empty");
        }
        return SwanApiResult.ok();
    }

    /**
     * check params, canvas id or slave id is empty
     * 校验参数 - canvas id  or slave id为空
     *
     * @param paramsJo              params json object
     * @param paramsModel           params model
     * @param checkCb               check cb
     * @param actionTag             action tag
     * @return                      check result
     */
    public SwanApiResult doCheckParams(JSONObject paramsJo, CanvasBasicModel paramsModel, boolean checkCb,
                                        String actionTag) {
        // do check
        SwanApiResult result = doCheckParams(paramsJo, checkCb);
        // A result other than ok from the basic checks is returned as is, so the ids are examined
        // only after app, JSON and cb pass. paramsModel is dereferenced below without a null check
        // and must be non-null.
        if (!result.equals(SwanApiResult.ok())) {
            return result;
        }

        // check slave id 和 canvas id
        if (TextUtils.isEmpty(paramsModel.slaveId) || TextUtils.isEmpty(paramsModel.componentId)) {
            // Both ids are written into the message. For example, slaveId "7" with componentId
            // null gives "drawCanvas: slave id = 7; canvas id = null" with code 201.
            String slaveErrMsg = actionTag + ": slave id = " + paramsModel.slaveId + "; canvas id = "
                    + paramsModel.componentId;
            SwanAppLog.e(TAG, slaveErrMsg);
            return new SwanApiResult(201, slaveErrMsg);
        }

        return SwanApiResult.ok();
    }

    /**
     * 在 canvasId 对应的画布上执行绘制
     *
     * @param params 绘制参数
     *
     * @return SwanApiResult
     */
    @BindApi(module = "Canvas", name = "drawCanvas", whitelistName = WHITELIST_CANVAS_DRAW)
    public SwanApiResult drawCanvas(String params) {

        // 记录api调用
        logInfo("#drawCanvas", false);
        if (DEBUG) {
            Log.d(TAG, "#drawCanvas params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);
        // The model parses the raw string on its own. A null paramsJo from the line above is still
        // caught later by doCheckParams with code 201.
        final CanvasDrawModel model = new CanvasDrawModel(params);

        // 设置默认 slave id
        if (TextUtils.isEmpty(model.slaveId)) {
            SwanAppComponentUtils.logErrorWithThrow(
                    TAG, "canvasId is empty ");
            // A missing slave id is filled from the top fragment's slave webview id. With no
            // fragment it stays empty, and the id check below rejects the call with 201.
            SwanAppFragment fragment = SwanAppController.getInstance().getTopSwanAppFragment();
            if (fragment != null) {
                model.slaveId = fragment.getSlaveWebViewId();
            }
        }

        // check model
        SwanApiResult checkModelResult = doCheckParams(paramsJo, model, CHECK_CB, "drawCanvas");
        // Any failure in the app, JSON, cb or id checks returns here synchronously, and no
        // callback is sent.
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // in main thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // find component
                final SwanAppCanvasComponent component = SwanAppComponentFinder.findComponent(model);
                // The lookup runs on the UI thread after the method has already returned 0, so a
                // missing component is reported only through the callback, with 1001.
                if (component == null) {
                    SwanAppLog.e(TAG, "#draw - " + MSG_COMPONENT_NULL);
                    invokeCallback(cb, new SwanApiResult(1001,
                            "#draw - " + MSG_COMPONENT_NULL));
                    return;
                }

                // 执行绘制
                component.drawCanvas(model, new CanvasView.OnDrawCompleteListener() {
                    @Override
                    public void onDrawComplete(int status) {
                        // The listener's status is passed through as the result code: 0 gives
                        // "draw completed", and any other value gives "draw failed" with that same
                        // code.
                        String msg = (status == 0) ? "draw completed"
                                : "draw failed";
                        invokeCallback(cb, new SwanApiResult(status, msg));
                    }
                });
            }
        });


        // This immediate 0 only means the request was accepted; the draw outcome arrives later
        // through cb.
        return new SwanApiResult(0);
    }

    /**
     * 将画布内容填充到指定区域
     *
     * @param params 参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "putImageData", whitelistName = WHITELIST_CANVAS_PUT_IMAGE_DATA)
    public SwanApiResult putImageData(String params) {

        // 记录api调用
        logInfo("#putImageData", false);
        if (DEBUG) {
            Log.d(TAG, "#putImageData params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);
        final CanvasPutImageDataModel model = new CanvasPutImageDataModel(params);

        // 设置默认 slave id
        if (TextUtils.isEmpty(model.slaveId)) {
            // Same fallback as in drawCanvas, without the error log: the slave id comes from the
            // top fragment when absent.
            SwanAppFragment fragment = SwanAppController.getInstance().getTopSwanAppFragment();
            if (fragment != null) {
                model.slaveId = fragment.getSlaveWebViewId();
            }
        }

        // check model
        SwanApiResult checkModelResult = doCheckParams(paramsJo, model, CHECK_CB, "putImageData");
        // A failed check returns synchronously; only calls that pass reach the IO thread.
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // in io thread
        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                // decode bitmap in IO thread
                int decodeResult = model.decodeBitmap();
                // Decoding happens off the UI thread before any view lookup. A nonzero code such
                // as 2002 is sent to cb with its message from getStatusMessage, and nothing is
                // queued on the view.
                if  (decodeResult !=  0) {
                    invokeCallback(cb, new SwanApiResult(decodeResult, getStatusMessage(decodeResult)));
                    return;
                }

                // to main thread
                SwanAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // find canvas view
                        CanvasView canvasView = SwanAppCanvasComponentUtils.getCanvasViewByCanvasId(model);
                        // The view lookup needs the UI thread, so it runs only after a successful
                        // decode. Without a view, cb gets 201 and the decoded actions are dropped.
                        if (canvasView == null) {
                            SwanAppLog.e(TAG, "#putImageData" + MSG_CANVAS_VIEW_NULL);
                            invokeCallback(cb, new SwanApiResult(201, "#putImageData" +
                                    MSG_CANVAS_VIEW_NULL));
                            return;
                        }

                        // add actions
                        canvasView.addDrawActionList(model.getDrawActionList(), model.isReserve());
                        // The decoded actions are queued on the view with the model's reserve
                        // flag, and then postInvalidate schedules a redraw so that they are drawn.
                        // Success is reported right after queuing, not after drawing.
                        canvasView.postInvalidate();


                        // callback
                        invokeCallback(cb, new SwanApiResult(0,
                                "putImageData success"));
                    }
                });
            }
        }, "putImageData");

        // Returns ok before decoding starts; the decode or lookup result arrives later through cb.
        return SwanApiResult.ok();
    }

    /**
     * 读取canvas指定区域的像素
     *
     * @param params 参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "getImageData", whitelistName = WHITELIST_CANVAS_GET_IMAGE_DATA)
    public SwanApiResult getImageData(String params) {

        // 记录api调用
        logInfo("#getImageData", false);
        if (DEBUG) {
            Log.d(TAG, "#getImageData params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);
        final CanvasGetImageDataModel model = new CanvasGetImageDataModel(params);

        // 设置默认 slave id
        if (TextUtils.isEmpty(model.slaveId)) {
            // The slave id falls back to the top fragment's webview id; if there is none, the id
            // check rejects the call.
            SwanAppFragment fragment = SwanAppController.getInstance().getTopSwanAppFragment();
            if (fragment != null) {
                model.slaveId = fragment.getSlaveWebViewId();
            }
        }

        // check model
        SwanApiResult checkModelResult = doCheckParams(paramsJo, model, CHECK_CB, "getImageData");
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // in ui thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // find canvas view
                final CanvasView canvasView = SwanAppCanvasComponentUtils.getCanvasViewByCanvasId(model);
                // A missing view gives 201 on the callback, and no pixel read is started.
                if (canvasView == null) {
                    SwanAppLog.e(TAG, "#getImageData" + MSG_CANVAS_VIEW_NULL);
                    invokeCallback(cb, new SwanApiResult(201, "#getImageData" +
                            MSG_CANVAS_VIEW_NULL));
                    return;
                }

                // in io thread
                SwanAppExecutorUtils.postOnIO(new Runnable() {
                    @Override
                    public void run() {
                        // The pixel read runs on the IO thread after the view was found on the UI
                        // thread. The returned data object is sent with code 0 whatever its
                        // content.
                        JSONObject data = model.getData(canvasView);
                        invokeCallback(cb, new SwanApiResult(0, data));
                    }
                }, "getImageData");
            }
        });

        // Returns ok immediately; the pixel data is delivered only through cb.
        return SwanApiResult.ok();
    }

    /**
     * 把当前画布内容创建为临时文件
     *
     * @param params 参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "toTempFilePath", whitelistName = WHITELIST_CANVAS_TO_TEMP_FILE_PATH)
    public SwanApiResult toTempFilePath(String params) {

        // 记录api调用
        logInfo("#toTempFilePath", false);
        if (DEBUG) {
            Log.d(TAG, "#toTempFilePath params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);
        final CanvasToTempFileModel model = new CanvasToTempFileModel(params);

        // 设置默认 slave id
        if (TextUtils.isEmpty(model.slaveId)) {
            // The slave id defaults to the top fragment's webview id when the caller omitted it.
            SwanAppFragment fragment = SwanAppController.getInstance().getTopSwanAppFragment();
            if (fragment != null) {
                model.slaveId = fragment.getSlaveWebViewId();
            }
        }

        // check model
        SwanApiResult checkModelResult = doCheckParams(paramsJo, model, CHECK_CB, "toTempFilePath");
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final SwanApp swanApp = Swan.get().getApp();
        // swanApp is not null-checked here; doCheckParams has already required SwanApp.getOrNull()
        // to be non-null.
        final String cb = paramsJo.optString("cb");

        // 获取 canvas 输出文件路径
        String outPutDir = StorageUtil.getSwanAppTmpDirectory(swanApp.id);
        // The output path is resolved on the calling thread, so a missing temp directory fails
        // synchronously with 201 and no callback.
        if (TextUtils.isEmpty(outPutDir)) {
            SwanAppLog.e(TAG, "toTempFilePath - path is null");
            return new SwanApiResult(201,
                    "toTempFilePath - path is null");
        }
        // The file name is the current time in milliseconds, e.g. "<tmp>/123456789" before the
        // extension is added.
        outPutDir = outPutDir + File.separator + Calendar.getInstance().getTimeInMillis();
        // isJpgFile selects ".jpg"; every other case gets ".png", e.g. "<tmp>/123456789.png".
        final String imageSavePath = model.isJpgFile() ? outPutDir + ".jpg"
                : outPutDir + ".png";

        // in ui thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // find canvas view
                final CanvasView canvasView = SwanAppCanvasComponentUtils.getCanvasViewByCanvasId(model);
                // The view is looked up on the UI thread, and a missing view gives 201 on the
                // callback with no file written.
                if (canvasView == null) {
                    SwanAppLog.e(TAG, "#toTempFilePath" + MSG_CANVAS_VIEW_NULL);
                    invokeCallback(cb, new SwanApiResult(201, "#toTempFilePath" +
                            MSG_CANVAS_VIEW_NULL));
                    return;
                }

                // in io thread
                SwanAppExecutorUtils.postOnIO(new Runnable() {
                    @Override
                    public void run() {
                        // write to temp file
                        boolean result = model.toTempFilePath(canvasView, imageSavePath);

                        // 构建返回 object
                        JSONObject data = new JSONObject();
                        try {
                            // tempFilePath is the scheme form of the save path and is set even
                            // when writing failed. A JSONException here is only printed, leaving
                            // data without the key.
                            data.putOpt("tempFilePath",
                                    StorageUtil.path2SchemeWithExt(imageSavePath, swanApp.id));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // callback
                        int resultCode = result ? 0 : 1001;
                        // A successful write gives 0 and a failed one 1001; both carry the same
                        // data object.
                        invokeCallback(cb, new SwanApiResult(resultCode, data));
                    }
                }, "toTempFilePath");
            }
        });

        // Returns ok before the file exists; the path and outcome come through cb.
        return SwanApiResult.ok();
    }

    /**
     * 测量当前文字宽度
     *
     * @param params 参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "measureTextSync", whitelistName = WHITELIST_CANVAS_MEASURE_TEXT)
    public SwanApiResult measureText(String params) {

        // 记录api调用
        logInfo("#measureText", false);
        if (DEBUG) {
            Log.d(TAG, "#measureText params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);

        // Only the app and JSON checks apply. No cb is required because the width is returned
        // directly in this result.
        SwanApiResult checkModelResult = doCheckParams(paramsJo, !CHECK_CB);
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        CanvasMeasureTextModel model = new CanvasMeasureTextModel(params);

        int textWidth = 0;
        // Null or empty text skips measuring and reports width 0.
        if (model.mText != null && model.mText.length() > 0) {
            int style = Typeface.NORMAL;
            // The bold and italic flags combine into one Typeface style: both give BOLD_ITALIC,
            // one gives BOLD or ITALIC, and neither gives NORMAL.
            if (model.mBold && model.mItalic) {
                style = Typeface.BOLD_ITALIC;
            } else if (model.mBold) {
                style = Typeface.BOLD;
            } else if (model.mItalic) {
                style = Typeface.ITALIC;
            }
            Paint paint = new TextPaint();
            paint.setTypeface(Typeface.create(model.mFontFamily, style));
            paint.setTextSize(model.mFontSize);
            Rect textRect = new Rect();
            // getTextBounds yields the tight pixel box around the drawn glyphs rather than the
            // advance width, so the result can differ from Paint.measureText.
            paint.getTextBounds(model.mText, 0, model.mText.length(), textRect);
            // The pixel width is converted to dp before it is returned, so the caller gets dp in a
            // {"width": n} object.
            textWidth = SwanAppUIUtils.px2dp(textRect.width());
        }

        JSONObject widthObject = new JSONObject();
        try {
            widthObject.putOpt("width", textWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code 0 is returned even when the text was empty, with width 0.
        return new SwanApiResult(0, widthObject);
    }

    /**
     * 在指定位置插入canvas
     *
     * @param params 插入参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "insert", whitelistName = WHITELIST_CANVAS_INSERT)
    public SwanApiResult insert(String params) {
        logInfo("#insert",false);
        if (DEBUG) {
            Log.d(TAG, "#insert params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);

        final CanvasBasicModel paramsModel = new CanvasBasicModel(params);
        // insert runs the full id check, so an empty slave or canvas id fails synchronously with
        // 201.
        SwanApiResult checkModelResult = doCheckParams(paramsJo, paramsModel, CHECK_CB, "insert");
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // The position is checked after the ids, and a missing or invalid one fails synchronously
        // with 202 before any UI work.
        if (paramsModel.position == null || !paramsModel.position.isValid()) {
            SwanAppLog.e(TAG, "#insert - " + ERR_MSG_INVALID_POSITION);
            return new SwanApiResult(202,
                    "#insert - " + ERR_MSG_INVALID_POSITION);
        }

        // in ui thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new component is built from the model and inserted on the UI thread; its
                // status code and message are forwarded to cb unchanged.
                SwanAppComponentResult insertResult = new SwanAppCanvasComponent(getContext(), paramsModel).insert();
                invokeCallback(cb, new SwanApiResult(insertResult.statusCode, insertResult.msg));
            }
        });
        return SwanApiResult.ok();
    }

    /**
     * 移除指定位置的canvas
     * @param params 移除参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "remove", whitelistName = WHITELIST_CANVAS_REMOVE)
    public SwanApiResult remove(String params) {
        logInfo("#remove",false);
        if (DEBUG) {
            Log.d(TAG, "#removeCanvas params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);
        final CanvasBasicModel paramsModel = new CanvasBasicModel(params);
        // Unlike insert and update, only the app, JSON and cb checks run here. Empty ids are not
        // rejected and go on to the component lookup.
        SwanApiResult checkModelResult = doCheckParams(paramsJo, CHECK_CB);
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // in ui thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SwanAppBaseComponent column =
                        (SwanAppCanvasComponent) SwanAppComponentFinder.findComponent(paramsModel);
                // A null lookup is reported through the callback with 1001.
                if (column == null) {
                    SwanAppLog.e(TAG, "#remove - " + MSG_COMPONENT_NULL);
                    invokeCallback(cb, new SwanApiResult(1001,
                            "#remove - " + MSG_COMPONENT_NULL));
                    return;
                }

                // The component's own remove result, both code and message, is passed to cb as is.
                SwanAppComponentResult removeResult = column.remove();
                invokeCallback(cb, new SwanApiResult(removeResult.statusCode, removeResult.msg));
            }
        });
        return SwanApiResult.ok();
    }

    /**
     * 更新当前canvas
     * @param params 更新参数
     * @return 调用结果
     */
    @BindApi(module = "Canvas", name = "update", whitelistName = WHITELIST_CANVAS_UPDATE)
    public SwanApiResult update(String params) {
        logInfo("#update",false);
        if (DEBUG) {
            Log.d(TAG, "#update params=" + params);
        }

        // 初始化
        JSONObject paramsJo = optParamsAsJo(params);

        final CanvasBasicModel paramsModel = new CanvasBasicModel(params);
        // The ids are checked before the position, so a call missing both reports the id error
        // with 201.
        SwanApiResult checkModelResult = doCheckParams(paramsJo, paramsModel, CHECK_CB, "update");
        if (!checkModelResult.equals(SwanApiResult.ok())) {
            return checkModelResult;
        }

        // fetch params
        final String cb = paramsJo.optString("cb");

        // A missing or invalid position fails synchronously with 202, as in insert.
        if (paramsModel.position == null || !paramsModel.position.isValid()) {
            SwanAppLog.e(TAG, "#update - " + ERR_MSG_INVALID_POSITION);

            return new SwanApiResult(202,
                    "#update - " + ERR_MSG_INVALID_POSITION);
        }

        // in ui thread
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SwanAppCanvasComponent column = SwanAppComponentFinder.findComponent(paramsModel);
                // Without a component the callback gets 1001. Otherwise touch interception is set
                // before the update: gesture true always turns it off, and otherwise it follows
                // disableScroll, e.g. gesture false with disableScroll true intercepts.
                if (column == null) {
                    SwanAppLog.e(TAG, "#update - " + MSG_COMPONENT_NULL);
                    invokeCallback(cb, new SwanApiResult(1001,
                            "#update - " + MSG_COMPONENT_NULL));
                    return;
                }

                // 根据是否需要拦截相应画布的滑动事件
                column.canvasView.setInterceptTouchEvent(paramsModel.gesture ? false : paramsModel.disableScroll);

                // The component applies the new model, and its status code and message are
                // forwarded to cb unchanged.
                SwanAppComponentResult updateResult = column.update(paramsModel);

                invokeCallback(cb, new SwanApiResult(updateResult.statusCode, updateResult.msg));
            }
        });

        return SwanApiResult.ok();
    }

    /***
     * 根据错误码解析错误原因
     *
     * @param resultCode 错误码
     * @return 错误原因文字描述
     */
    private String getStatusMessage(int resultCode) {
        // Only 2001 and 2002 have their own messages. Any other nonzero decode code, e.g. 2003,
        // reports "error draw on canvas".
        String msg = ERR_MSG_EXECUTE_FAIL;
        switch (resultCode) {
            case ERR_INVALID_DATA:
                msg = ERR_MSG_INVALID_DATA;
                break;
            case ERR_INVALID_SIZE:
                msg = ERR_MSG_INVALID_SIZE;
                break;
        }
        return msg;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
