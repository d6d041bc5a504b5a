/*
 * Base for text-style components: subclasses supply the setters, and handleAttribute turns
 * attribute keys into setter calls. Keys this class does not know fall back to ViewComponent's
 * handling.
 */
package com.qq.ads.comm.plugin;

abstract class StyledViewComponent extends ViewComponent<TextViewProps, TextViewState> {

    /**
     * Holds the result of the last "80" attribute; while true, "70" attributes are ignored.
     */
    private boolean gradientApplied = false;

    public StyledViewComponent() {
    }

    public abstract void setText(CharSequence text);

    public abstract void setMarqueeEnabled(boolean enabled);

    public abstract boolean applyColors(int[] colors);

    public abstract void setSelected(boolean selected);

    public abstract void setTextSize(int textSize);

    public abstract void setMaxLines(int maxLines);

    public abstract void setColor(int color);

    public abstract void setAlignment(int alignment);

    public abstract void setEllipsize(int ellipsize);

    @Override
    public boolean handleAttribute(String key, JsonValue value) {
        // Short-circuit order means a key handled here never reaches the superclass.
        return applyProperty(key, value) || super.handleAttribute(key, value);
    }

    private boolean applyProperty(String key, JsonValue value) {

        switch (key) {

            case "80":
                // Because the flag takes applyColors' return value, a later "80" whose colors fail
                // to apply clears it again.
                gradientApplied = applyColors(PropertyParser.parseColors(value));
                break;

            case "73": {
                // The color is resolved against the container's context and delivered to setColor
                // through a callback.
                PropertyParser.parseColor(value, (getContainer().getContext()), new PropertyParser.ColorCallback() {
                    @Override
                    public void onColor(int color) {
                        setColor(color);
                    }
                });
                break;
            }

            case "75": {
                setMaxLines(value.intValue());
                break;
            }

            case "71": {
                final ElementView view = this.view;
                // A RichTextView is reset before new text goes in; the value's string form becomes
                // the text.
                if (view instanceof RichTextView) {
                    ((RichTextView) view).reset();
                }
                final CharSequence text = value.toString();
                setText(text);
                break;
            }

            case "14": {
                final int size = PropertyParser.parseSize(value);
                setTextSize(size);
                break;
            }

            case "72": {
                final int textAlign = value.intValue();
                setAlignment(textAlign);
                break;
            }

            case "70": {
                // The outcome depends on attribute order: "70" is dropped only if an "80" applied
                // successfully before it.
                if (gradientApplied) {
                    break;
                }
                final int fontStyle = value.intValue();
                // Only bit 0 matters: a style of 3 selects, 2 does not.
                final boolean selected = ((fontStyle & 0x01) == 1);
                setSelected(selected);
                break;
            }

            case "enableMarquee": {
                int enableMarquee = value.intValue();
                // Only the value 1 turns the marquee on; any other number turns it off.
                setMarqueeEnabled(enableMarquee == 1);
                break;
            }

            case "74": {
                final int ellipsize = value.intValue();
                setEllipsize(ellipsize);
                break;
            }

            default:
                return false;
        }

        return true;
    }

}
