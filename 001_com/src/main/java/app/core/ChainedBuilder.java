package app.core;

public class ChainedBuilder extends BaseRequest2 {

    public ChainedBuilder(String url) {
        super(url);
    }

    @Override
    public ChainedBuilder setKey(String key) {
        updateKey(key);
        return this;
    }

    @Override
    public ChainedBuilder setCallback(ViewBinder callback) {
        updateCallback(callback);
        return this;
    }
}
