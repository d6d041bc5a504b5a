/*
 * Holds three int tables indexed by enum ordinal, all filled once in the static initializer.
 * LineJoin Miter, Round and Bevel map to 1, 2 and 3; LineCap Butt, Round and Square map to 1, 2
 * and 3; eight PreserveAspectRatio alignments map to 1 through 8. Any constant not listed keeps 0,
 * so code that switches on these numbers must treat 0 as none of the listed cases.
 */
package app.core.v100800;

import com.caverock.androidsvg.PreserveAspectRatio$Alignment;
import com.caverock.androidsvg.SVG$Style$LineCap;
import com.caverock.androidsvg.SVG$Style$LineJoin;

public abstract class SvgSwitchMap {
    /**
     * Sized by values().length, so every ordinal of the runtime enum is a valid index even if
     * constants are added.
     */
    public static final int[] $SwitchMap$com$caverock$androidsvg$SVG$Style$LineJoin = new int[SVG$Style$LineJoin.values().length];
    public static final int[] $SwitchMap$com$caverock$androidsvg$SVG$Style$LineCap;
    public static final int[] $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment;

    static {
        try {
            // Each entry has its own try, so a NoSuchFieldError for a constant missing at run time
            // skips only that entry. Example: Round's ordinal then maps to 2 on the next line.
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineJoin[SVG$Style$LineJoin.Miter.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineJoin[SVG$Style$LineJoin.Round.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineJoin[SVG$Style$LineJoin.Bevel.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Filled after the LineJoin table; a missing LineCap constant likewise leaves only its own
        // slot at 0.
        $SwitchMap$com$caverock$androidsvg$SVG$Style$LineCap = new int[SVG$Style$LineCap.values().length];
        try {
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineCap[SVG$Style$LineCap.Butt.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineCap[SVG$Style$LineCap.Round.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$SVG$Style$LineCap[SVG$Style$LineCap.Square.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only the eight alignments assigned below get non-zero values; any other Alignment
        // ordinal reads 0.
        $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment = new int[PreserveAspectRatio$Alignment.values().length];
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMidYMin.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMidYMid.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMidYMax.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMaxYMin.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMaxYMid.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMaxYMax.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMinYMid.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$caverock$androidsvg$PreserveAspectRatio$Alignment[PreserveAspectRatio$Alignment.xMinYMax.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
