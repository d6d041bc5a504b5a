/*
 * Computes the in-between outline for one keyframe segment at fraction f by interpolating each
 * point of the start and end shapes with MathUtils2.lerp, then turns the result into an Android
 * Path. One CurveShape and one Path are kept per instance and overwritten on every call, so a
 * returned Path changes on the next call and must be copied if it is to be kept. While the path is
 * built, the previous vertex lives in the static MathUtils2.scratchPoint, so all instances use
 * that same point.
 */
package app.core.v100800;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeKeyframeInterpolator extends ValueAnimator2 {

    /**
     * Reused output objects, which avoid allocating a new shape and path on each call.
     */
    public final CurveShape resultShape = new CurveShape();
    public final Path resultPath = new Path();

    public ShapeKeyframeInterpolator(List list) {
        super(list);
    }

    @Override
    public final Object getValueForSegment(KeyframeSpan keyframe, float f) {
        CurveShape startShape = (CurveShape) keyframe.startValue;
        CurveShape endShape = (CurveShape) keyframe.endValue;
        CurveShape result = resultShape;
        if (result.startPoint == null) {
            result.startPoint = new PointF();
        }

        boolean closed = startShape.closed || endShape.closed;
        result.closed = closed;

        // Mismatched curve counts are only logged; for example, 4 start curves and 3 end curves
        // yield 3 result curves, and the fourth start curve is dropped.
        if (startShape.curves.size() != endShape.curves.size()) {
            LogUtils.log("Curves must have the same number of control points. Shape 1: " + startShape.curves.size() + "\tShape 2: " + endShape.curves.size());
        }
        int min = Math.min(startShape.curves.size(), endShape.curves.size());
        // Resizes the reused curve list to min by working at its tail, adding fresh triples or
        // removing from the end, so earlier entries keep their objects.
        if (result.curves.size() < min) {
            for (int index = result.curves.size(); index < min; index++) {
                result.curves.add(new PointTriple());
            }
        } else if (result.curves.size() > min) {
            for (int index = result.curves.size() - 1; index >= min; index--) {
                result.curves.remove(result.curves.size() - 1);
            }
        }
        PointF startPoint = startShape.startPoint;
        PointF endPoint = endShape.startPoint;
        float startX = MathUtils2.lerp(startPoint.x, endPoint.x, f);
        float startY = MathUtils2.lerp(startPoint.y, endPoint.y, f);
        if (result.startPoint == null) {
            result.startPoint = new PointF();
        }
        result.startPoint.set(startX, startY);
        // Every index below min exists in both shapes, so the backward walk reads valid curves;
        // each curve's two control points and its end point are interpolated.
        for (int index = result.curves.size() - 1; index >= 0; index--) {
            PointTriple startCurve = (PointTriple) startShape.curves.get(index);
            PointTriple endCurve = (PointTriple) endShape.curves.get(index);
            PointF startControl1 = startCurve.controlPoint1;
            PointF endControl1 = endCurve.controlPoint1;
            PointTriple resultCurve = (PointTriple) result.curves.get(index);

            float x = MathUtils2.lerp(startControl1.x, endControl1.x, f);
            float y = MathUtils2.lerp(startControl1.y, endControl1.y, f);

            resultCurve.controlPoint1.set(x, y);

            PointTriple pointShape2 = (PointTriple) result.curves.get(index);
            PointF point1Shape1 = startCurve.controlPoint2;
            float x1 = point1Shape1.x;


            PointF point1Shape2 = endCurve.controlPoint2;
            float x2 = point1Shape2.x;
            float controlX = MathUtils2.lerp(x1, x2, f);
            y = MathUtils2.lerp(point1Shape1.y, point1Shape2.y, f);

            pointShape2.controlPoint2.set(controlX, y);

            PointTriple vertexCurve = (PointTriple) result.curves.get(index);
            PointF startVertex = startCurve.endPoint;
             x1 = startVertex.x;
            PointF endVertex = endCurve.endPoint;
             x2 = endVertex.x;
            float vertexX = MathUtils2.lerp(x1, x2, f);
            y = MathUtils2.lerp(startVertex.y, endVertex.y, f);
            vertexCurve.endPoint.set(vertexX, y);

        }
        // The path is rebuilt from scratch on each call, starting at the interpolated start point.
        resultPath.reset();
        PointF start = result.startPoint;
        resultPath.moveTo(start.x, start.y);
        // scratchPoint tracks the previous vertex, which the straight-line test below compares
        // with the first control point.
        MathUtils2.scratchPoint.set(start.x, start.y);
        for (int index = 0; index < result.curves.size(); index++) {
            PointTriple curve = (PointTriple) result.curves.get(index);
            PointF control1 = curve.controlPoint1;
            PointF control2 = curve.controlPoint2;
            PointF vertex = curve.endPoint;
            // A curve whose control points sit on its end points is drawn as a straight line.
            if (control1.equals(MathUtils2.scratchPoint) && control2.equals(vertex)) {
                resultPath.lineTo(vertex.x, vertex.y);
            } else {
                resultPath.cubicTo(control1.x, control1.y, control2.x, control2.y, vertex.x, vertex.y);
            }
            MathUtils2.scratchPoint.set(vertex.x, vertex.y);

        }
        if (result.closed) {
            resultPath.close();
        }
        // Only the shared Path is returned; resultShape stays as internal state.
        return resultPath;
    }
}
