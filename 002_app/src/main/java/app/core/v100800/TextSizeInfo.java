/*
 * Immutable holder of a text string with its ascent and descent, all set once by the constructor.
 */
package app.core.v100800;

public final class TextSizeInfo
{
    public final float descent;
    public final float ascent;
    public final String text;

    public TextSizeInfo(String text, float a, float d, int w, int h, float r, int c, float x)
    {
    	this.text = text;
    	this.ascent = a;
    	this.descent = d;
    }
}
