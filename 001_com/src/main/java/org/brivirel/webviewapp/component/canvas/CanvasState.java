/*
 * Keeps canvas drawing styles and transforms in static fields that every instance shares, next to
 * per-instance surface, canvas and paint handles. A StateSnapshot copies the current static values
 * when it is constructed, and savedState holds at most one snapshot. applyTransform copies the
 * snapshot's transform back into the statics and undoes it on a canvas. restoreState copies the
 * style values back, pushes some of them into the fill and stroke paints and clears savedState, so
 * applyTransform only has an effect when it runs before restoreState. beginDraw gets a canvas from
 * a Surface built on a SurfaceTexture.
 */
package org.brivirel.webviewapp.component.canvas;

import app.core.PaintUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public class CanvasState{

  /**
   * These style values are static, so every CanvasState instance reads and writes the same ones.
   */
  public static int strokeColor = Color.BLACK;
  public static int fillColor = Color.BLACK;
  public static String lineCap = "butt";
  public static float lineWidth = 0.5f;
  public static String lineJoin = "miter";
  public static float miterLimit = 10f;

  public static int globalAlpha = 255;
  public static String textAlign = "left";
  public static float shadowOffsetX = 0f;
  public static float shadowOffsetY = 0f;
  public static float shadowBlur = 0f;
  public static int shadowColor = Color.BLACK;
  public static float letterSpacing = 0f;
  public static float fontSize = 0f;
  public static float globalCompositeAlpha = 0f;

  public static float rotation = 0f;
  /**
   * Scales start at 0, which applyTransform treats as having no inverse, so no scale step is
   * applied until a real scale is stored.
   */
  public static float scaleX = 0f;
  public static float scaleY = 0f;
  public static float translateX = 0f;
  public static float translateY = 0f;
  public static float skewX = 0f;
  public static float skewY = 0f;

  public int surfaceWidth = 0;
  public int surfaceHeight = 0;

  public Surface surface = null;
  public Canvas canvas = null;
  public boolean prepared = false;
  public boolean visible = true;

  public Paint strokePaint = null;
  public Paint fillPaint = null;

  /**
   * Style fields are copied per snapshot, but the transform values below are static, so building a
   * newer snapshot also replaces the transform that any older snapshot appears to hold.
   */
  public static class StateSnapshot {
    public int strokeColor;
    public int fillColor;
    public String lineCap;
    public float lineWidth;
    public String lineJoin;
    public float miterLimit;

    public int globalAlpha;
    public String textAlign;
    public float shadowOffsetX;
    public float shadowOffsetY;
    public float shadowBlur;
    public int shadowColor;
    public float letterSpacing;
    public float fontSize;
    public float globalCompositeAlpha;

    // Transform values are shared statics, captured again each time a snapshot is created
    public static float savedRotation = CanvasState.rotation;
    public static float savedScaleX = CanvasState.scaleX;
    public static float savedScaleY = CanvasState.scaleY;
    public static float savedTranslateX = CanvasState.translateX;
    public static float savedTranslateY = CanvasState.translateY;
    public static float savedSkewX = CanvasState.skewX;
    public static float savedSkewY = CanvasState.skewY;

    /**
     * Reads whatever the CanvasState statics hold right now, so a snapshot must be built before
     * those values are changed.
     */
    public StateSnapshot(){
      strokeColor = CanvasState.strokeColor;
      fillColor = CanvasState.fillColor;
      lineCap = CanvasState.lineCap;
      lineWidth = CanvasState.lineWidth;
      lineJoin = CanvasState.lineJoin;
      miterLimit = CanvasState.miterLimit;

      globalAlpha = CanvasState.globalAlpha;
      textAlign = CanvasState.textAlign;
      shadowOffsetX = CanvasState.shadowOffsetX;
      shadowOffsetY = CanvasState.shadowOffsetY;
      shadowBlur = CanvasState.shadowBlur;
      shadowColor = CanvasState.shadowColor;
      letterSpacing = CanvasState.letterSpacing;
      fontSize = CanvasState.fontSize;
      globalCompositeAlpha = CanvasState.globalCompositeAlpha;

      savedRotation = CanvasState.rotation;
      savedScaleX = CanvasState.scaleX;
      savedScaleY = CanvasState.scaleY;
      savedTranslateX = CanvasState.translateX;
      savedTranslateY = CanvasState.translateY;
      savedSkewX = CanvasState.skewX;
      savedSkewY = CanvasState.skewY;
    }
  }

  /**
   * A single save slot: assigning a new snapshot drops the previous one, so saves do not nest.
   */
  public static StateSnapshot savedState = null;

  /**
   * Returns without change when there is no snapshot or no canvas. For example, rotation 30 with
   * scales 2 and 4 gives rotate(-30) in degrees and scale(0.5, 0.25).
   */
  public static void applyTransform(Canvas canvas){
    if(savedState == null)return;
    if(canvas == null)return;

    // The values come from StateSnapshot's statics and not from savedState, which here only gates
    // the call.
    rotation = StateSnapshot.savedRotation;
    scaleX = StateSnapshot.savedScaleX;
    scaleY = StateSnapshot.savedScaleY;
    translateX = StateSnapshot.savedTranslateX;
    translateY = StateSnapshot.savedTranslateY;
    skewX = StateSnapshot.savedSkewX;
    skewY = StateSnapshot.savedSkewY;

    // Each step applies the inverse of a stored value; a scale of 0 has no inverse, so that step is
    // skipped.
    canvas.rotate(-rotation);
    if(scaleX != 0f && scaleY != 0f) canvas.scale(1/scaleX,1/scaleY);
    canvas.translate(-translateX,-translateY);
    canvas.skew(-skewX,-skewY);

  }
  /**
   * Only style values are restored here; the transform statics keep their current values.
   */
  public static void restoreState(Paint fillPaint,Paint strokePaint){
    if(savedState == null)return;

    strokeColor = savedState.strokeColor;
    fillColor = savedState.fillColor;
    // cap and lineCap hold the same restored value, so both paints get the same cap.
    String cap = lineCap = savedState.lineCap;
    lineWidth = savedState.lineWidth;
    lineJoin = savedState.lineJoin;
    miterLimit = savedState.miterLimit;
    globalAlpha = savedState.globalAlpha;
    textAlign = savedState.textAlign;
    shadowOffsetX = savedState.shadowOffsetX;
    shadowOffsetY = savedState.shadowOffsetY;
    shadowBlur = savedState.shadowBlur;
    shadowColor = savedState.shadowColor;
    letterSpacing = savedState.letterSpacing;
    fontSize = savedState.fontSize;
    globalCompositeAlpha = savedState.globalCompositeAlpha;


    // Once the slot is cleared, another restoreState or a later applyTransform does nothing until
    // a new snapshot is assigned.
    savedState = null;

    /***
     * restore the paint states
     */
    if(fillPaint != null){
      PaintUtils.setLineCap(fillPaint,cap);
      PaintUtils.setLineJoin(fillPaint,lineJoin);
      PaintUtils.setTextAlign(fillPaint,textAlign);

      // Only colour, cap, join and alignment reach the paints; width, alpha, shadow, spacing and
      // font size stay in the statics. A null paint is skipped, but the statics are still
      // restored.
      fillPaint.setColor(fillColor);
    }
    if(strokePaint != null){
      PaintUtils.setLineCap(strokePaint,lineCap);
      PaintUtils.setLineJoin(strokePaint,lineJoin);
      PaintUtils.setTextAlign(strokePaint,textAlign);

      strokePaint.setColor(strokeColor);
    }
  }

  /**
   * The Surface is built on the first call only, so later calls reuse it even when given a
   * different texture. lockCanvas(null) locks the whole surface, and Android needs
   * unlockCanvasAndPost before it can be locked again.
   */
  public void beginDraw(SurfaceTexture surfaceTexture){
    if(surface == null) {
      surface = new Surface(surfaceTexture);
    }

    canvas = surface.lockCanvas(null);
    // New paints are made on every call, so styles set on the previous paints do not carry over.
    strokePaint = PaintUtils.createStrokePaint();
    fillPaint = PaintUtils.createFillPaint();
  }
}
