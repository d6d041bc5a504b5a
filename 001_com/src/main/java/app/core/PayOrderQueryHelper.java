/*
 * Keeps one payment record per order in the store named by ORDER_RECORD_SP, keyed by order id,
 * each value a JSON string with orderId, payResult and packageName. recordOrder writes a record
 * with an empty result, markSchemeReceived fills in the result only if the record already exists,
 * and markBroadcastReceived or removeOrder delete it. checkOrderStatus collects a game's records
 * through getAllOrdersForGame and querySchemeOnlyOrdersWithResult, returns them to the game as
 * JSON and then deletes them. A lazily created shared instance holds the application context.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.utils.KVUtil;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PayOrderQueryHelper {
    public static final String TAG = "PayOrderQueryHelper";

    // SharedPreferences 文件名
    public static final String ORDER_RECORD_SP = "pay_order_record";
    
    // 订单记录字段
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_PAY_RESULT = "payResult";
    public static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * markSchemeReceived stores whatever status it receives without checking it against these two
     * values.
     */
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAIL = "fail";

    // 单例实例
    public static PayOrderQueryHelper instance;

    /**
     * Stored as the application context, so the long-lived shared instance does not keep the
     * Context passed in, such as an activity.
     */
    public final Context appContext;

    public PayOrderQueryHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the same
     * object.
     */
    public static PayOrderQueryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PayOrderQueryHelper(context);
        }
        return instance;
    }

    /**
     * 记录新的支付订单号，如果已存在则覆盖
     *
     * @param partnerOrder 支付订单号
     * @param packageName  游戏包名
     */
    public void recordOrder(String partnerOrder, String packageName) {
        QGLog.d(TAG, "recordOrder: enter, partnerOrder=" + partnerOrder + ", packageName=" + packageName);
        if (TextUtils.isEmpty(partnerOrder)) {
            QGLog.w(TAG, "recordOrder: partnerOrder is empty, skip recording");
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put(KEY_ORDER_ID, partnerOrder);
            // An empty payResult marks an order whose result has not arrived yet;
            // querySchemeOnlyOrdersWithResult reports it as "".
            data.put(KEY_PAY_RESULT, "");
            // A null package is stored as "", and such a record never matches getAllOrdersForGame,
            // which returns early for an empty package name.
            if (packageName == null) {
                packageName = "";
            }
            data.put(KEY_PACKAGE_NAME, packageName);
            String dataStr = data.toString();
            QGLog.d(TAG, "recordOrder: created order data=" + dataStr);

            // The order id is the key, so recording the same id again overwrites the earlier
            // record, including any result already marked for it.
            SPUtil.putString(appContext, ORDER_RECORD_SP, partnerOrder, dataStr);
            QGLog.d(TAG, "recordOrder: successfully recorded order=" + partnerOrder + ", pkg=" + packageName);
        } catch (Exception e) {
            QGLog.e(TAG, "recordOrder: error recording order=" + partnerOrder + ", error=" + e.getMessage());
        }
    }

    /**
     * 标记收到 scheme 支付结果，更新 SP 中对应订单的状态
     *
     * @param partnerOrder 支付订单号
     * @param status       支付结果状态(success/fail)
     */
    public void markSchemeReceived(String partnerOrder, String status) {
        QGLog.d(TAG, "markSchemeReceived: enter, partnerOrder=" + partnerOrder);
        if (TextUtils.isEmpty(partnerOrder)) {
            QGLog.w(TAG, "markSchemeReceived: partnerOrder is empty, skip marking");
            return;
        }

        try {
            // The null default tells a missing record apart, so a scheme result for an order that
            // was never recorded (or already removed) is dropped.
            String dataStr = SPUtil.getString(appContext, ORDER_RECORD_SP, partnerOrder, null);
            if (dataStr == null) {
                QGLog.d(TAG, "markSchemeReceived: order " + partnerOrder + " not exists, skip marking");
                return;
            }

            JSONObject data = new JSONObject(dataStr);
            // put replaces only payResult; orderId and packageName stay as recordOrder wrote them.
            data.put(KEY_PAY_RESULT, status);
            String updatedData = data.toString();
            QGLog.d(TAG, "markSchemeReceived: updated data=" + updatedData);

            SPUtil.putString(appContext, ORDER_RECORD_SP, partnerOrder, updatedData);
            QGLog.d(TAG, "markSchemeReceived: successfully marked scheme received for order=" + partnerOrder);
        } catch (Exception e) {
            QGLog.e(TAG, "markSchemeReceived: error marking scheme for order=" + partnerOrder + ", error=" + e.getMessage());
        }
    }

    /**
     * 标记收到广播支付结果，直接移除对应的订单
     *
     * @param partnerOrder 支付订单号
     * @param status       支付结果状态(success/fail)
     */
    public void markBroadcastReceived(String partnerOrder, String status) {
        QGLog.d(TAG, "markBroadcastReceived: enter, partnerOrder=" + partnerOrder);
        // Deletes the record at once, so a later checkOrderStatus no longer reports this order.
        removeOrder(partnerOrder);
    }

    /**
     * 查询指定游戏的所有订单及其支付结果（不删除）
     * 已收到广播的订单已被移除，未收到 scheme 结果的订单支付结果为空字符串
     *
     * @param gamePkg 游戏包名
     * @return Map<订单号, 支付结果状态> 该游戏的所有订单
     */
    public Map<String, String> querySchemeOnlyOrdersWithResult(String gamePkg) {
        QGLog.d(TAG, "querySchemeOnlyOrdersWithResult: enter, gamePkg=" + gamePkg);
        // Created before the check so that an empty package name still returns an empty, non-null
        // map.
        Map<String, String> result = new HashMap<>();
        
        if (TextUtils.isEmpty(gamePkg)) {
            QGLog.w(TAG, "querySchemeOnlyOrdersWithResult: gamePkg is empty, return empty map");
            return result;
        }

        try {
            // 第一步：从 SP 中查询该游戏的所有订单记录
            Map<String, JSONObject> allGameOrders = getAllOrdersForGame(gamePkg);
            // Step one reads the matching records; step two reduces each to its result string.
            QGLog.d(TAG, "querySchemeOnlyOrdersWithResult: found " + allGameOrders.size() + " total orders for game=" + gamePkg);

            // 第二步：取出每个订单的支付结果
            for (Map.Entry<String, JSONObject> entry : allGameOrders.entrySet()) {
                // Example: a stored record {"orderId":"A","payResult":"","packageName":"g"}
                // becomes the entry A → "", and one with payResult "success" becomes A →
                // "success".
                String orderId = entry.getKey();
                JSONObject orderData = entry.getValue();

                // 获取 payResult 字段，不判断为空，有值就取出来
                String payResult = orderData.optString(KEY_PAY_RESULT, "");
                
                // 直接添加订单到结果集，payResult 有值就取出来，没值就是空字符串
                result.put(orderId, payResult);
                QGLog.d(TAG, "querySchemeOnlyOrdersWithResult: order=" + orderId + " with result=" + payResult);
            }

            if (!result.isEmpty()) {
                QGLog.i(TAG, "querySchemeOnlyOrdersWithResult(" + gamePkg + "): found " + result.size() + " orders");
            } else {
                QGLog.d(TAG, "querySchemeOnlyOrdersWithResult(" + gamePkg + "): no orders found");
            }
        } catch (Exception e) {
            // On a failure the map holds whatever entries were collected before it, possibly none.
            QGLog.e(TAG, "querySchemeOnlyOrdersWithResult: error querying orders for game=" + gamePkg + ", error=" + e.getMessage());
        }
        
        QGLog.d(TAG, "querySchemeOnlyOrdersWithResult: exit, returning " + result.size() + " orders");
        return result;
    }

    /**
     * 从 SP 中查询指定游戏的所有订单记录（不删除）
     *
     * @param packageName 游戏包名
     * @return Map<订单号, JSONObject(订单信息)> 该游戏的所有订单记录
     */
    public final Map<String, JSONObject> getAllOrdersForGame(String packageName) {
        QGLog.d(TAG, "getAllOrdersForGame: enter, packageName=" + packageName);
        Map<String, JSONObject> result = new HashMap<>();
        
        if (TextUtils.isEmpty(packageName)) {
            QGLog.w(TAG, "getAllOrdersForGame: packageName is empty, return empty map");
            return result;
        }

        try {
            // Keys are listed through KVUtil and each value is then read through SPUtil, both
            // using the same store name.
            Set<String> allOrderIds = KVUtil.getAllKeys(appContext, ORDER_RECORD_SP);
            QGLog.d(TAG, "getAllOrdersForGame: retrieved " + (allOrderIds != null ? allOrderIds.size() : 0) + " total order keys from storage");
            
            // A null key set is treated like an empty store.
            if (allOrderIds == null) {
                return result;
            }

            for (String orderId : allOrderIds) {
                String dataStr = SPUtil.getString(appContext, ORDER_RECORD_SP, orderId, null);
                QGLog.d(TAG, "getAllOrdersForGame: processing order=" + orderId + ", dataStr=" + dataStr);
                
                // Keys with a missing or empty value are skipped without being parsed.
                if (TextUtils.isEmpty(dataStr)) {
                    continue;
                }

                // The inner try keeps one unparsable record from aborting the loop; it is logged
                // and the other records are still checked.
                try {
                    JSONObject data = new JSONObject(dataStr);
                    String pkg = data.optString(KEY_PACKAGE_NAME, "");
                    
                    // 检查包名是否匹配
                    if (packageName.equals(pkg)) {
                        // The package match is an exact, case-sensitive string comparison against
                        // the stored packageName.
                        result.put(orderId, data);
                        QGLog.d(TAG, "getAllOrdersForGame: matched order=" + orderId + " for package=" + packageName);
                    } else {
                        QGLog.d(TAG, "getAllOrdersForGame: skip order=" + orderId + ", package mismatch: " + pkg + " != " + packageName);
                    }
                } catch (Exception e) {
                    QGLog.e(TAG, "getAllOrdersForGame: parse error for order=" + orderId + ", error=" + e.getMessage());
                }
            }

            QGLog.d(TAG, "getAllOrdersForGame(" + packageName + "): found " + result.size() + " matching orders");
        } catch (Exception e) {
            QGLog.e(TAG, "getAllOrdersForGame: error getting orders for package=" + packageName + ", error=" + e.getMessage());
        }
        return result;
    }

    /**
     * 移除已处理完成的订单
     *
     * @param partnerOrder 支付订单号
     */
    public void removeOrder(String partnerOrder) {
        if (TextUtils.isEmpty(partnerOrder)) {
            QGLog.w(TAG, "removeOrder: partnerOrder is empty, skip removing");
            return;
        }

        // Deletion is handed to SPUtil.removeKeyAsync; this method neither waits for nor checks
        // its outcome.
        SPUtil.removeKeyAsync(appContext, ORDER_RECORD_SP, partnerOrder);
        QGLog.d(TAG, "removeOrder: successfully removed order=" + partnerOrder);
    }

    /**
     * 查询指定游戏的所有订单及其支付结果
     * 并返回给对应游戏，同时清理该游戏的已返回订单
     *
     * 流程：
     * 1. 从 SP 中查询所有订单记录
     * 2. 根据包名过滤出该游戏的订单
     * 3. 取出各订单的支付结果并回调给游戏
     * 4. 清理该游戏的所有已回调订单
     *
     * @param gamePkg 游戏包名
     * @param apiCallback API 回调，返回给游戏的数据
     */
    public void checkOrderStatus(Context context, String gamePkg, JSONObject argsJSON, String argsStr, NativeFuncCallback apiCallback) {
        QGLog.d(TAG, "checkOrderStatus: enter, gamePkg=" + gamePkg);
        // An empty package is reported through onFailure with code -1 rather than as an empty
        // success.
        if (TextUtils.isEmpty(gamePkg)) {
            QGLog.w(TAG, "checkOrderStatus: gamePkg is empty");
            if (apiCallback != null) {
                apiCallback.onFailure("gamePkg is empty", -1);
            }
            return;
        }

        try {
            // 第一步：查询该游戏的订单及其支付结果
            Map<String, String> orders = querySchemeOnlyOrdersWithResult(gamePkg);

            // 第二步：构造返回数据
            JSONObject data = new JSONObject();
            // Example: orders A → "success" and B → "" give data {"A":"success","B":""}, wrapped
            // below as {"data":{"A":"success","B":""}}.
            if (orders != null && !orders.isEmpty()) {
                for (Map.Entry<String, String> entry : orders.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }

            // 第三步：包装成 apiCallback 回调数据
            JSONObject result = new JSONObject();
            result.put("data", data);

            QGLog.d(TAG, "checkOrderStatus: success, found " + (orders != null ? orders.size() : 0) + " orders");
            // The game receives the result before any record is deleted.
            if (apiCallback != null) {
                apiCallback.onSuccess(result.toString());
            }

            // 第四步：清理该游戏的所有已回调的订单（包括有值和无值的）
            if (orders != null && !orders.isEmpty()) {
                // Every reported order is removed, with or without a result, so a later call does
                // not report the same records again.
                for (String partnerOrder : orders.keySet()) {
                    removeOrder(partnerOrder);
                }
                QGLog.d(TAG, "checkOrderStatus: removed " + orders.size() + " orders after query");
            }
        } catch (Exception e) {
            // Any exception is reported through onFailure with code -1 and the exception message.
            QGLog.e(TAG, "checkOrderStatus: error checking order status, error=" + e.getMessage());
            if (apiCallback != null) {
                apiCallback.onFailure("check order status failed: " + e.getMessage(), -1);
            }
        }
    }
}
