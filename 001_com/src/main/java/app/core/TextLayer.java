/*
 * Renders an animated text layer either as glyph shape paths taken from the composition's font
 * characters or as Canvas text with a typeface, chosen on each draw by lottieDrawable.D0(). The
 * constructor subscribes this layer to the document animation and to whichever color, stroke and
 * letter-spacing animations the transform defines. b installs value-callback overrides that take
 * priority over those animations. p picks paint colors, alpha and stroke width from override,
 * animation or document value. It then splits the text into lines, justifies each line, centers
 * the block vertically and draws it. The paints, matrix, bounds, builder and caches are mutable
 * state shared by every draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayer extends BaseLayer {
    public final LottieDrawable lottieDrawable;
    public final TextKeyframeAnimation textDocumentAnimation;
    public final LottieComposition composition;
    @Nullable public Animation<Integer, Integer> fillColorAnimation;
    @Nullable public Animation<Integer, Integer> strokeColorAnimation;
    @Nullable public Animation<Float, Float> strokeWidthAnimation;
    @Nullable public Animation<Float, Float> letterSpacingAnimation;

    @Nullable public Animation<Float, Float> textSizeAnimation;
    /**
     * Scratch buffer reused by readCharacterRun to assemble each character run.
     */
    public final StringBuilder textBuilder = new StringBuilder(2);
    public final RectF bounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.FILL);
        }
    };
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.STROKE);
        }
    };
    /**
     * Glyph shape groups per font character, built once by getCharacterPaths and reused on later
     * frames.
     */
    public final Map<FontCharacter, List<ContentGroup>> characterPathCache = new HashMap<>();
    /**
     * Character runs keyed by a hash of their code points, filled by readCharacterRun.
     */
    public final LongSparseArray<String> textCache = new LongSparseArray<>();

    /**
     * Overrides set through b; each non-null one wins over the matching animation and the document
     * value.
     */
    @Nullable public Animation<Integer, Integer> fillColorOverride;
    @Nullable public Animation<Integer, Integer> strokeColorOverride;
    @Nullable public Animation<Float, Float> strokeWidthOverride;
    @Nullable public Animation<Float, Float> letterSpacingOverride;
    @Nullable public Animation<Float, Float> textSizeOverride;

    public TextLayer(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.Layer layerModel) {
        super(lottieDrawable, layerModel);
        this.lottieDrawable = lottieDrawable;
        this.composition = layerModel.a();

        // The document animation always exists and supplies the text and its style; each created
        // animation gets this layer as its update listener and is passed to e.
        textDocumentAnimation = layerModel.q().createAnimation();
        textDocumentAnimation.addUpdateListener(this);
        e(textDocumentAnimation);

        // Transform properties are optional; only those present get an animation, and the rest
        // stay null so p falls back to the document values.
        AnimatableTransform transform = layerModel.r();
        if (transform != null && transform.fillColor != null) {
            fillColorAnimation = transform.fillColor.createAnimation();
            fillColorAnimation.addUpdateListener(this);
            e(fillColorAnimation);
        }
        if (transform != null && transform.strokeColor != null) {
            strokeColorAnimation = transform.strokeColor.createAnimation();
            strokeColorAnimation.addUpdateListener(this);
            e(strokeColorAnimation);
        }
        if (transform != null && transform.strokeWidth != null) {
            strokeWidthAnimation = transform.strokeWidth.createAnimation();
            strokeWidthAnimation.addUpdateListener(this);
            e(strokeWidthAnimation);
        }
        if (transform != null && transform.letterSpacing != null) {
            letterSpacingAnimation = transform.letterSpacing.createAnimation();
            letterSpacingAnimation.addUpdateListener(this);
            e(letterSpacingAnimation);
        }
    }

    /**
     * Shifts the canvas left by the full line width for right alignment or by half of it for
     * center, e.g. width 120 moves -120 or -60; any other value leaves it in place, and callers
     * save and restore around it.
     */
    public final void applyJustification(DocumentData.Justification justification, Canvas canvas, float lineWidth) {
        switch (justification) {
            case RIGHT_ALIGN:
                canvas.translate(-lineWidth, 0);
                break;
            case CENTER:
                canvas.translate(-lineWidth / 2f, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the text from characterStartIndex through any following joining code points, so a
     * base character and its marks are drawn as one unit. The key folds the code points as
     * key*31+next, e.g. 'e' (101) followed by U+0301 (769) gives 101*31+769 = 3900.
     */
    public final String readCharacterRun(String text, int characterStartIndex) {
        int characterStartCodePoint = text.codePointAt(characterStartIndex);
        int characterEndIndex = characterStartIndex + Character.charCount(characterStartCodePoint);
        // Joining code points (marks, modifiers, surrogates...) are grouped with the preceding one.
        while (characterEndIndex < text.length()) {
            int nextCodePoint = text.codePointAt(characterEndIndex);
            if (!isTextJoiner(nextCodePoint)) {
                break;
            }
            characterEndIndex += Character.charCount(nextCodePoint);
            characterStartCodePoint = characterStartCodePoint * 31 + nextCodePoint;
        }

        String readCache;
        // The int hash is widened to long only because LongSparseArray takes long keys.
        long cacheKey = characterStartCodePoint;
        if (textCache.containsKey(cacheKey)) {
            readCache = textCache.get(cacheKey);
            return readCache;
        }

        // The builder is shared, so it is cleared before each new run is built.
        textBuilder.setLength(0);
        for (int i = characterStartIndex; i < characterEndIndex; ) {
            int charCode = text.codePointAt(i);
            textBuilder.appendCodePoint(charCode);
            i += Character.charCount(charCode);
        }
        readCache = textBuilder.toString();
        textCache.put(cacheKey, readCache);
        return readCache;
    }

    public final void drawTextIfVisible(String text, Paint paint, Canvas canvas) {
        // Drawing is skipped when the paint's color int is 0 or when a stroke paint has zero
        // width; the text is drawn at the origin, so placement comes from the caller's canvas
        // translations.
        if (paint.getColor() == 0) {
            return;
        }
        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }
        canvas.drawText(text, 0, text.length(), 0f, 0f, paint);
    }

    public final void drawCharacterPaths(
            FontCharacter character, Matrix parentMatrix, float fontScale, DocumentData documentData, Canvas canvas) {
        // Each shape path of the glyph takes the parent matrix, preceded by an upward shift of
        // documentData.g times MiscUtils.getScale() and a scale by fontScale; the pre-operations
        // act on the path before the parent matrix.
        List<ContentGroup> contentGroups = getCharacterPaths(character);
        for (int c = 0; c < contentGroups.size(); c++) {
            Path path = contentGroups.get(c).getPath();
            path.computeBounds(bounds, false);
            matrix.set(parentMatrix);
            matrix.preTranslate(0, -documentData.g * MiscUtils.getScale());
            matrix.preScale(fontScale, fontScale);
            path.transform(matrix);
            // documentData.k decides whether fill is painted before stroke, matching
            // drawTextFillAndStroke.
            if (documentData.k) {
                drawPathIfVisible(path, fillPaint, canvas);
                drawPathIfVisible(path, strokePaint, canvas);
            } else {
                drawPathIfVisible(path, strokePaint, canvas);
                drawPathIfVisible(path, fillPaint, canvas);
            }
        }
    }

    public final void drawTextFillAndStroke(String text, DocumentData documentData, Canvas canvas) {
        // When documentData.k is true the fill is drawn first so the stroke lies on top; otherwise
        // the stroke is drawn first and the fill covers it.
        if (documentData.k) {
            drawTextIfVisible(text, fillPaint, canvas);
            drawTextIfVisible(text, strokePaint, canvas);
        } else {
            drawTextIfVisible(text, strokePaint, canvas);
            drawTextIfVisible(text, fillPaint, canvas);
        }
    }

    public final void drawTextWithTracking(String text, DocumentData documentData, Canvas canvas, float tracking) {
        // Draws one character run at a time and advances by its measured fill width plus tracking,
        // e.g. a 10 px run with tracking 2 moves 12 px; the index moves by the run's length, so
        // marks and surrogate pairs stay with their base character.
        for (int i = 0; i < text.length(); ) {
            String c = readCharacterRun(text, i);
            i += c.length();
            drawTextFillAndStroke(c, documentData, canvas);
            float charWidth = fillPaint.measureText(c);
            canvas.translate(charWidth + tracking, 0);
        }
    }

    public final void drawPathIfVisible(Path path, Paint paint, Canvas canvas) {
        // Applies the same visibility rule as drawTextIfVisible, but to glyph paths.
        if (paint.getColor() == 0) {
            return;
        }
        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    public final void drawGlyphsOnPath(
            String text,
            DocumentData documentData,
            Matrix matrix,
            ItemMeta font,
            Canvas canvas,
            float parentScale,
            float fontScale) {
        // Chars are read one UTF-16 unit at a time and looked up by hash with the font family and
        // style; chars with no glyph are skipped without advancing.
        for (int i = 0; i < text.length(); i++) {
            char charCode = text.charAt(i);
            int hashCode = FontCharacter.getCharacterHash(charCode, font.getFamily(), font.getStyle());
            FontCharacter character = composition.getCharacters().get(hashCode);
            if (character == null) {
                // No glyph for this character; skip it.
                continue;
            }
            drawCharacterPaths(character, matrix, fontScale, documentData, canvas);
            // The glyph advance is its width times fontScale, MiscUtils.getScale() and
            // parentScale.
            float tx = (float) character.getWidth() * fontScale * MiscUtils.getScale() * parentScale;
            // Letter spacing starts at documentData.e / 10 and adds the override if set, else the
            // animation value, e.g. e = 50 with animation 2 gives 7, which is then multiplied by
            // parentScale.
            float letterSpacing = documentData.e / 10f;
            if (letterSpacingOverride != null) {
                letterSpacing += letterSpacingOverride.getValue();
            } else if (letterSpacingAnimation != null) {
                letterSpacing += letterSpacingAnimation.getValue();
            }
            canvas.translate(tx + letterSpacing * parentScale, 0);
        }
    }

    public final void drawTextAsPaths(DocumentData documentData, Matrix parentMatrix, ItemMeta font, Canvas canvas) {
        // fontScale is the text size divided by 100, taken from the override, else the animation,
        // else documentData.c, e.g. size 50 gives 0.5.
        float fontScale = (textSizeOverride == null
                ? (textSizeAnimation == null
                ? documentData.c
                : textSizeAnimation.getValue())
                : textSizeOverride.getValue()) / 100f;
        float parentScale = MiscUtils.getMatrixScale(parentMatrix);
        String text = documentData.a;
        float lineHeight = documentData.f * MiscUtils.getScale();
        List<String> textLines = splitLines(text);
        for (int i = 0, count = textLines.size(); i < count; i++) {
            String textLine = textLines.get(i);
            float lineWidth = getLineWidth(textLine, font, fontScale, parentScale);
            // Each line's justification and vertical offset are undone by restore, so translations
            // do not build up across lines.
            canvas.save();
            applyJustification(documentData.d, canvas, lineWidth);
            // Lines are centered vertically around the origin: with 3 lines and line height 20 the
            // offsets are -20, 0 and 20.
            canvas.translate(0, i * lineHeight - ((count - 1) * lineHeight) / 2f);
            drawGlyphsOnPath(textLine, documentData, parentMatrix, font, canvas, parentScale, fontScale);
            canvas.restore();
        }
    }

    public final void drawTextAsText(DocumentData documentData, ItemMeta font, Matrix matrix, Canvas canvas) {
        float parentScale = MiscUtils.getMatrixScale(matrix);
        // Nothing is drawn when the drawable supplies no typeface; a text delegate, if present,
        // may replace the document text.
        Typeface typeface = this.lottieDrawable.I(font.getFamily(), font.getStyle());
        if (typeface == null) {
            return;
        }
        String text = documentData.a;
        TextDelegate textDelegate = this.lottieDrawable.H();
        if (textDelegate != null) {
            text = textDelegate.getText(text);
        }
        fillPaint.setTypeface(typeface);
        // Here fontScale is the raw size, not divided by 100, and the paint text size becomes it
        // times MiscUtils.getScale().
        float fontScale = textSizeOverride == null ?
                (textSizeAnimation == null ? documentData.c : textSizeAnimation.getValue()) :
                textSizeOverride.getValue();
        fillPaint.setTextSize(fontScale * MiscUtils.getScale());
        // The stroke paint copies the fill paint's typeface and size, so measuring with either
        // gives the same width.
        strokePaint.setTypeface(fillPaint.getTypeface());
        strokePaint.setTextSize(fillPaint.getTextSize());
        float lineHeight = documentData.f * MiscUtils.getScale();
        float tracking = documentData.e / 10f;
        if (letterSpacingOverride != null) {
            tracking += letterSpacingOverride.getValue();
        } else if (letterSpacingAnimation != null) {
            tracking += letterSpacingAnimation.getValue();
        }
        // Tracking is converted as tracking * getScale() * fontScale / 100, e.g. tracking 5, scale
        // 1 and size 40 give 2 px.
        float trackingPx = tracking * MiscUtils.getScale() * fontScale / 100f;
        List<String> textLines = splitLines(text);
        for (int i = 0, count = textLines.size(); i < count; i++) {
            String textLine = textLines.get(i);
            // Line width is the measured text plus one tracking gap between each pair of chars,
            // e.g. "abc" measuring 30 with 2 px tracking gives 34.
            float lineWidth = strokePaint.measureText(textLine) + (textLine.length() - 1) * trackingPx;
            canvas.save();
            applyJustification(documentData.d, canvas, lineWidth);
            canvas.translate(0, i * lineHeight - ((count - 1) * lineHeight) / 2f);
            drawTextWithTracking(textLine, documentData, canvas, trackingPx);
            canvas.restore();
        }
    }

    public final List<ContentGroup> getCharacterPaths(FontCharacter character) {
        // On first request one ContentGroup is built per shape group of the glyph, and the list is
        // cached by character for later frames.
        if (characterPathCache.containsKey(character)) {
            return characterPathCache.get(character);
        }
        List<ShapeGroup> shapes = character.getShapes();
        int size = shapes.size();
        List<ContentGroup> paths =
                new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ShapeGroup shapeGroup = shapes.get(i);
            paths.add(new ContentGroup(lottieDrawable, this, shapeGroup));
        }
        characterPathCache.put(character, paths);
        return paths;
    }

    public final float getLineWidth(String line, ItemMeta font, float fontScale, float fontHScale) {
        // Sums glyph widths times fontScale, MiscUtils.getScale() and fontHScale, e.g. widths 10
        // and 20 at 0.5 with both scales 1 give 15; chars without a glyph add nothing, as
        // drawGlyphsOnPath also skips them, and letter spacing is not included.
        float lineWidth = 0;
        for (int j = 0; j < line.length(); j++) {
            char charCode = line.charAt(j);
            int hashCode = FontCharacter.getCharacterHash(charCode, font.getFamily(), font.getStyle());
            FontCharacter character = composition.getCharacters().get(hashCode);
            if (character != null) {
                lineWidth = (float) (lineWidth + character.getWidth() * fontScale * MiscUtils.getScale() * fontHScale);
            }
        }
        return lineWidth;
    }

    public final List<String> splitLines(String text) {
        // \r\n, \n and \r all count as line breaks once normalized to \r. String.split drops
        // trailing empty strings, so "a\n" gives ["a"] while "a\n\nb" gives ["a", "", "b"], and ""
        // gives one empty line.
        return Arrays.asList(text.replaceAll("\r\n", "\r").replaceAll("\n", "\r").split("\r"));
    }

    public final boolean isTextJoiner(int codePoint) {
        // Code points in the format, modifier symbol, non-spacing mark, other symbol or surrogate
        // categories join the preceding character, so a character followed by an other-symbol code
        // point, such as many emoji, forms one run with it.
        return Character.getType(codePoint) == Character.FORMAT ||
                Character.getType(codePoint) == Character.MODIFIER_SYMBOL
                || Character.getType(codePoint) == Character.NON_SPACING_MARK ||
                Character.getType(codePoint) == Character.OTHER_SYMBOL ||
                Character.getType(codePoint) == Character.SURROGATE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void b(T property, @Nullable KeyframeValue<T> callback) {
        // The base layer handles the property first; keys other than the five below need nothing
        // more here.
        super.b(property, callback);
        // For COLOR, STROKE_COLOR, STROKE_WIDTH, LETTER_SPACING or TEXT_SIZE, any existing
        // override is passed to y and replaced; a null callback clears it, so the animation or
        // document value applies again.
        if (property == PropertyKeys.COLOR) {
            if (fillColorOverride != null) {
                y(fillColorOverride);
            }
            if (callback == null) {
                fillColorOverride = null;
            } else {
                fillColorOverride = new ValueCallbackKeyframeAnimation<>((KeyframeValue<Integer>) callback);
                fillColorOverride.addUpdateListener(this);
                e(fillColorOverride);
            }
        } else if (property == PropertyKeys.STROKE_COLOR) {
            if (strokeColorOverride != null) {
                y(strokeColorOverride);
            }
            if (callback == null) {
                strokeColorOverride = null;
            } else {
                strokeColorOverride = new ValueCallbackKeyframeAnimation<>((KeyframeValue<Integer>) callback);
                strokeColorOverride.addUpdateListener(this);
                e(strokeColorOverride);
            }
        } else if (property == PropertyKeys.STROKE_WIDTH) {
            if (strokeWidthOverride != null) {
                y(strokeWidthOverride);
            }
            if (callback == null) {
                strokeWidthOverride = null;
            } else {
                strokeWidthOverride = new ValueCallbackKeyframeAnimation<>((KeyframeValue<Float>) callback);
                strokeWidthOverride.addUpdateListener(this);
                e(strokeWidthOverride);
            }
        } else if (property == PropertyKeys.LETTER_SPACING) {
            if (letterSpacingOverride != null) {
                y(letterSpacingOverride);
            }
            if (callback == null) {
                letterSpacingOverride = null;
            } else {
                letterSpacingOverride = new ValueCallbackKeyframeAnimation<>((KeyframeValue<Float>) callback);
                letterSpacingOverride.addUpdateListener(this);
                e(letterSpacingOverride);
            }
        } else if (property == PropertyKeys.TEXT_SIZE) {
            if (textSizeOverride != null) {
                y(textSizeOverride);
            }
            if (callback == null) {
                textSizeOverride = null;
            } else {
                textSizeOverride = new ValueCallbackKeyframeAnimation<>((KeyframeValue<Float>) callback);
                textSizeOverride.addUpdateListener(this);
                e(textSizeOverride);
            }
        }
    }


    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // The base bounds are overwritten with the full composition size at the origin, so they
        // reflect neither the text nor the parent matrix.
        outBounds.set(0, 0, composition.getBounds().width(), composition.getBounds().height());
    }

    @Override
    public void p(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        canvas.save();
        // In path mode the parent matrix is not concatenated; drawCharacterPaths applies it to
        // each glyph path instead.
        if (!lottieDrawable.D0()) {
            canvas.concat(parentMatrix);
        }
        DocumentData documentData = textDocumentAnimation.getValue();
        // Fonts are keyed by documentData.b, and the early exit restores the canvas saved above so
        // that saves and restores stay balanced.
        ItemMeta font = composition.getFonts().get(documentData.b);
        if (font == null) {
            // No font for this document; nothing to draw.
            canvas.restore();
            return;
        }
        // Each paint property takes the override first, else the transform animation, else the
        // document value.
        if (fillColorOverride != null) {
            fillPaint.setColor(fillColorOverride.getValue());
        } else if (fillColorAnimation != null) {
            fillPaint.setColor(fillColorAnimation.getValue());
        } else {
            fillPaint.setColor(documentData.h);
        }
        if (strokeColorOverride != null) {
            strokePaint.setColor(strokeColorOverride.getValue());
        } else if (strokeColorAnimation != null) {
            strokePaint.setColor(strokeColorAnimation.getValue());
        } else {
            strokePaint.setColor(documentData.i);
        }

        // Opacity defaults to 100 when v.h() is null and is mapped to alpha with integer math,
        // e.g. 50 gives 127 and 100 gives 255; setAlpha replaces the alpha of the color set above.
        int opacity = v.h() == null ? 100 : v.h().getValue();
        int alpha = opacity * 255 / 100;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);

        // Override and animation widths are used as they are; only the document width is
        // multiplied by the scale factors.
        if (strokeWidthOverride != null) {
            strokePaint.setStrokeWidth(strokeWidthOverride.getValue());
        } else if (strokeWidthAnimation != null) {
            strokePaint.setStrokeWidth(strokeWidthAnimation.getValue());
        } else {
            // Scale the document's stroke width by the parent matrix scale.
            float parentScale = MiscUtils.getMatrixScale(parentMatrix);
            strokePaint.setStrokeWidth(documentData.j * MiscUtils.getScale() * parentScale);
        }

        // The same D0() check as above chooses between glyph paths and typeface text, so the
        // matrix handling matches the chosen mode.
        if (lottieDrawable.D0()) {
            drawTextAsPaths(documentData, parentMatrix, font, canvas);
        } else {
            drawTextAsText(documentData, font, parentMatrix, canvas);
        }
        canvas.restore();
    }
}
