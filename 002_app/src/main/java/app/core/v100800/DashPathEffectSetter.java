/*
 * Builds a DashPathEffect from one dash length and one gap length at the given phase, and stores
 * it in the ChartPaint slot chosen by the id fixed at construction.
 */
package app.core.v100800;

import android.graphics.DashPathEffect;

public final class DashPathEffectSetter implements PathEffectCallback {
   public final int id;
   public final ChartPaint paint;

   public DashPathEffectSetter(ChartPaint paint, int id) {
      this.id = id;
      this.paint = paint;
   }

   @Override
   public final void apply(float dashLength, float gapLength, float phase) {
      DashPathEffect effect;
      ChartPaint target;
      // id 0 fills primaryDashEffect, 1 fills secondaryDashEffect, and any other value falls
      // through to tertiaryDashEffect; each call replaces that slot's earlier effect.
      switch (this.id) {
         case 0:
            effect = new DashPathEffect(new float[]{dashLength, gapLength}, phase);
            target = this.paint;
            target.primaryDashEffect = effect;
            break;
         case 1:
            effect = new DashPathEffect(new float[]{dashLength, gapLength}, phase);
            target = this.paint;
            target.secondaryDashEffect = effect;
            break;
         default:
            effect = new DashPathEffect(new float[]{dashLength, gapLength}, phase);
            target = this.paint;
            target.tertiaryDashEffect = effect;
      }

   }
}
