/*
 * Renders a shared whiteboard on a SurfaceView and keeps it in step with peers as JSON. A render
 * thread started in surfaceCreated loops over draw(), first rebuilding the shape lists from the
 * last received JSON when one has arrived. Touch input on a drawable board either draws new
 * curves, lines and rectangles or drags an existing shape, keeping per-type shape lists, one
 * bounding region per shape and a draw-order list aligned. A second thread polls the data
 * manager's repackage flag and, when it is set, serialises every stored and in-progress shape and
 * sends it. initView must run before the surface is created, since both threads use what it sets.
 */
package com.oplus.ortc.engine.view.whiteboard;

import app.whiteboard.shape.EditTextItem;
import app.whiteboard.shape.EditTextItemList;
import app.whiteboard.shape.LineStroke;
import app.whiteboard.shape.RectShape;
import app.whiteboard.shape.ShapeInfo;
import app.live.signal.SignalClient;
import app.live.signal.SignalConnectImpl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oplus.ortc.engine.signaling.util.JsonUtils;
import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer.DrawingShape;
import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer.OperationMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable, SignalClient.WhiteBoardListener {

    public static final String TAG = "WhiteBoardView";

    /**
     * Multiplier used to pad a shape's bounding region by half the stroke width on every side, so
     * the region covers the stroke's outer edge.
     */
    public static final float HALF_FACTOR = 0.5f;

    /**
     * Alpha out of 255 given to curve paints, about 0.31 opaque, close to the 0.3 opacity written
     * for paths in outgoing JSON.
     */
    public static final int CURVE_ALPHA = 80;

    public static final int PAINT_DEFAULT_ALPHA = 255;

    /**
     * Miter limit set on paints for curves rebuilt from received JSON.
     */
    public static final int CURVE_STROKE_MITER = 10;

    /**
     * Miter limit for the default paint, also written as strokeMiterLimit for outgoing text
     * objects.
     */
    public static final int PAINT_DEFAULT_STROKE_MITER = 4;

    /**
     * Color of the outline drawn around the shape selected in move mode.
     */
    public static final int SELECTED_REGION_PAINT_COLOR = Color.BLUE;

    public static final int SELECTED_REGION_PAINT_STROKE_WIDTH = 5;

    /**
     * Fallback color name used when received JSON gives no stroke or fill color; it must be a name
     * Color.parseColor accepts.
     */
    public static final String DEFAULT_PAINT_COLOR = "red";



    // web draw relative

    public static final int WEB_PATH_ALPHA = 80;

    /**
     * Opacity written into outgoing curve JSON, in place of the paint's 0-255 alpha.
     */
    public static final float WEB_PATH_OPACITY = 0.3f;

    public static final int WEB_PATH_STROKE_MITER = 10;

    /**
     * Font size written into every outgoing text object, whatever size the text has on screen.
     */
    public static final int WEB_TEXT_DEFAULT_FONT_SIZE = 40;

    public static final float WEB_TEXT_LINE_HEIGHT = 1.16f;

    public static final int WEB_DEFAULT_STROKE_MITER_LIMIT = 4;

    /**
     * Index of the end-point x in a quadratic command array laid out as ["Q", controlX, controlY,
     * endX, endY].
     */
    public static final int WEB_PATH_QUADRATIC_BEZIER_X_INDEX = 3;

    /**
     * Index of the end-point y in the same ["Q", controlX, controlY, endX, endY] layout.
     */
    public static final int WEB_PATH_QUADRATIC_BEZIER_Y_INDEX= 4;

    /**
     * Minimum move, in pixels along either axis, before a new curve segment is added; smaller
     * moves only grow the bounding region.
     */
    public static final int PATH_QUADRATIC_BEZIER_THRESHOLD = 3;

    /**
     * Version string written into each outgoing object and into the top-level object list.
     */
    public static final String WEB_FABRIC_VERSION = "3.6.6";



    /**
     * Holder of this view's surface, taken in initView; draw locks and posts canvases through it.
     */
    public SurfaceHolder mHolder = null;

    /**
     * Canvas locked for the current frame; valid only between lockCanvas and unlockCanvasAndPost
     * inside draw.
     */
    public Canvas mCanvas = null;

    /**
     * Width of the last drawn canvas, recorded by draw on the render thread and read by the sender
     * thread for the size object.
     */
    public int mCanvasWidth = 0;

    public int mCanvasHeight = 0;



    /**
     * Copied from the data manager in initView. When true, touches are handled and the sender
     * thread may start; when false, touches are ignored and received JSON is parsed and shown.
     */
    public boolean mDrawable = false;

    /**
     * Keeps the render loop in run going; set in surfaceCreated and cleared in surfaceDestroyed.
     */
    public boolean mIsDrawing = false;

    /**
     * True while a finger is dragging, so draw shows the in-progress line or rectangle, or the
     * shape being moved at its offset.
     */
    public boolean mIsMoving = false;

    /**
     * Set when peer JSON arrives; while it stays set, run reparses the JSON each pass and draw
     * paints the received text items.
     */
    public boolean mIsParsing = false;

    /**
     * Stop flag for the sender thread, and also its not-running marker: it starts true, so
     * startPackageJsonThread can launch exactly one sender.
     */
    public boolean mNeedStopSendData = true;

    /**
     * Set when the sending peer is not on the android platform; received text is then horizontally
     * scaled to fill its box.
     */
    public boolean mNeedStretch = false;

    /**
     * True between a move-mode touch down and up. delete uses it to know the selected shape has
     * already been lifted out of its list.
     */
    public boolean mIsActionDown = false;



    /**
     * Curve being drawn; commands are appended on down and move, then it is copied into the stored
     * list and reset on up.
     */
    public Path mPath = null;

    /**
     * In-progress line while dragging, rebuilt on every draw pass so the sender can include it;
     * cleared on touch up.
     */
    public LineF mDrawingLine = null;

    /**
     * In-progress rectangle, normalised so left/top are the minimum coordinates; cleared on touch
     * up.
     */
    public RectF mDrawingRect = null;



    /**
     * Working paint shared by drawing, moving and sending. Stored shapes take copies of it, and in
     * move mode it is replaced by a copy of the selected shape's paint.
     */
    public Paint mPaint = null;

    /**
     * Color name given to Color.parseColor; setColor replaces it.
     */
    public String mPaintColor = "Red";

    public int mPaintWidth = 10;

    /**
     * Outline paint for the selection rectangle, set up in initView.
     */
    public Paint mSelectedRegionPaint = null;



    /**
     * Start point of the current gesture, taken from ACTION_DOWN for lines, rectangles and moves;
     * offsets are the current touch minus this point.
     */
    public float mTouchDownX = 0;

    public float mTouchDownY = 0;

    /**
     * Latest touch position, updated by onTouchEvent before any handler runs, so handlers can read
     * it in place of the event.
     */
    public float mTouchX = 0;

    public float mTouchY = 0;

    /**
     * Bounding box of the shape being drawn. It is reset to an inverted box on touch down, grown
     * per point for curves and appended to mRegions on touch up.
     */
    public RectF mRecordRegion = null;

    /**
     * Copy of the selected shape's region; draw outlines it and move-up shifts it and stores it
     * back into mRegions.
     */
    public RectF mSelectedRegion = null;

    /**
     * Last point that produced a curve segment; -1 until the first touch down.
     */
    public float mLastPathPointX = -1;

    public float mLastPathPointY = -1;

    /**
     * Type of the shape selected in move mode, or null when none is selected; it also decides
     * which per-type list mMovingIndex refers to.
     */
    public DrawingShape mMovingShape = null;

    /**
     * Path of the selected curve, lifted out of mPathDataList while it is dragged.
     */
    public Path mMovingPath = null;

    public LineF mMovingLine = null;

    public RectF mMovingRect = null;

    /**
     * Position of the selected shape inside its own type's list. It is reset to 0 before a new
     * search and then counted up by findSelectedGraph.
     */
    public int mMovingIndex = -1;

    // 选中图形在所有图形集合中的索引
    public int mTotalOrderIndex = -1;

    // 所选中区域在区域集合中的索引
    public int mRegionIndex = -1;



    /**
     * Stored curves in drawing order. Each holds its path, paint, JSON command array and bounding
     * region.
     */
    public EditTextItemList<ShapeInfo> mPathDataList = new EditTextItemList<>();

    public EditTextItemList<LineStroke> mLineDataList = new EditTextItemList<>();

    public EditTextItemList<RectShape> mRectDataList = new EditTextItemList<>();

    // 用于接受教师端的数据
    public EditTextItemList<EditTextItem> mTextDataList = new EditTextItemList<>();

    // 保存所有图形的区域
    public ArrayList<RectF> mRegions = new ArrayList<>();

    // 记录各类图形在所有图形集合里面的顺序

    public ArrayList<DrawingShape> mDrawOrder = new ArrayList<>();

    // 正在移动的曲线所在的区域
    public RectF mMovingPathRegion = null;

    /**
     * JSON commands of the curve being drawn, as arrays such as ["M", x, y], ["Q", cx, cy, x, y]
     * and ["L", x, y].
     */
    public JSONArray mPathArray = new JSONArray();

    /**
     * Last JSON received from a peer; it is parsed on the render thread rather than in the
     * callback.
     */
    public JSONObject mJsonData = null;

    /**
     * JSON commands of the curve being moved, taken from the stored shape and handed back on
     * release.
     */
    public JSONArray mMovingArray = new JSONArray();

    public SignalConnectImpl mSignalConnect = null;

    /**
     * Shared state read by both threads: operation mode, drawing shape, repackage flag, screen
     * offset, selection and edit text.
     */
    public WhiteBoardDataManage mWhiteBoardDataManage = null;

    public WhiteBoardView(Context context) {
        super(context);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 画面绘制函数
     */
    private void draw() {
        // The whole frame is inside try/finally so the canvas is posted whenever lockCanvas
        // returned one. If it returned null, drawColor throws, the exception is caught, and the
        // frame is skipped.
        try {
            mCanvas = mHolder.lockCanvas();
            // Each frame starts from a blank white canvas and redraws everything, so shapes
            // removed from the lists disappear on the next pass.
            mCanvas.drawColor(Color.WHITE);
            // 绘制的图形
            if (mWhiteBoardDataManage.getOperationMode() == OperationMode.DRAW) {
                drawDrawingGraph();
            } else if (mWhiteBoardDataManage.getOperationMode() == OperationMode.MOVE) {
                if (mMovingShape != null) {
                    drawMovingGraph();
                }
            }

            // 绘制的数据图形
            for (int i = 0; i < mPathDataList.size(); i++) {
                mCanvas.drawPath(mPathDataList.get(i).path, mPathDataList.get(i).paint);
            }

            for (int i = 0; i < mLineDataList.size(); i++) {
                mCanvas.drawLine(mLineDataList.get(i).line.startX, mLineDataList.get(i).line.startY,
                        mLineDataList.get(i).line.stopX, mLineDataList.get(i).line.stopY,
                        mLineDataList.get(i).paint);
            }

            for (int i = 0; i < mRectDataList.size(); i++) {
                mCanvas.drawRect(mRectDataList.get(i).rect, mRectDataList.get(i).paint);
            }

            drawTextOnCanvas();
            // Canvas size is saved every frame; the sender thread reads these values for the size
            // object it sends.
            mCanvasWidth = mCanvas.getWidth();
            mCanvasHeight = mCanvas.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }

    }

    /**
     * 画未移动的图形
     */
    private void drawDrawingGraph() {
        // Draw mode clears any move-mode selection, so returning to move mode starts with no shape
        // chosen.
        mMovingShape = null;
        // The paint is reset to butt caps, miter joins and full alpha each frame, so the
        // curve-only settings below do not carry over into lines or rectangles.
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setColor(Color.parseColor(mPaintColor));
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeMiter(PAINT_DEFAULT_STROKE_MITER);
        mPaint.setAlpha(PAINT_DEFAULT_ALPHA);
        switch (mWhiteBoardDataManage.getDrawingShape()) {
            // Curve paint settings are applied here on the render thread. drawPathActionUp later
            // copies mPaint, so stored curves keep the round caps and alpha 80 set by the last
            // pass.
            case CURVE:
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeMiter(WEB_PATH_STROKE_MITER);
                mPaint.setAlpha(WEB_PATH_ALPHA);
                mCanvas.drawPath(mPath, mPaint);
                break;
            case LINE:
                if (mIsMoving) {
                    mCanvas.drawLine(
                            mTouchDownX, mTouchDownY, mTouchX, mTouchY, mPaint);
                    // A LineF is rebuilt from the same four values each frame so
                    // sendWhiteBoardData can include the line while it is still being dragged.
                    mDrawingLine = new LineF(mTouchDownX, mTouchDownY, mTouchX, mTouchY);
                }
                break;
            case RECTANGLE:
                if (mIsMoving) {
                    // a + b - max(a, b) equals min(a, b), so the rectangle is normalised whatever
                    // the drag direction. For example, down x 50 and current x 20 give left 50 +
                    // 20 - 50 = 20 and right 50.
                    mCanvas.drawRect(mTouchDownX + mTouchX - Math.max(mTouchDownX, mTouchX),
                            mTouchDownY + mTouchY - Math.max(mTouchDownY, mTouchY),
                            Math.max(mTouchDownX, mTouchX),
                            Math.max(mTouchDownY, mTouchY), mPaint);

                    mDrawingRect = new RectF(
                            mTouchDownX + mTouchX - Math.max(mTouchDownX, mTouchX),
                            mTouchDownY + mTouchY - Math.max(mTouchDownY, mTouchY),
                            Math.max(mTouchDownX, mTouchX),
                            Math.max(mTouchDownY, mTouchY));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the finished line and appends LINE to the draw order; onDrawMotionHandle then appends
     * the region, keeping the three collections aligned.
     */
    private void drawLineActionUp() {
        LineStroke data = new LineStroke();
        data.line = new LineF(mTouchDownX, mTouchDownY, mTouchX, mTouchY);
        // The paint is copied so later changes to the working paint do not alter the stored line.
        data.paint = new Paint(mPaint);
        mLineDataList.add(data);
        mDrawOrder.add(DrawingShape.LINE);
        // Region is the line's bounding box padded by half the stroke. A width-10 line from
        // (100,40) to (20,80) gives (15,35,105,85).
        mRecordRegion = new RectF(Math.min(mTouchDownX, mTouchX) - mPaintWidth * HALF_FACTOR,
                Math.min(mTouchDownY, mTouchY) - mPaintWidth * HALF_FACTOR,
                Math.max(mTouchDownX, mTouchX) + mPaintWidth * HALF_FACTOR,
                Math.max(mTouchDownY, mTouchY) + mPaintWidth * HALF_FACTOR);
        mDrawingLine = null;
        // Raising the flag wakes the sender loop, which sends the new list and, because
        // mDrawingLine is now null, no in-progress line.
        mWhiteBoardDataManage.setNeedPackageJSON(true);
    }

    /**
     * 画移动的图形
     */
    private void drawMovingGraph() {
        float offsetX;
        float offsetY;

        // Before the finger moves, only the selection outline is drawn. The shape itself is not in
        // its list while selected, so it is not shown until release.
        if (!mIsMoving) {
            mCanvas.drawRect(mSelectedRegion.left, mSelectedRegion.top,
                    mSelectedRegion.right, mSelectedRegion.bottom, mSelectedRegionPaint);
            return;
        }

        // Offset of the drag so far. The stored geometry is untouched until release, so each frame
        // draws original plus offset.
        offsetX = mTouchX - mTouchDownX;
        offsetY = mTouchY - mTouchDownY;
        switch (mMovingShape) {
            case CURVE:
                Path originPath = new Path();
                // The three-argument offset writes a translated copy into originPath and leaves
                // mMovingPath at its original position.
                mMovingPath.offset(offsetX, offsetY, originPath);
                mCanvas.drawPath(originPath, mPaint);
                break;
            case LINE:
                mCanvas.drawLine(mMovingLine.startX + offsetX, mMovingLine.startY + offsetY,
                        mMovingLine.stopX + offsetX, mMovingLine.stopY + offsetY,
                        mPaint);
                break;
            case RECTANGLE:
                mCanvas.drawRect(mMovingRect.left + offsetX, mMovingRect.top + offsetY,
                        mMovingRect.right + offsetX,
                        mMovingRect.bottom + offsetY, mPaint);
                break;
            default:
                break;
        }
        // The selection outline is shifted by the same offset as the shape.
        mCanvas.drawRect(mSelectedRegion.left + offsetX, mSelectedRegion.top + offsetY,
                mSelectedRegion.right + offsetX, mSelectedRegion.bottom + offsetY,
                mSelectedRegionPaint);
    }

    /**
     * Starts a new curve at the touch point. mRecordRegion must already be the inverted box set by
     * onDrawMotionHandle, so the first update collapses it onto this point.
     */
    private void drawPathActionDown() {
        mLastPathPointX = mTouchX;
        mLastPathPointY = mTouchY;

        mPath.moveTo(mTouchX, mTouchY);
        JSONArray dataMArray = new JSONArray();
        dataMArray.put("M");
        try {
            dataMArray.put(mTouchX);
            dataMArray.put(mTouchY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each command goes into the JSON array in the same order as the Path call, so the array
        // replays the same curve on the receiving side.
        mPathArray.put(dataMArray);
        updatePathRegion(mTouchX, mTouchY);
    }

    private void drawPathActionMove() {
        // Small jitter is ignored. From last point (10,10), a touch at (16,12) moves 6 in x, which
        // reaches the threshold of 3 and adds a segment, while (11,11) adds none.
        if (Math.abs(mLastPathPointX - mTouchX) >= PATH_QUADRATIC_BEZIER_THRESHOLD
                || Math.abs(mLastPathPointY - mTouchY) >= PATH_QUADRATIC_BEZIER_THRESHOLD) {
            // The control point is the midpoint of the last and current points and the end is the
            // current point. For (10,10) to (16,12) that gives quadTo(13,11,16,12), and the JSON
            // gets ["Q",13,11,16,12].
            mPath.quadTo((mLastPathPointX + mTouchX) / 2, (mLastPathPointY + mTouchY) / 2,
                    mTouchX, mTouchY);

            JSONArray dataQArray = new JSONArray();
            dataQArray.put("Q");
            try {
                dataQArray.put((mLastPathPointX + mTouchX) / 2);
                dataQArray.put((mLastPathPointY + mTouchY) / 2);
                dataQArray.put(mTouchX);
                dataQArray.put(mTouchY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPathArray.put(dataQArray);
            mLastPathPointX = mTouchX;
            mLastPathPointY = mTouchY;
        }
        // The region grows on every move, including moves that add no segment.
        updatePathRegion(mTouchX, mTouchY);
    }

    private void drawPathActionUp() {
        ShapeInfo pathData = new ShapeInfo();
        // Path and paint are copied so that resetting mPath and later paint changes do not touch
        // the stored curve.
        pathData.path = new Path(mPath);
        pathData.paint = new Paint(mPaint);
        mPath.reset();
        mDrawOrder.add(DrawingShape.CURVE);
        // The region built from the touch points is padded by half the stroke width on each side.
        // With width 10, a box (20,30,120,90) becomes (15,25,125,95).
        mRecordRegion =
                new RectF(mRecordRegion.left - mPaintWidth * HALF_FACTOR,
                        mRecordRegion.top - mPaintWidth * HALF_FACTOR,
                        mRecordRegion.right + mPaintWidth * HALF_FACTOR,
                        mRecordRegion.bottom + mPaintWidth * HALF_FACTOR);
        pathData.region = new RectF(mRecordRegion);
        // A closing line to the release point ends the JSON command list; it is not added to the
        // Path itself.
        JSONArray dataLArray = new JSONArray();
        dataLArray.put("L");
        try {
            dataLArray.put(mTouchX);
            dataLArray.put(mTouchY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPathArray.put(dataLArray);
        // The JSON command list moves into the stored ShapeInfo, and a fresh array is started for
        // the next stroke, so the two are never shared.
        pathData.array = mPathArray;
        mPathDataList.add(pathData);
        mPathArray = new JSONArray();
        mWhiteBoardDataManage.setNeedPackageJSON(true);
    }

    private void drawRectActionUp() {
        RectShape data = new RectShape();
        // Same min/max normalisation as the live preview, so the stored rectangle matches what was
        // shown while dragging.
        data.rect = new RectF(mTouchDownX + mTouchX - Math.max(mTouchDownX, mTouchX),
                mTouchDownY + mTouchY - Math.max(mTouchDownY, mTouchY),
                Math.max(mTouchDownX, mTouchX),
                Math.max(mTouchDownY, mTouchY));
        data.paint = new Paint(mPaint);
        mRectDataList.add(data);
        mDrawOrder.add(DrawingShape.RECTANGLE);
        // Unlike curves, the line and rectangle regions are computed from the down and up points
        // only, then padded by half the stroke.
        mRecordRegion = new RectF(Math.min(mTouchDownX, mTouchX) - mPaintWidth * HALF_FACTOR,
                Math.min(mTouchDownY, mTouchY) - mPaintWidth * HALF_FACTOR,
                Math.max(mTouchDownX, mTouchX) + mPaintWidth * HALF_FACTOR,
                Math.max(mTouchDownY, mTouchY) + mPaintWidth * HALF_FACTOR);
        mDrawingRect = null;
        mWhiteBoardDataManage.setNeedPackageJSON(true);
    }

    /**
     * 画出文字
     */
    private void drawTextOnCanvas() {
        // Received text is drawn only on the receiving side, after peer JSON has arrived.
        if (!mIsParsing) {
            return;
        }
        for (int i = 0; i < mTextDataList.size(); i++) {
            mTextDataList.get(i).paint.setTextAlign(Paint.Align.CENTER);
            // Scale factor is box width over measured text width, so text from another platform
            // fills its box. A 200-wide box and a 160-wide measurement give 1.25.
            if (mNeedStretch) {
                Rect rectText = new Rect();
                mTextDataList.get(i).paint.getTextBounds(mTextDataList.get(i).text, 0,
                        mTextDataList.get(i).text.length(), rectText);
                mTextDataList.get(i).paint.setTextScaleX(
                        (mTextDataList.get(i).rect.right - mTextDataList.get(i).rect.left)
                                / rectText.width());
            }
            Paint.FontMetrics fontMetrics = mTextDataList.get(i).paint.getFontMetrics();
            // Moves the baseline so the text's vertical middle sits on the box centre. With top
            // -40 and bottom 10, distance is 25 - 10 = 15 below centreY.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = mTextDataList.get(i).rect.centerY() + distance;
            mCanvas.drawText(mTextDataList.get(i).text, mTextDataList.get(i).rect.centerX(),
                    baseline, mTextDataList.get(i).paint);
        }
    }

    /**
     * Turns a received line object back into end points. The object gives a bounding box, and the
     * signs of x1 and y1 tell which corner the line starts from.
     */
    private void extractLineFromJson(JSONObject lineJSON) {
        float left = (float) lineJSON.optDouble("left");
        float top = (float) lineJSON.optDouble("top");
        float width = (float) lineJSON.optDouble("width");
        float height = (float) lineJSON.optDouble("height");
        float x1 = (float) lineJSON.optDouble("x1");
        float y1 = (float) lineJSON.optDouble("y1");

        float x2;
        float y2;
        // A negative x1 means the line starts on the left edge. For left 10, width 50 and x1 -25,
        // the line runs from x 10 to 60; for any x1 of zero or more it runs from 60 to 10. This
        // mirrors putLineIntoJSON.
        if (x1 < 0) {
            x1 = left;
            x2 = left + width;
        } else {
            x1 = left + width;
            x2 = left;
        }
        if (y1 < 0) {
            y1 = top;
            y2 = top + height;
        } else {
            y1 = top + height;
            y2 = top;
        }

        // The color string is handed to Color.parseColor, which accepts names such as red and hex
        // forms such as #RRGGBB.
        String color = lineJSON.optString("stroke");
        if (TextUtils.isEmpty(color)) {
            Log.e(TAG, "Empty line color, set it to default red");
            color = DEFAULT_PAINT_COLOR;
        }
        int strokeWidth = lineJSON.optInt("strokeWidth");
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor(color));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);

        LineStroke data = new LineStroke();
        data.line = new LineF(x1, y1, x2, y2);
        data.paint = linePaint;
        mLineDataList.add(data);
    }

    /**
     * Rebuilds a received curve from its command list. The commands are replayed, then the whole
     * path is shifted so its smallest end point lands at the object's left/top plus half the
     * stroke.
     */
    private void extractPathFromJSON(JSONObject pathJSON) {
        float left = (float) pathJSON.optDouble("left");
        float top = (float) pathJSON.optDouble("top");

        String color = pathJSON.optString("stroke");
        if (TextUtils.isEmpty(color)) {
            Log.e(TAG, "Empty path color, set it to default red");
            color = DEFAULT_PAINT_COLOR;
        }
        int strokeWidth = pathJSON.optInt("strokeWidth");
        Paint pathPaint = new Paint();
        pathPaint.setColor(Color.parseColor(color));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(strokeWidth);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeMiter(CURVE_STROKE_MITER);
        pathPaint.setAlpha(CURVE_ALPHA);
        pathPaint.setAntiAlias(true);

        Path originPath = new Path();
        JSONArray pathArray = pathJSON.optJSONArray("path");
        // Without a command list nothing is added for this object.
        if (pathArray == null) {
            Log.w(TAG, "path_array is null, return");
            return;
        }

        JSONArray jsonArray;
        String pathTag;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float controlX;
        float controlY;
        float endX;
        float endY;
        // Each entry is an array whose first item is the command letter; unknown letters are
        // skipped.
        for (int i = 0; i < pathArray.length(); i++) {
            jsonArray = pathArray.optJSONArray(i);
            pathTag = jsonArray.optString(0);
            switch (pathTag) {
                case "M":
                    endX = (float) jsonArray.optDouble(1);
                    endY = (float) jsonArray.optDouble(2);
                    // The minimum is taken over end points only; control points are not counted.
                    minX = Math.min(endX, minX);
                    minY = Math.min(endY, minY);
                    originPath.moveTo(endX, endY);
                    break;
                case "Q":
                    controlX = (float) jsonArray.optDouble(1);
                    controlY = (float) jsonArray.optDouble(2);
                    endX = (float) jsonArray
                            .optDouble(WEB_PATH_QUADRATIC_BEZIER_X_INDEX);
                    endY = (float) jsonArray
                            .optDouble(WEB_PATH_QUADRATIC_BEZIER_Y_INDEX);
                    minX = Math.min(endX, minX);
                    minY = Math.min(endY, minY);
                    originPath.quadTo(controlX, controlY, endX, endY);
                    break;
                case "L":
                    endX = (float) jsonArray.optDouble(1);
                    endY = (float) jsonArray.optDouble(2);
                    minX = Math.min(endX, minX);
                    minY = Math.min(endY, minY);
                    originPath.lineTo(endX, endY);
                    break;
                default:
                    break;
            }
        }

        // Shifts the replayed path to the sender's position. With left 100, smallest x 40 and
        // stroke 10, every x moves by 100 - 40 + 5 = 65.
        originPath.offset((float) (left - minX + strokeWidth * 0.5), (float) (top - minY + strokeWidth * 0.5));

        ShapeInfo pathData = new ShapeInfo();
        pathData.path = originPath;
        pathData.paint = pathPaint;
        mPathDataList.add(pathData);
    }

    /**
     * Builds a rectangle from a received object, turning a negative width or height into a box
     * that grows from the other edge.
     */
    private void extractRectFromJSON(JSONObject rectJSON) {
        float rectLeft;
        float left = (float) rectJSON.optDouble("left");
        float top = (float) rectJSON.optDouble("top");
        float width = (float) rectJSON.optDouble("width");
        float height = (float) rectJSON.optDouble("height");

        // A negative width means left is the right edge. Left 100 with width -30 becomes left 70,
        // width 30 and right 100.
        if (width < 0) {
            rectLeft = left + width;
            width = Math.abs(width);
        } else {
            rectLeft = left;
        }

        if (height < 0) {
            top = top + height;
            height = Math.abs(height);
        }

        left = rectLeft;
        float right = left + width;
        float bottom = top + height;

        String color = rectJSON.optString("stroke");
        if (TextUtils.isEmpty(color)) {
            Log.e(TAG, "Empty rect color, set it  to default red");
            color = DEFAULT_PAINT_COLOR;
        }
        int strokeWidth = rectJSON.optInt("strokeWidth");
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.parseColor(color));
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(strokeWidth);
        rectPaint.setAntiAlias(true);

        RectShape data = new RectShape();
        data.rect = new RectF(left, top, right, bottom);
        data.paint = rectPaint;
        mRectDataList.add(data);
    }

    /**
     * Builds a received text item. Its box comes from left/top/width/height, its color from fill
     * and its size from fontSize; drawTextOnCanvas centres the text in that box.
     */
    private void extractTextFromJSON(JSONObject textJSON) {
        EditTextItem textData = new EditTextItem();
        float left = (float) textJSON.optDouble("left");
        float top = (float) textJSON.optDouble("top");
        float width = (float) textJSON.optDouble("width");
        float height = (float) textJSON.optDouble("height");
        textData.rect = new RectF(left, top, left + width, top + height);
        textData.text = textJSON.optString("text");
        String color = textJSON.optString("fill");
        if (TextUtils.isEmpty(color)) {
            Log.e(TAG, "Empty text color, set it to default red");
            color = DEFAULT_PAINT_COLOR;
        }
        int strokeWidth = textJSON.optInt("strokeWidth");
        float fontSize = (float) textJSON.optDouble("fontSize");
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor(color));
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.SERIF);
        textPaint.setAntiAlias(true);
        textData.paint = textPaint;
        mTextDataList.add(textData);
    }

    /**
     * 寻找所点击的图形
     */
    private void findSelectedGraph() {
        // 如果正在选择一个图形则不进行下列判断
        if (mMovingShape != null) {
            return;
        }
        // 通过历史保存的区域去判断,逆序遍历以便选中最顶层
        for (int i = mRegions.size() - 1; i >= 0; i--) {
            if (mRegions.get(i).contains(mTouchDownX, mTouchDownY)) {
                // 转换成保存的所有图形集合的索引,获取他的类型
                int total = 0;
                int j;
                int size = 0;
                int strokeCount = 0;
                // Finds the draw-order position of the i-th non-text entry, counting the text
                // entries passed on the way. For order [CURVE, TEXT, LINE, CURVE] and i = 1, the
                // loop stops at j = 2 with one text counted, so total = 1 + 1 = 2, a LINE.
                for (j = 0; j < mDrawOrder.size(); j++) {
                    if (mDrawOrder.get(j) == DrawingShape.TEXT) {
                        strokeCount++;
                    } else {
                        size++;
                    }
                    if (i == size - 1) {
                        break;
                    }
                }
                // 细分不同类型图形集合的索引
                total = strokeCount + i;
                mMovingShape = mDrawOrder.get(total);
                // Counts same-type shapes before total to get the index in that type's list. In
                // the example, no LINE comes earlier, so mMovingIndex stays at the 0 set by
                // onMoveActionDownHandle.
                for (j = 0; j < total; j++) {
                    if (mDrawOrder.get(j).equals(mMovingShape)) {
                        mMovingIndex++;
                    }
                }
                // 保存区域在区域集合中位置
                mRegionIndex = i;
                // 保存图形区域
                mSelectedRegion = new RectF(mRegions.get(i));
                mWhiteBoardDataManage.setLastSelectedRegion(mSelectedRegion);
                // 保存总的索引
                mTotalOrderIndex = total;
                break;
            }
        }
    }

    /**
     * Puts the dragged curve back at its old list index, so the draw-order mapping used by
     * findSelectedGraph stays correct.
     */
    private void movePathActionUp() {
        float offsetX = mTouchX - mTouchDownX;
        float offsetY = mTouchY - mTouchDownY;
        ShapeInfo pathData = new ShapeInfo();
        pathData.paint = new Paint(mPaint);
        // The two-argument offset moves the stored path in place; a copy of it is then stored.
        mMovingPath.offset(offsetX, offsetY);
        pathData.path = new Path(mMovingPath);
        mMovingPath = null;
        // The command list keeps its original coordinates. The moved position travels in the
        // shifted region's left/top, which a receiver applies through extractPathFromJSON's
        // offset.
        pathData.array = mMovingArray;
        RectF region = new RectF(mMovingPathRegion.left + offsetX, mMovingPathRegion.top + offsetY,
                mMovingPathRegion.right + offsetX, mMovingPathRegion.bottom + offsetY);
        pathData.region = new RectF(region);
        mPathDataList.add(mMovingIndex, pathData);
        mMovingArray = null;
        mMovingPathRegion = null;
    }

    /**
     * Drives draw mode. Down starts a shape, move extends the curve or marks a line or rectangle
     * as being dragged, and up stores the shape together with its region.
     */
    private void onDrawMotionHandle(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mWhiteBoardDataManage.getDrawingShape() == DrawingShape.CURVE) {
                    drawPathActionMove();
                } else if ((mWhiteBoardDataManage.getDrawingShape() == DrawingShape.LINE)
                        || (mWhiteBoardDataManage.getDrawingShape() == DrawingShape.RECTANGLE)) {
                    mIsMoving = true;
                    // Lines and rectangles only change the preview here; the flag lets the sender
                    // include the in-progress shape.
                    mWhiteBoardDataManage.setNeedPackageJSON(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Inverted box (max, max, 0, 0): the first updatePathRegion call replaces left and
                // top with the point's coordinates, and right and bottom with them whenever they
                // are above 0.
                mRecordRegion = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, 0, 0);
                if (mWhiteBoardDataManage.getDrawingShape() == DrawingShape.CURVE) {
                    drawPathActionDown();
                } else if ((mWhiteBoardDataManage.getDrawingShape() == DrawingShape.LINE)
                        || (mWhiteBoardDataManage.getDrawingShape() == DrawingShape.RECTANGLE)) {
                    mIsMoving = false;
                    mTouchDownX = event.getX();
                    mTouchDownY = event.getY();
                    mWhiteBoardDataManage.setNeedPackageJSON(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMoving = false;
                switch (mWhiteBoardDataManage.getDrawingShape()) {
                    case CURVE:
                        drawPathActionUp();
                        break;
                    case LINE:
                        drawLineActionUp();
                        break;
                    case RECTANGLE:
                        drawRectActionUp();
                        break;
                    default:
                        break;
                }
                // One region is appended for each shape stored on release, in the same order as
                // mDrawOrder, which findSelectedGraph relies on.
                mRegions.add(mRecordRegion);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a move-mode touch down. It clears a stale selection, searches for the shape under
     * the finger, then lifts that shape out of its list so draw shows it only through
     * drawMovingGraph.
     */
    private void onMoveActionDownHandle(MotionEvent event) {
        mIsMoving = false;
        mIsActionDown = true;
        //如果点击的并不是之前选中的图形 则进行选择图形
        if (null == mMovingShape || (mRegionIndex >= 0
                && !mRegions.get(mRegionIndex).contains(mTouchX, mTouchY))) {
            mMovingShape = null;
            // The index starts at 0 because findSelectedGraph only counts upward from it.
            mMovingIndex = 0;
            mTotalOrderIndex = -1;
            mRegionIndex = -1;
            mSelectedRegion = new RectF();
            mWhiteBoardDataManage.setLastSelectedRegion(mSelectedRegion);
        }
        // 保存选择图形的位置
        mTouchDownX = event.getX();
        mTouchDownY = event.getY();
        // 获取所选图形在所有图形集合中的位置
        findSelectedGraph();

        //取消文本编辑焦点
        if (-1 != mWhiteBoardDataManage.getFocusTextIndex()) {
            mWhiteBoardDataManage.setFocusTextIndex(-1);
        }

        // 对具体图形进行操作
        if (mMovingShape != null) {
            switch (mMovingShape) {
                case CURVE:
                    mMovingPath = mPathDataList.get(mMovingIndex).path;
                    // The working paint becomes a copy of the shape's own paint, so drawing and
                    // sending the dragged shape use its color and width.
                    mPaint = new Paint(mPathDataList.get(mMovingIndex).paint);
                    mMovingArray = mPathDataList.get(mMovingIndex).array;
                    mMovingPathRegion = mPathDataList.get(mMovingIndex).region;
                    // The shape is removed while dragged and reinserted on release. Until then,
                    // its stored data lives only in the mMoving fields.
                    mPathDataList.remove(mMovingIndex);
                    break;
                case LINE:
                    mMovingLine = mLineDataList.get(mMovingIndex).line;
                    mPaint = new Paint(mLineDataList.get(mMovingIndex).paint);
                    mLineDataList.remove(mMovingIndex);
                    break;
                case RECTANGLE:
                    mMovingRect = mRectDataList.get(mMovingIndex).rect;
                    mPaint = new Paint(mRectDataList.get(mMovingIndex).paint);
                    mRectDataList.remove(mMovingIndex);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes a move. It applies the drag offset to the lifted shape, reinserts it at its old
     * index, and writes the shifted selection back into mRegions at the same index.
     */
    private void onMoveActionUpHandle() {
        // 获取正在移动的图形距离原本位置的偏移量
        float offsetX;
        float offsetY;
        mIsActionDown = false;
        if (mMovingShape != null) {
            mIsMoving = false;
            offsetX = mTouchX - mTouchDownX;
            offsetY = mTouchY - mTouchDownY;
            switch (mMovingShape) {
                case CURVE:
                    movePathActionUp();
                    break;
                case LINE:
                    LineStroke lineData = new LineStroke();
                    // Line and rectangle geometry is shifted in place. The line object itself is
                    // stored again, while the rectangle is copied.
                    mMovingLine.offset(offsetX, offsetY);
                    lineData.line = mMovingLine;
                    lineData.paint = new Paint(mPaint);
                    mLineDataList.add(mMovingIndex, lineData);
                    mMovingLine = null;
                    break;
                case RECTANGLE:
                    RectShape data = new RectShape();
                    data.paint = new Paint(mPaint);
                    mMovingRect.offset(offsetX, offsetY);
                    data.rect = new RectF(mMovingRect);
                    mRectDataList.add(mMovingIndex, data);
                    mMovingRect = null;
                    break;
                default:
                    break;
            }
            // 记录修改移动图形在图形区域集合里面的位置
            mSelectedRegion.left += offsetX;
            mSelectedRegion.top += offsetY;
            mSelectedRegion.right += offsetX;
            mSelectedRegion.bottom += offsetY;
            // Replacing the entry at mRegionIndex keeps mRegions in the same order as mDrawOrder.
            mRegions.remove(mRegionIndex);
            mRegions.add(mRegionIndex, mSelectedRegion);
            // 更新最后选中的区域
            mWhiteBoardDataManage.setLastSelectedRegion(mSelectedRegion);
            mWhiteBoardDataManage.setNeedPackageJSON(true);
        }
    }

    /**
     * 打包数据线程
     */
    private void packageJson() {
        // The sender runs on its own thread so building and sending JSON stays off the render and
        // UI threads.
        new Thread(this::sendWhiteBoardData).start();
    }

    /**
     * Rebuilds the shape lists from the last received JSON. It needs info, then info.fabric, then
     * its objects array, and returns before clearing anything if any of them is missing.
     */
    private void parseJsonData() {
        if (mJsonData == null) {
            Log.w(TAG, "WhiteBoard Json data is null, return");
            return;
        }

        JSONObject infoJSONObject = mJsonData.optJSONObject("info");
        if (infoJSONObject == null) {
            Log.w(TAG, "WhiteBoard Json info is null, return");
            return;
        }

        // 学生端需要判断当前白板传输数据来自于哪个平台
        String peerId = mJsonData.optString("peerId");
        // 当对方不是安卓端时，need_stretch为true
        if (mSignalConnect.getUserInfo(peerId) != null
                && !mSignalConnect.getUserInfo(peerId).mPlatform.equals("android")) {
            mNeedStretch = true;
        }

        JSONObject fabricJSONObject = infoJSONObject.optJSONObject("fabric");
        if (fabricJSONObject == null) {
            Log.w(TAG, "WhiteBoard Json fabric is null, return");
            return;
        }

        JSONArray objectsArray = fabricJSONObject.optJSONArray("objects");
        if (objectsArray == null) {
            Log.w(TAG, "WhiteBoard Json objects is null, return");
            return;
        }

        // All four lists are cleared and refilled from the objects array. run calls this on every
        // pass while mIsParsing is set, so the board always shows the latest received state.
        mMovingShape = null;
        mPathDataList.clear();
        mLineDataList.clear();
        mRectDataList.clear();
        mTextDataList.clear();
        JSONObject typeJSONObject;
        String type;
        // Objects are dispatched by their type string; any other type is skipped.
        for (int i = 0; i < objectsArray.length(); i++) {
            typeJSONObject = objectsArray.optJSONObject(i);
            type = typeJSONObject.optString("type");
            switch (type) {
                case "path":
                    extractPathFromJSON(typeJSONObject);
                    break;
                case "line":
                    extractLineFromJson(typeJSONObject);
                    break;
                case "rect":
                    extractRectFromJSON(typeJSONObject);
                    break;
                case "i-text":
                    extractTextFromJSON(typeJSONObject);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the fields every outgoing object shares, and returns null if any put fails, so
     * callers must check for null.
     */
    private JSONObject putCommonInfoIntoJSON() {
        JSONObject commonInfoObject = new JSONObject();
        try {
            commonInfoObject.put("version", WEB_FABRIC_VERSION);
            commonInfoObject.put("originX", "left");
            commonInfoObject.put("originY", "top");
            // With org.json, putting a Java null removes the key, so strokeDashArray does not
            // appear in the output, unlike the fields given JSONObject.NULL.
            commonInfoObject.put("strokeDashArray", null);
            commonInfoObject.put("strokeDashOffset", 0);
            commonInfoObject.put("scaleX", 1);
            commonInfoObject.put("scaleY", 1);
            commonInfoObject.put("angle", 0);
            commonInfoObject.put("flipX", false);
            commonInfoObject.put("flipY", false);
            commonInfoObject.put("shadow", JSONObject.NULL);
            commonInfoObject.put("visible", true);
            commonInfoObject.put("clipTo", JSONObject.NULL);
            commonInfoObject.put("backgroundColor", "");
            commonInfoObject.put("fillRule", "nonzero");
            commonInfoObject.put("paintFirst", "fill");
            commonInfoObject.put("globalCompositeOperation", "source-over");
            commonInfoObject.put("transformMatrix", JSONObject.NULL);
            commonInfoObject.put("skewX", 0);
            commonInfoObject.put("skewY", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            commonInfoObject = null;
        }
        return commonInfoObject;
    }

    /**
     * Describes a line as its bounding box plus end points relative to the box centre. The signs
     * of x1 and y1 carry the direction, which extractLineFromJson reads back.
     */
    private JSONObject putLineIntoJSON(LineF line, Paint paint) {
        JSONObject jsonObjectLine;
        try {
            jsonObjectLine = putCommonInfoIntoJSON();
            if (jsonObjectLine == null) {
                Log.w(TAG, "put Line into JSON error, because putCommonInfoIntoJSON return null");
                return null;
            }
            jsonObjectLine.put("type", "line");
            float left = Math.min(line.startX, line.stopX);
            float top = Math.min(line.startY, line.stopY);
            jsonObjectLine.put("left", left);
            jsonObjectLine.put("top", top);
            float width = Math.max(line.startX, line.stopX)
                    - Math.min(line.startX, line.stopX);
            float height = Math.max(line.startY, line.stopY)
                    - Math.min(line.startY, line.stopY);
            jsonObjectLine.put("width", width);
            jsonObjectLine.put("height", height);
            jsonObjectLine.put("fill", "rgb(0,0,0)");
            putPaintIntoJSON(jsonObjectLine, paint,
                    WhiteBoardContainer.DrawingShape.LINE);
            // Branches on which corner the line starts at. Start (60,10) and stop (10,50) give
            // left 10, top 10, width 50 and height 40; start x is not left and start y is top, so
            // x1 = 25, x2 = -25, y1 = -20, y2 = 20.
            if (line.startX == left && line.startY == top) {
                jsonObjectLine.put("x1", -width / 2);
                jsonObjectLine.put("x2", width / 2);
                jsonObjectLine.put("y1", -height / 2);
                jsonObjectLine.put("y2", height / 2);
            } else if (line.startX == left && line.startY != top) {
                jsonObjectLine.put("x1", -width / 2);
                jsonObjectLine.put("x2", width / 2);
                jsonObjectLine.put("y1", height / 2);
                jsonObjectLine.put("y2", -height / 2);
            } else if (line.startX != left && line.startY == top) {
                jsonObjectLine.put("x1", width / 2);
                jsonObjectLine.put("x2", -width / 2);
                jsonObjectLine.put("y1", -height / 2);
                jsonObjectLine.put("y2", height / 2);
            } else {
                jsonObjectLine.put("x1", width / 2);
                jsonObjectLine.put("x2", -width / 2);
                jsonObjectLine.put("y1", height / 2);
                jsonObjectLine.put("y2", -height / 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObjectLine = null;
        }

        return jsonObjectLine;
    }

    /**
     * Writes stroke color, width, caps, joins, miter limit and opacity. Curves get round caps and
     * 0.3 opacity; other shapes get butt caps and full opacity.
     */
    private void putPaintIntoJSON(JSONObject jsonObject, Paint paint, DrawingShape shape) {
        int color = paint.getColor();

        try {
            // Only exact matches of the five named colors, including full alpha, get their names;
            // any other value is logged by channel and sent as red.
            switch (color) {
                case Color.BLACK:
                    jsonObject.put("stroke", "black");
                    break;
                case Color.BLUE:
                    jsonObject.put("stroke", "blue");
                    break;
                case Color.GREEN:
                    jsonObject.put("stroke", "green");
                    break;
                case Color.RED:
                    jsonObject.put("stroke", "red");
                    break;
                case Color.YELLOW:
                    jsonObject.put("stroke", "yellow");
                    break;
                default:
                    int alpha = (color >> 24) & 0xff;
                    int red = (color >> 16) & 0xff;
                    int green = (color >> 8) & 0xff;
                    int blue = (color) & 0xff;
                    Log.w(TAG, "putPaintIntoJson: Unknown color: A: " + alpha + " R: " + red + " G: " + green + " B: " + blue);
                    jsonObject.put("stroke", "red");
                    break;
            }

            // The stroke width is cast to int, so fractional widths lose their fraction.
            jsonObject.put("strokeWidth", (int) paint.getStrokeWidth());
            if (shape != DrawingShape.CURVE) {
                jsonObject.put("strokeLineCap", "butt");
                jsonObject.put("strokeLineJoin", "miter");
                jsonObject.put("strokeMiterLimit", WEB_DEFAULT_STROKE_MITER_LIMIT);
                jsonObject.put("opacity", 1);
            } else {
                jsonObject.put("strokeLineCap", "round");
                jsonObject.put("strokeLineJoin", "round");
                jsonObject.put("strokeMiterLimit", WEB_PATH_STROKE_MITER);
                jsonObject.put("opacity", WEB_PATH_OPACITY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes a stored curve by its region's box and its original command list; the receiver
     * uses left/top to place the commands.
     */
    private JSONObject putPathIntoJSON(JSONArray array, RectF region, Paint paint) {
        JSONObject jsonPath;
        try {
            jsonPath = putCommonInfoIntoJSON();
            if (jsonPath == null) {
                Log.w(TAG, "put Path into JSON error, because putCommonInfoIntoJSON return null");
                return null;
            }
            jsonPath.put("type", "path");
            jsonPath.put("left", region.left);
            jsonPath.put("top", region.top);
            float width = region.right - region.left;
            float height = region.bottom - region.top;
            jsonPath.put("width", width);
            jsonPath.put("height", height);
            jsonPath.put("fill", JSONObject.NULL);
            // Curve paints carry alpha 80, which would not match any named color in
            // putPaintIntoJSON. Alpha is raised to 255 for the lookup and then set back to 80 on
            // the same paint.
            paint.setAlpha(PAINT_DEFAULT_ALPHA);
            putPaintIntoJSON(jsonPath, paint, WhiteBoardContainer.DrawingShape.CURVE);
            paint.setAlpha(CURVE_ALPHA);
            jsonPath.put("path", array);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonPath = null;
        }

        return jsonPath;
    }

    /**
     * Describes a rectangle by its left/top corner and size, which assumes left/top are its
     * minimum coordinates as every caller here provides.
     */
    private JSONObject putRectIntoJSON(RectF rect, Paint paint) {
        JSONObject jsonRect;
        try {
            jsonRect = putCommonInfoIntoJSON();
            if (jsonRect == null) {
                Log.w(TAG, "put Rect into JSON error, because putCommonInfoIntoJSON return null");
                return null;
            }
            jsonRect.put("type", "rect");
            jsonRect.put("left", rect.left);
            jsonRect.put("top", rect.top);
            float width = rect.right - rect.left;
            float height = rect.bottom - rect.top;
            jsonRect.put("width", width);
            jsonRect.put("height", height);
            jsonRect.put("fill", "");
            putPaintIntoJSON(jsonRect, paint, DrawingShape.RECTANGLE);
            jsonRect.put("rx", 0);
            jsonRect.put("ry", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonRect = null;
        }
        return jsonRect;
    }

    /**
     * Describes a text item by its box, text and fill color; the font fields are fixed values, not
     * taken from any paint.
     */
    private JSONObject putTextIntoJSON(String text, RectF region, String fill) {
        try {
            JSONObject jsonText = putCommonInfoIntoJSON();
            if (jsonText == null) {
                Log.w(TAG, "put Text into JSON error, because putCommonInfoIntoJSON return null");
                return null;
            }
            jsonText.put("type", "i-text");
            jsonText.put("left", region.left);
            jsonText.put("top", region.top);
            float width = region.right - region.left;
            float height = region.bottom - region.top;
            jsonText.put("width", width);
            jsonText.put("height", height);
            jsonText.put("fill", fill);
            jsonText.put("stroke", JSONObject.NULL);
            jsonText.put("strokeWidth", 1);
            jsonText.put("strokeLineCap", "butt");
            jsonText.put("strokeLineJoin", "miter");
            jsonText.put("strokeMiterLimit", PAINT_DEFAULT_STROKE_MITER);
            jsonText.put("opacity", 1);
            jsonText.put("text", text);
            jsonText.put("fontSize", WEB_TEXT_DEFAULT_FONT_SIZE);
            jsonText.put("fontWeight", "normal");
            jsonText.put("fontFamily", "Times\u00a0New\u00a0Roman");
            jsonText.put("fontStyle", "normal");
            jsonText.put("lineHeight", WEB_TEXT_LINE_HEIGHT);
            jsonText.put("underline", false);
            jsonText.put("overline", false);
            jsonText.put("linethrough", false);
            jsonText.put("textAlign", "left");
            jsonText.put("textBackgroundColor", "");
            jsonText.put("charSpacing", 0);
            jsonText.put("styles", new JSONObject());
            return jsonText;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the sender only on a drawable board and only when none is running. Clearing
     * mNeedStopSendData first marks it running, so a second call is refused.
     */
    private void startPackageJsonThread() {
        if (!mDrawable) {
            Log.w(TAG, "startPackageJsonThread failed, because you cannot draw whiteboard");
        } else if (!mNeedStopSendData) {
            Log.w(TAG, "startPackageJsonThread abort, thread already is running");
        } else {
            mNeedStopSendData = false;
            packageJson();
        }
    }

    /**
     *
     * 更新区域
     * @param x x坐标
     * @param y y坐标
     */
    private void updatePathRegion(float x, float y) {

        if (x < mRecordRegion.left) {
            mRecordRegion.set(x, mRecordRegion.top, mRecordRegion.right, mRecordRegion.bottom);
        }
        if (x > mRecordRegion.right) {
            mRecordRegion.set(mRecordRegion.left, mRecordRegion.top, x, mRecordRegion.bottom);
        }
        if (y < mRecordRegion.top) {
            mRecordRegion.set(mRecordRegion.left, y, mRecordRegion.right, mRecordRegion.bottom);
        }
        if (y > mRecordRegion.bottom) {
            mRecordRegion.set(mRecordRegion.left, mRecordRegion.top, mRecordRegion.right, y);
        }

    }

    /**
     * 删除被选择的图形
     * @return 返回被删除图形在所有图形集合中的索引，未删除返回-1
     */
    public int delete() {
        if (null == mMovingShape) {
            return -1;
        }

        // While the finger is still down, onMoveActionDownHandle has already removed the shape
        // from its list, so it is removed there only when the finger is up.
        if (!mIsActionDown) {
            switch (mMovingShape) {
                case CURVE:
                    mPathDataList.remove(mMovingIndex);
                    break;
                case LINE:
                    mLineDataList.remove(mMovingIndex);
                    break;
                case RECTANGLE:
                    mRectDataList.remove(mMovingIndex);
                    break;
                default:
                    break;
            }
        }

        mMovingShape = null;
        // The region and draw-order entries are removed together so the remaining shapes stay
        // aligned for findSelectedGraph.
        mRegions.remove(mRegionIndex);
        mDrawOrder.remove(mTotalOrderIndex);
        mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
        mWhiteBoardDataManage.setNeedPackageJSON(true);
        return mTotalOrderIndex;
    }

    /**
     * 初始化画板
     */
    public void initView(SignalConnectImpl signal, WhiteBoardDataManage whiteBoardDataManage) {
        mWhiteBoardDataManage = whiteBoardDataManage;
        mDrawable = whiteBoardDataManage.isDrawable();
        mSignalConnect = signal;
        if (mSignalConnect != null) {
            // Registers this view to receive peer whiteboard JSON through
            // onWhiteBoardDataReceived.
            mSignalConnect.setWhiteBoardListener(this);
        }
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(mPaintColor));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setAntiAlias(true);

        // 初始化所选图形区域的笔
        mSelectedRegionPaint = new Paint();
        mSelectedRegionPaint.setColor(SELECTED_REGION_PAINT_COLOR);
        mSelectedRegionPaint.setStyle(Paint.Style.STROKE);
        mSelectedRegionPaint.setStrokeWidth(SELECTED_REGION_PAINT_STROKE_WIDTH);
        mSelectedRegionPaint.setAntiAlias(true);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the mapping
     * findSelectedGraph uses.
     */
    public ArrayList<DrawingShape> getDrawOrder() {
        return mDrawOrder;
    }

    public ArrayList<RectF> getRegions() {
        return mRegions;
    }

    /**
     * Handles touches only on a drawable board. It records the touch point, saves the view's
     * screen offset once, then routes to the draw or move handlers by operation mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mDrawable) {
            return false;
        }

        mTouchX = event.getX();
        mTouchY = event.getY();
        // Raw minus local coordinates is the view's position on screen; raw 300 and local 100 give
        // an offset of 200. It is stored while either stored value is still 0.
        if (0.0f == mWhiteBoardDataManage.getOffsetX() || 0.0f == mWhiteBoardDataManage.getOffsetY()) {
            // 只需要保存一次
            mWhiteBoardDataManage.setOffsetX(event.getRawX() - mTouchX);
            mWhiteBoardDataManage.setOffsetY(event.getRawY() - mTouchY);
        }
        if (mWhiteBoardDataManage.getOperationMode() == OperationMode.DRAW) {
            // 当前模式为画笔模式
            if (mWhiteBoardDataManage.getDrawingShape() == DrawingShape.TEXT) {
                // Returning false in text mode leaves the touch for other handlers, so text input
                // does not start a shape here.
                return false;
            }
            onDrawMotionHandle(event);

        } else if (mWhiteBoardDataManage.getOperationMode() == OperationMode.MOVE) {
            // 当前模式为图形移动模式
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onMoveActionDownHandle(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging with nothing selected changes nothing; a selected shape switches
                    // draw into offset mode and triggers a resend.
                    if (mMovingShape != null) {
                        mIsMoving = true;
                        mWhiteBoardDataManage.setNeedPackageJSON(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onMoveActionUpHandle();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public synchronized void onWhiteBoardDataReceived(JSONObject jsonData) {
        // 教师端不需要解析数据
        if (mDrawable) {
            Log.w(TAG, "teacher don't need parse data, return");
            return;
        }

        mJsonData = jsonData;
        mIsParsing = true;
    }

    @Override
    public void run() {
        while (mIsDrawing) {

            if (mIsParsing) {
                parseJsonData();
            }
            draw();

        }
    }

    /**
     *
     * 设置颜色
     * @param color 颜色名称
     */
    public void setColor(String color) {
        // Accepts any string Color.parseColor does, such as a color name or #RRGGBB; the working
        // paint takes the color at once.
        mPaintColor = color;
        mPaint.setColor(Color.parseColor(mPaintColor));
    }

    /**
     *
     * 设置笔画大小
     * @param size 笔画大小
     */
    public void setWidth(int size) {
        // The width is also kept in mPaintWidth, which pads regions by half its value when shapes
        // are stored.
        mPaintWidth = size;
        mPaint.setStrokeWidth(size);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mIsDrawing = true;
        new Thread(this).start();
        startPackageJsonThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        /* ignore*/
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mIsDrawing = false;
        mNeedStopSendData = true;
    }

    /**
     * 单独的线程来发送数据
     */
    private void sendWhiteBoardData() {

        while (!mNeedStopSendData) {
            if (!mWhiteBoardDataManage.isNeedPackageJSON()) {
                continue;
            }
            // The flag is cleared before building, so a change made while this pass runs sets it
            // again and causes another pass.
            mWhiteBoardDataManage.setNeedPackageJSON(false);
            JSONObject infoObject = new JSONObject();
            JsonUtils.jsonPut(infoObject, "fileName", "白板");
            JsonUtils.jsonPut(infoObject, "pageNum", 1);
            JsonUtils.jsonPut(infoObject, "numPages", 1);

            JSONObject sizeObject = new JSONObject();
            JsonUtils.jsonPut(sizeObject, "width", mCanvasWidth);
            JsonUtils.jsonPut(sizeObject, "height", mCanvasHeight);

            JSONObject fabricObject = new JSONObject();
            JsonUtils.jsonPut(fabricObject, "version", WEB_FABRIC_VERSION);
            // Each list is cloned first and the clone is iterated, so the loop reads a fixed list
            // size while the UI thread may add or remove shapes.
            EditTextItemList<ShapeInfo> tempArrayPath = mPathDataList.clone();
            EditTextItemList<LineStroke> tempArrayLine = mLineDataList.clone();
            EditTextItemList<RectShape> tempArrayRect = mRectDataList.clone();
            EditTextItemList<EditTextItem> tempArrayText = mWhiteBoardDataManage.getEditTextList().clone();
            JSONArray objectsArray = new JSONArray();
            for (int i = 0; i < tempArrayPath.size(); i++) {
                objectsArray.put(putPathIntoJSON(tempArrayPath.get(i).array,
                        tempArrayPath.get(i).region, tempArrayPath.get(i).paint));
            }
            for (int i = 0; i < tempArrayLine.size(); i++) {
                objectsArray.put(putLineIntoJSON(tempArrayLine.get(i).line, tempArrayLine.get(i).paint));
            }
            for (int i = 0; i < tempArrayRect.size(); i++) {
                objectsArray.put(putRectIntoJSON(tempArrayRect.get(i).rect, tempArrayRect.get(i).paint));
            }
            for (int i = 0; i < tempArrayText.size(); i++) {
                // Empty text items are skipped, so blank edit boxes are not sent.
                if (!tempArrayText.get(i).text.equals("")) {
                    objectsArray.put(putTextIntoJSON(tempArrayText.get(i).text, tempArrayText.get(i).rect, tempArrayText.get(i).color));
                }
            }
            tempArrayPath.clear();
            tempArrayLine.clear();
            tempArrayRect.clear();
            tempArrayText.clear();
            // In-progress shapes come after the stored ones: a line or rectangle still being
            // drawn, and the dragged shape at its current offset, since it is out of its list
            // during the drag.
            if (mDrawingLine != null) {
                objectsArray.put(putLineIntoJSON(mDrawingLine, mPaint));
            }
            if (mDrawingRect != null) {
                objectsArray.put(putRectIntoJSON(mDrawingRect, mPaint));
            }
            if (mMovingLine != null) {
                objectsArray.put(putLineIntoJSON(
                        new LineF(mMovingLine.startX + mTouchX - mTouchDownX, mMovingLine.startY + mTouchY - mTouchDownY,
                                mMovingLine.stopX + mTouchX - mTouchDownX, mMovingLine.stopY + mTouchY - mTouchDownY),
                        mPaint));
            }
            if (mMovingRect != null) {
                objectsArray.put(putRectIntoJSON(
                        new RectF(mMovingRect.left + mTouchX - mTouchDownX, mMovingRect.top + mTouchY - mTouchDownY,
                                mMovingRect.right + mTouchX - mTouchDownX, mMovingRect.bottom + mTouchY - mTouchDownY),
                        mPaint));
            }
            if (mMovingPath != null) {
                // The dragged curve is sent as its original command list with a shifted region,
                // matching how movePathActionUp stores it on release.
                RectF tempRectF = new RectF(mMovingPathRegion.left + mTouchX - mTouchDownX,
                        mMovingPathRegion.top + mTouchY - mTouchDownY,
                        mMovingPathRegion.right + mTouchX - mTouchDownX,
                        mMovingPathRegion.bottom + mTouchY - mTouchDownY);
                objectsArray.put(putPathIntoJSON(mMovingArray, tempRectF, mPaint));
            }

            JsonUtils.jsonPut(fabricObject, "objects", objectsArray);

            JsonUtils.jsonPut(fabricObject, "background", "white");

            mSignalConnect.sendWhiteBoardData(infoObject, sizeObject, fabricObject);
        }

    }
}
