/*
 * Wraps an ItemBrowser, passing it with the value 2 to CodecAndPathHolder and keeping it as
 * config.
 */
package app.core.v100800;

public final class ConfigHolder extends CodecAndPathHolder {
    public final ItemBrowser config;

    public ConfigHolder(ItemBrowser config) {
        super(2, config);
        this.config = config;
    }
}
