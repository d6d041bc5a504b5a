package app.core.v100800;

/** A chart line that can be drawn dashed: dash length, gap length and phase. */
public interface DashEffectTarget {
    void setDashEffect(float dashLength, float spaceLength, float phase);
}
