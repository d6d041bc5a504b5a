/*
 * Pairs a frequency recorder with its config, and builds equality, the hash and the string form
 * from both fields together.
 */
package app.core.v100800;

public final class FrequencyBean {
    public final FrequencyConfig frequencyConfig;
    public final FrequencyRecorder frequencyRecorder;

    public FrequencyBean(FrequencyRecorder recorder, FrequencyConfig config) {
        this.frequencyRecorder = recorder;
        this.frequencyConfig = config;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another FrequencyBean can be equal; any other type, including null, gives false.
        if (!(obj instanceof FrequencyBean)) {
            return false;
        }
        FrequencyBean frequencyBean = (FrequencyBean) obj;
        return kk1.a(this.frequencyRecorder, frequencyBean.frequencyRecorder) && kk1.a(this.frequencyConfig, frequencyBean.frequencyConfig);
    }

    @Override
    public final int hashCode() {
        // Computed as recorder hash times 31 plus config hash: hashes 2 and 5 give 67. Both fields
        // must be non-null, or this throws NullPointerException.
        return this.frequencyConfig.hashCode() + (this.frequencyRecorder.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FrequencyBean(frequencyRecorder=" + this.frequencyRecorder + ", frequencyConfig=" + this.frequencyConfig + ")";
    }
}
