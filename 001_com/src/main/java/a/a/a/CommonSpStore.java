package a.a.a;

import android.content.Context;

import com.heytap.msp.sdk.base.common.util.SpStore;

/**
 * The MSP SDK's preferences file under its short names: e reads (as SpStore.get), f collects a
 * value (as SpStore.put) and a writes them (as SpStore.save).
 */
public class CommonSpStore extends SpStore {

    public CommonSpStore(Context context, String name, int mode) {
        super(context, name, mode);
    }

    public <T> T e(String key, T defValue) {
        return get(key, defValue);
    }

    public CommonSpStore f(String key, Object value) {
        put(key, value);
        return this;
    }

    public void a() {
        save();
    }
}
