/*
 * Issues a network request whose response body is turned into an object of type T by
 * NetworkManager's serializer. Both constructors add a JSON Accept header. Before a response is
 * parsed, setClazz or setResult must supply the target class and instance, which
 * parseNetworkResponse passes to the deserializer along with the response bytes.
 */
package app.core;

import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;

public class JsonRequest<T> extends BaseRequest<T> {

    /**
     * 需要转换的对象的class
     */
    private Class<T> mClazz;

    /**
     * 需要序列化的对象本身
     */
    private T mResult;

    public JsonRequest(String url) {
        super(url);
        initReqeust();
    }

    public JsonRequest(int method, String url) {
        super(method, url);
        initReqeust();
    }

    public void initReqeust() {
        addHeader("Accept", AcceptTypes.APPLICATION_JSON);
    }

    @Override
    public T parseNetworkResponse(NetworkResponse response) {
        T t = null;
        // A null response or any status other than 200 returns null without deserializing.
        if (response != null && response.statusCode == 200) {
            try {
                t = NetworkManager.getSerializer().deserialize(response.getData(), mClazz, mResult);
            } catch (NullPointerException e) {
                // A NullPointerException is rethrown with a hint that the class or result was
                // never set; any other failure becomes an IllegalAccessError.
                throw new NullPointerException("clazz or result may not set , please check it #" + e.getMessage());
            } catch (Throwable ex) {
                throw new IllegalAccessError("clazz new instance error , may be not found the default construct method: " + ex.getMessage());
            }
        }
        return t;
    }

    public void setClazz(Class<T> clazz) {
        this.mClazz = clazz;
        try {
            // The target instance is created right away through the no-argument constructor, so a
            // class without one fails here rather than at parse time.
            mResult = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalAccessError("clazz new instance error , may be not found the default construct method: " + e.getMessage());
        }
    }

    public void setResult(T result) {
        if (result == null) {
            throw new IllegalArgumentException("null pointer for result!");
        }
        // The class comes from the runtime type of result, so a subclass instance makes
        // deserialization target that subclass.
        this.mClazz = (Class<T>) result.getClass();
        mResult = result;
    }
}
