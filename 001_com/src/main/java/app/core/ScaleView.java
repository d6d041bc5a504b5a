/*
 * Draws a map scale bar, a text label centred over a horizontal line with a short tick at each
 * end, anchored at the map controller's scale-view position. The owner pushes the bar length in
 * pixels and the label through the setters, and onDraw reads them on each draw. Drawing is skipped
 * when the scale control is off, the label is empty or the length is zero.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;

public class ScaleView extends View {

	public MapController mapView;
	public Paint linePaint;
	public Paint textPaint;
	public Rect textBounds;
	public String scaleText = "";
	public int scaleLength = 0;
	

	public ScaleView(Context context, MapController map) {
		super(context);
		this.mapView = map;
		linePaint = new Paint();
		textBounds = new Rect();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.BLACK);
		linePaint.setStrokeWidth(com.amap.api.mapcore2d.q.a * 2.0F);
		linePaint.setStyle(Style.STROKE);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(com.amap.api.mapcore2d.q.a * 20.0F);

	}

	public void release() {
        linePaint = null;
        textPaint = null;
        textBounds = null;
        scaleText = null;
    }

	public void setScaleLength(int px) {
		scaleLength = px;
	}

	public void setScaleText(String text) {
		scaleText = text;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// scale length maybe 0.
		try {
			if (!mapView.getUiSettings().isScaleControlsEnabled()) {
                return;
            }
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		if (scaleText.equals("")) {
            return;
        }
		// Works on a local copy, so the cap changes only this draw and not the stored length; with
		// a width of 1000, a stored 300 draws as 200.
		int scaleLength = this.scaleLength;
		if (scaleLength == 0) {
            return;
        }
		try {
			if (scaleLength > mapView.getWidth() / 5) {
                scaleLength = mapView.getWidth() / 5;
            }
		} catch (Exception e) {
			ErrorLog.log(e, "ScaleView", "onDraw");
		}
		
		Point p = mapView.getScaleViewPosition();
		textPaint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);
		int x = 0;
		int y = 0;
		// If the bar would run past 10 px from the right edge, it is pulled left to end there.
		// With p.x 900, length 200, width 1000 and label width 60, x is 990 - 130 = 860, and the
		// bar later spans 790 to 990.
		if (p.x + scaleLength > mapView.getWidth() - 10) {
            x = (mapView.getWidth() - 10) - (scaleLength + textBounds.width()) / 2;
        } else {
            x = p.x + (scaleLength - textBounds.width()) / 2;
        }
		y = (p.y - textBounds.height()) + 5;
		canvas.drawText(scaleText, x, y, textPaint);

		// Moves x from the label start back to the bar's left end, and y back to exactly p.y, so
		// the label sits centred above the line.
		x -= ((scaleLength - textBounds.width()) / 2);
		y += (textBounds.height() - 5);
		// The end ticks reach 2 px above and below the line.
		canvas.drawLine(x, y - 2, x, y + 2, linePaint);
		canvas.drawLine(x, y, x + scaleLength, y, linePaint);
		canvas.drawLine(x + scaleLength, y - 2, x + scaleLength, y + 2, linePaint);
	}
}
