/*
 * Draws chart limit lines, limit areas and their text labels onto a Canvas. Each method takes a
 * four-float positions array holding two points, x1, y1, x2, y2. The paints and the shared path
 * are reconfigured on every call, so no call depends on settings left by another; linePaint serves
 * both line strokes and area borders, and textPaint both kinds of label.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import org.brivirel.widgets.view.chart.charting.components.LimitArea$LimitAreaLabelPosition;
import org.brivirel.widgets.view.chart.charting.components.LimitLine$LimitLabelPosition;

public abstract class LimitRenderer extends ChartRenderer {

	public final MarkerHelper markers;
	public final Path path = new Path();
	public final Paint linePaint;
	public final Paint fillPaint;
	public final TextPaint textPaint;
	public final float[] bounds = new float[4];

	public LimitRenderer(ChartViewPort viewPortHandler) {
		super(viewPortHandler);
		markers = new MarkerHelper(this);
		// Flag 1 is Paint.ANTI_ALIAS_FLAG, so lines and text are antialiased while area fills are
		// not.
		linePaint = new Paint (1);
		textPaint = new TextPaint (1);
		fillPaint = new Paint ();
	}

	/**
	 * An entry is visible when its index lies below phaseX times the entry count; with 10 entries
	 * and phaseX 0.5, indices 0 to 4 pass and index 5 fails since 5 >= 5. A null entry is never
	 * visible, while an entry missing from the list has index -1 and passes for any non-negative
	 * phase.
	 */
	public static boolean isVisible(ChartEntry chartEntry, EntrySet animator) {
		if (chartEntry == null) {
			return false;
		}
		return !((float)animator.entries.indexOf(chartEntry) >= animator.getAnimator().getPhaseX() * (float)animator.entries.size());
	}

	/**
	 * Nothing is drawn for a null or empty label or a disabled line; positions holds start x,
	 * start y, stop x, stop y.
	 */
	public final void drawLimitLineLabel(Canvas canvas, ChartLimitLine limitLine, float[] positions) {
		String lineLabel = limitLine.label;
		if (lineLabel == null || lineLabel.equals("") || !limitLine.enabled) {
			return;
		}
		float drawLineStartPointX = positions[0];
		float drawLineStartPointY = positions[1];
		float drawLineStopPointX = positions[2];
		float drawLineStopPointY = positions[3];
		Paint.Style drawLineLabelPaintStyle = Paint.Style.FILL;
		this.textPaint.setStyle (drawLineLabelPaintStyle);
		this.textPaint.setColor (limitLine.textColor);
		this.textPaint.setTypeface (limitLine.typeface);
		this.textPaint.setTextSize (limitLine.textSize);

		DisplayMetrics displayMetrics = DisplayUtils.displayMetrics;

		int drawLineLabelWidth = (int) this.textPaint.measureText (lineLabel);
		Path drawLineLabelPath = new Path();

		// Calculate the direction vector for the line
		float directionX = drawLineStopPointX - drawLineStartPointX;
		float directionY = drawLineStopPointY - drawLineStartPointY;
		// The unit direction is used only for MIDDLE labels, to lay the text along the line.
		float length = (float) Math.sqrt (directionX * directionX + directionY * directionY);
		float unitDirectionX = directionX / length;
		float unitDirectionY = directionY / length;

		// Coinciding start and stop points give 0 / 0, that is, NaN
		if (Float.isNaN (unitDirectionX)) {
			unitDirectionX = 1;
		}
		if (Float.isNaN (unitDirectionY)) {
			unitDirectionY = 0;
		}

		this.textPaint.setTextAlign (Paint.Align.CENTER);
		Paint.FontMetrics fm = this.textPaint.getFontMetrics ();
		// With ascent -30 and descent 10 the text is 40 high and textOffset is 10.
		float textHeight = fm.descent - fm.ascent;

		float textOffset = textHeight / 4.0f;

		// START places a horizontal path of label width beside the start point on the side away
		// from the line: with start x 100, stop x 300 and width 60 it runs from 40 to 100, and the
		// positive offset pushes the text below it.
		if (LimitLine$LimitLabelPosition.START == limitLine.labelPosition) {
			float drawLineLabelStartPointX;
			float drawLineLabelStopPointX;
			if (drawLineStopPointX - drawLineStartPointX >= 0) {
				drawLineLabelStartPointX = drawLineStartPointX;
				drawLineLabelStopPointX = drawLineStartPointX - drawLineLabelWidth;
			} else {
				drawLineLabelStartPointX = drawLineStartPointX + drawLineLabelWidth;
				drawLineLabelStopPointX = drawLineStartPointX;
			}
			drawLineLabelPath.reset ();
			drawLineLabelPath.moveTo (drawLineLabelStopPointX, drawLineStartPointY);
			drawLineLabelPath.lineTo (drawLineLabelStartPointX, drawLineStartPointY);
			canvas.drawTextOnPath (lineLabel, drawLineLabelPath, 0, textOffset, this.textPaint);
		} else if (LimitLine$LimitLabelPosition.MIDDLE == limitLine.labelPosition) {
			float centerX = (drawLineStartPointX + drawLineStopPointX) / 2.0f;
			float centerY = (drawLineStartPointY + drawLineStopPointY) / 2.0f;
			float offsetX = unitDirectionX * drawLineLabelWidth;
			float offsetY = unitDirectionY * drawLineLabelWidth;

			// Create a path that passes through the center point and is parallel to the line
			drawLineLabelPath.reset ();
			drawLineLabelPath.moveTo (centerX - offsetX, centerY - offsetY);
			drawLineLabelPath.lineTo (centerX + offsetX, centerY + offsetY);

			// Draw text on the path
			canvas.drawTextOnPath (lineLabel, drawLineLabelPath, 0, -textOffset, this.textPaint);

		} else if (LimitLine$LimitLabelPosition.END == limitLine.labelPosition) {
			float drawLineLabelStartPointX;
			float drawLineLabelStopPointX;
			if(drawLineStopPointX-drawLineStartPointX>=0) {
				drawLineLabelStartPointX = drawLineStopPointX;
				drawLineLabelStopPointX = drawLineStopPointX+drawLineLabelWidth;
			} else {
				drawLineLabelStartPointX = drawLineStopPointX - drawLineLabelWidth;
				drawLineLabelStopPointX = drawLineStopPointX;
			}
			drawLineLabelPath.reset ();
			drawLineLabelPath.moveTo (drawLineLabelStartPointX, drawLineStopPointY);
			drawLineLabelPath.lineTo (drawLineLabelStopPointX, drawLineStopPointY);
			canvas.drawTextOnPath (lineLabel, drawLineLabelPath, 0, 0, this.textPaint);
		}

	}

	/**
	 * Strokes one segment with the line's colour, width and dash effect; the shared path is reset
	 * first so earlier segments are not redrawn.
	 */
	public final void drawLimitLine(Canvas canvas, ChartLimitLine limitLine, float[] positions) {
		Path limitPath = this.path;
		limitPath.reset ();
		limitPath.moveTo (positions[0], positions[1]);
		limitPath.lineTo (positions[2], positions[3]);

		Paint.Style drawLimitLinePaintStyle = Paint.Style.STROKE;
		this.linePaint.setStyle (drawLimitLinePaintStyle);
		this.linePaint.setColor (limitLine.lineColor);
		this.linePaint.setStrokeWidth (limitLine.lineWidth);
		this.linePaint.setPathEffect (limitLine.dashPathEffect);

		canvas.drawPath (limitPath, this.linePaint);
	}

	/**
	 * Fills the rectangle, then strokes its outline as a closed path through all four corners; the
	 * border settings overwrite those drawLimitLine left on linePaint.
	 */
	public final void drawLimitArea(Canvas canvas, ChartLimitArea limitArea, float[] positions) {
		int fillColor = limitArea.fillColor;
		this.fillPaint.setColor (fillColor);
		Paint.Style drawLimitAreaPaintStyle = Paint.Style.FILL;
		this.fillPaint.setStyle (drawLimitAreaPaintStyle);
		canvas.drawRect (positions[0],positions[1],positions[2],positions[3],this.fillPaint);

		Path topLeftPath = this.path;
		topLeftPath.reset ();
		topLeftPath.moveTo (positions[0], positions[1]);
		topLeftPath.lineTo (positions[0], positions[3]);
		topLeftPath.lineTo (positions[2], positions[3]);
		topLeftPath.lineTo (positions[2], positions[1]);
		topLeftPath.close ();
		int drawLimitAreaLinePaintColor = limitArea.borderColor;
		float drawLimitAreaLinePaintStrokeWidth = limitArea.borderWidth;
		DashPathEffect drawLimitAreaLinePaintEffect = limitArea.borderDashPathEffect;
		Paint.Style drawLimitAreaLinePaintStyle = Paint.Style.STROKE;
		this.linePaint.setStyle (drawLimitAreaLinePaintStyle);
		this.linePaint.setColor (drawLimitAreaLinePaintColor);
		this.linePaint.setStrokeWidth (drawLimitAreaLinePaintStrokeWidth);
		this.linePaint.setPathEffect (drawLimitAreaLinePaintEffect);
		canvas.drawPath (topLeftPath, this.linePaint);
	}

	public final void drawLimitAreaLabel(Canvas canvas, ChartLimitArea limitArea, float[] positions) {

		String areaLabelStr = limitArea.label;
		if(areaLabelStr != null && !areaLabelStr.equals ("") && limitArea.labelEnabled) {
			// Edges are normalized, so the two corners may come in any order.
			float left = Math.min (positions[0], positions[2]);
			float right = Math.max (positions[0], positions[2]);
			float top = Math.min (positions[1], positions[3]);
			float bottom = Math.max (positions[1], positions[3]);
			Path areaLabelPath = new Path();

			Paint.Style drawLimitAreaLabelPaintStyle = Paint.Style.FILL;
			this.textPaint.setStyle (drawLimitAreaLabelPaintStyle);
			this.textPaint.setColor (limitArea.textColor);
			this.textPaint.setTypeface (limitArea.typeface);
			this.textPaint.setTextSize (limitArea.textSize);
			this.textPaint.setTextAlign (Paint.Align.CENTER);
			DisplayMetrics displayMetrics = DisplayUtils.displayMetrics;
			int limitAreaLabelWidth = (int) this.textPaint.measureText (areaLabelStr);
			Paint.FontMetrics fm = this.textPaint.getFontMetrics ();
			// Here text height is bottom minus top of the font metrics, rather than descent minus
			// ascent as line labels use.
			float textHeight = fm.bottom - fm.top;

			float labelOffset = textHeight / 4.0f;

			// TOP and BOTTOM center a label-wide path on the matching edge: with left 0, right 200
			// and width 80 it runs from 60 to 140; TOP lifts the text by a quarter height, BOTTOM
			// drops it by a full height.
			if(LimitArea$LimitAreaLabelPosition.TOP == limitArea.labelPosition) {
				float centerX = (left + right) / 2;
				float pointX = centerX - limitAreaLabelWidth / 2f;
				float pointY = top;
				areaLabelPath.moveTo (pointX, pointY);
				pointX = centerX + limitAreaLabelWidth / 2f;
				areaLabelPath.lineTo (pointX, pointY);
				canvas.drawTextOnPath (areaLabelStr, areaLabelPath, 0, -labelOffset, this.textPaint);
			} else if (LimitArea$LimitAreaLabelPosition.BOTTOM == limitArea.labelPosition) {
				float centerX = (left + right) / 2;
				float pointX = centerX - limitAreaLabelWidth / 2f;
				float pointY = bottom;
				areaLabelPath.moveTo (pointX, pointY);
				pointX = centerX + limitAreaLabelWidth / 2f;
				areaLabelPath.lineTo (pointX, pointY);
				canvas.drawTextOnPath (areaLabelStr, areaLabelPath, 0, textHeight, this.textPaint);
			} else if (LimitArea$LimitAreaLabelPosition.LEFT == limitArea.labelPosition) {
				float pointX = left - limitAreaLabelWidth;
				float centerY = (top + bottom) / 2;
				areaLabelPath.moveTo (pointX, centerY);
				pointX = left;
				areaLabelPath.lineTo (pointX, centerY);
				canvas.drawTextOnPath(areaLabelStr, areaLabelPath, 0, textHeight / 2, this.textPaint);
			} else if (LimitArea$LimitAreaLabelPosition.RIGHT == limitArea.labelPosition) {
				float pointX = right;
				float centerY = (top + bottom) / 2;
				areaLabelPath.moveTo (pointX, centerY);
				pointX = right + limitAreaLabelWidth;
				areaLabelPath.lineTo (pointX, centerY);
				canvas.drawTextOnPath(areaLabelStr, areaLabelPath, 0, textHeight / 2, this.textPaint);
			}
		}
	}
}
