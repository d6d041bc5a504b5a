/*
 * Sends cloud key-value storage requests for a game package through QgNetWorkManager and reports
 * each outcome to a CloudCallback as an int code and a string. One shared instance is created
 * lazily. The get, remove and set calls, and requestStorageKeys, hand their work to
 * CommonUtil.runInTransaction, while fetchStorageKeys runs on the calling thread. Every path maps
 * a server code of 200 to 0, passes other numeric codes through, and reports any exception as -2
 * with the exception text.
 */
package app.core;

import android.content.Context;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.instant.jits.domain.dto.cloudStorage.OptionKVDataDto;
import com.heytap.cdo.instant.jits.domain.dto.cloudStorage.OptionKeysDto;
import com.heytap.cdo.instant.jits.domain.dto.cloudStorage.OptionsDto;
import com.nearme.network.request.IRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameUserCloudManager {
    public static final String TAG = "GameUserCloudManager";
    /**
     * Volatile so that the unlocked read in getInstance never sees a partly built instance.
     */
    public static volatile GameUserCloudManager instance;
    public Context context;

    public GameUserCloudManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept, and contexts passed later are ignored.
     */
    public static GameUserCloudManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GameUserCloudManager.class) {
                if (instance == null) {
                    instance = new GameUserCloudManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * On success the callback gets the key-value pairs as a JSON string. When the data is not an
     * OptionsDto, it gets the server message instead.
     */
    public void requestUserCloudStorage(final String token, final String pkg, final List<String> list, final CloudCallback callback) {
        QGLog.d(TAG, "reqGetUserCloudStorage; start pkg = " + pkg + " list = " + list);
        CommonUtil.runInTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CloudOptionsRequest cloudOptionsRequest = new CloudOptionsRequest(token, pkg, list);
                try {
                    // A null response fails on getCode and falls into the catch, which reports -2.
                    Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) cloudOptionsRequest, (HashMap) null);
                    String code = response.getCode();
                    String msg = response.getMsg();
                    // A non-numeric code throws NumberFormatException here and is reported as -2.
                    if (Integer.parseInt(code) == 200) {
                        code = "0";
                    }
                    QGLog.d(GameUserCloudManager.TAG, "Resp reqGetUserCloudStorage; retCode = " + code + ", retMsg = " + msg);
                    Object data = response.getData();
                    if (data instanceof OptionsDto) {
                        OptionsDto optionsDto = (OptionsDto) data;
                        QGLog.d(GameUserCloudManager.TAG, "Resp reqGetUserCloudStorage; result= " + optionsDto.toString());
                        List<OptionKVDataDto> kvDataList = optionsDto.getKvDataList();
                        JSONArray jsonArray = new JSONArray();
                        // Each pair becomes a one-key object, so "lv"="3" and "hp"="9" give
                        // [{"lv":"3"},{"hp":"9"}]. A null list throws and is reported as -2.
                        for (OptionKVDataDto optionKVDataDto : kvDataList) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(optionKVDataDto.getKey(), optionKVDataDto.getValue());
                            jsonArray.put(jsonObject);
                            QGLog.d(GameUserCloudManager.TAG, "reqGetUserCloudStorage; jsonobject = " + jsonObject.toString());
                        }
                        JSONObject resultObject = new JSONObject();
                        // The array is stored as its string form, giving
                        // {"KVDataList":"[{\"lv\":\"3\"}]"}, so the receiver must parse that value
                        // a second time.
                        resultObject.put("KVDataList", jsonArray.toString());
                        callback.onResult(Integer.parseInt(code), resultObject.toString());
                        return;
                    }
                    callback.onResult(Integer.parseInt(code), msg);
                } catch (Exception e1) {
                    // The success callbacks sit inside the try, so an exception thrown by onResult
                    // itself also ends up here and the callback runs a second time with -2.
                    callback.onResult(-2, e1.toString());
                    QGLog.e(GameUserCloudManager.TAG, "reqGetUserCloudStorage; fetch Exception=" + e1.getMessage());
                }
            }
        });
    }

    /**
     * Synchronous: the request runs on the caller's thread, and the callback is called before the
     * method returns.
     */
    public static void fetchStorageKeys(String token, String pkg, CloudCallback cloudCallback) {
        CloudKeysRequest cloudKeysRequest = new CloudKeysRequest(token, pkg);
        try {
            Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) cloudKeysRequest, (HashMap) null);
            String code = response.getCode();
            String msg = response.getMsg();
            // Kept as an int, where the other methods rewrite the code string to "0" and parse it
            // again; the result is the same.
            int parseInt = Integer.parseInt(code);
            if (parseInt == 200) {
                parseInt = 0;
            }
            QGLog.d(TAG, "Resp reqGetUserCloudStorageKeys; retCode = " + parseInt + ", retMsg = " + msg);
            Object data = response.getData();
            if (data instanceof OptionKeysDto) {
                OptionKeysDto optionKeysDto = (OptionKeysDto) data;
                QGLog.d(TAG, "Resp reqGetUserCloudStorageKeys; result= " + optionKeysDto);
                List<String> keyList = optionKeysDto.getKeyList();
                JSONArray jsonArray = new JSONArray(keyList);
                JSONObject jsonObject = new JSONObject();
                // Unlike KVDataList, the keys are nested as a real array, so ["a","b"] gives
                // {"keys":["a","b"]}.
                jsonObject.put("keys", jsonArray);
                cloudCallback.onResult(parseInt, jsonObject.toString());
            } else {
                cloudCallback.onResult(parseInt, msg);
            }
        } catch (Exception e1) {
            cloudCallback.onResult(-2, e1.toString());
            QGLog.e(TAG, "reqGetUserCloudStorage; fetch Exception=" + e1.getMessage());
        }
    }

    /**
     * Same work as fetchStorageKeys, handed to CommonUtil.runInTransaction.
     */
    public void requestStorageKeys(final String token, final String pkg, final CloudCallback cloudCallback) {
        CommonUtil.runInTransaction(() -> fetchStorageKeys(token, pkg, cloudCallback));
    }

    /**
     * Only the code and the server message reach the callback, and no data is read from the
     * response.
     */
    public void removeUserCloudStorage(final String token, final String pkg, final List<String> list, final CloudCallback callback) {
        QGLog.d(TAG, "reqRemoveUserCloudStorage; start pkg = " + pkg + " keylist = " + list);
        CommonUtil.runInTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CloudRemoveRequest cloudRemoveRequest = new CloudRemoveRequest(token, pkg, list);
                try {
                    Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) cloudRemoveRequest, (HashMap) null);
                    String code = response.getCode();
                    String msg = response.getMsg();
                    if (Integer.parseInt(code) == 200) {
                        code = "0";
                    }
                    QGLog.d(GameUserCloudManager.TAG, "Resp reqRemoveUserCloudStorage; retCode = " + code + ", retMsg = " + msg);
                    // Server code "200" arrives as 0, and "500" arrives as 500.
                    callback.onResult(Integer.parseInt(code), msg);
                } catch (Exception e1) {
                    callback.onResult(-2, e1.toString());
                    QGLog.e(GameUserCloudManager.TAG, "reqRemoveUserCloudStorage; fetch Exception=" + e1.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as removeUserCloudStorage, and appId is passed only to this request type.
     */
    public void setUserCloudStorage(final String token, final String appId, final String pkg, final List<OptionKVDataDto> dataList, final CloudCallback callback) {
        QGLog.d(TAG, "reqSetUserCloudStorage; start appid =" + appId + " pkg = " + pkg + " list = " + dataList);
        CommonUtil.runInTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CloudSetRequest cloudSetRequest = new CloudSetRequest(token, appId, pkg, dataList);
                try {
                    Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) cloudSetRequest, (HashMap) null);
                    String code = response.getCode();
                    String msg = response.getMsg();
                    if (Integer.parseInt(code) == 200) {
                        code = "0";
                    }
                    QGLog.d(GameUserCloudManager.TAG, "Resp reqSetUserCloudStorage; retCode = " + code + ", retMsg = " + msg);
                    callback.onResult(Integer.parseInt(code), msg);
                } catch (Exception e1) {
                    callback.onResult(-2, e1.toString());
                    QGLog.e(GameUserCloudManager.TAG, "reqSetUserCloudStorage; fetch Exception=" + e1.getMessage());
                }
            }
        });
    }
}
