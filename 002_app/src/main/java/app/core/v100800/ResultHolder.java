/*
 * Immutable holder for a single channel instance result.
 */
package app.core.v100800;

public final class ResultHolder {
    public final ChannelInstance result;

    public ResultHolder(ChannelInstance channelInstance) {
        this.result = channelInstance;
    }
}
