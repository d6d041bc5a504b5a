// Stand-in for the card render engine's ViewPortRuler (the engine is a renderer and is not rebuilt here): called members only.
// The card's view port: container size, design type and width; sizes convert 1:1 without the engine.
package app.instant.engine.v100800;

import app.core.v100800.PageInfo;

public class ViewPortRuler implements PageInfo {
    public String packageName;
    public int cardDesignType;
    public int designWidth = 360;
    public int containerWidth;
    public int containerHeight;
    public int relativeScreenViewPortWidth;
    /** The card's scene (CardView fills it from its URL, or "seadling" from its session). */
    public String scene;
    /** The card's host (CardView fills it from its URL). */
    public String host;
    /** The screen view-port widths per card size type 1, 2 and 4 (CardView parses them from the card's sizes). */
    public int size1;
    public int size2;
    public int size4;

    public int computeRelativeScreenViewPortWidth(int width, int height) {
        return width;
    }

    @Override
    public String getLabel() {
        return packageName;
    }

    @Override
    public String getName() {
        return packageName;
    }

    @Override
    public int getWidth() {
        return containerWidth;
    }

    @Override
    public int getHeight() {
        return containerHeight;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public float scaleOut(float f) {
        return f;
    }

    @Override
    public float scaleIn(float f) {
        return f;
    }

    @Override
    public String getType() {
        return scene;
    }
}
