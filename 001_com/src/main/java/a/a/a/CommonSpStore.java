package a.a.a;

import android.content.Context;

import com.heytap.msp.sdk.base.common.util.SpStore;

/**
 * The MSP SDK's preferences file: getValue reads (as SpStore.get), putValue collects a
 * value (as SpStore.put) and apply writes them (as SpStore.save).
 */
public class CommonSpStore extends SpStore {

    public CommonSpStore(Context context, String name, int mode) {
        super(context, name, mode);
    }

    public <T> T getValue(String key, T defValue) {
        return get(key, defValue);
    }

    public CommonSpStore putValue(String key, Object value) {
        put(key, value);
        return this;
    }

    public void apply() {
        save();
    }
}
