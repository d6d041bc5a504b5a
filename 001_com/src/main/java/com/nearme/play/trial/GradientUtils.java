/*
 * Paints a view's background with a vertical three-stop gradient running from y 0 to the given
 * height.
 */
package com.nearme.play.trial;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.nearme.play.api.R;

public class GradientUtils {

    public static void applyGradient(View view, int height) {
        // The last color is 0, which is fully transparent ARGB, so the gradient fades out.
        int colors[] = {
                view.getContext().getResources().getColor(R.color.trial_gradient_bg),
                view.getContext().getResources().getColor(R.color.trial_gradient_center_bg),
                0};
        // The stops place the first color at the top, the center color at 35% of the height and
        // full transparency at 72%. CLAMP keeps the area from 72% down to the bottom, and anything
        // past the height, transparent.
        float poses[] = { 0.f, 0.35f, 0.72f };

        Shader shader = new LinearGradient(
                0, /* x0*/
                0, /* y0 */
                0, /* x1 */
                height, /* y1 */
                colors, /* gradient colors */
                poses, /* gradient position */
                Shader.TileMode.CLAMP

        );
        ShapeDrawable shapeDrawable = new PaintDrawable();
        shapeDrawable.getPaint().setShader(shader);
        view.setBackground(shapeDrawable);
    }

}
