/*
 * Converts a packed RGB color int into hue, chroma and a lightness value under given viewing
 * conditions, and keeps the three in an immutable object. fromColor unpacks and linearizes the
 * channels, mixes them into three weighted sums, and passes those to fromXyz with
 * ViewingConditions.DEFAULT. fromXyz runs the appearance math with whatever conditions it is given
 * and returns only hue, chroma and lightness.
 */
package app.core.v100800;

public final class Cam16Color {

    /**
     * Row-major 3x3 matrix; fromXyz takes the dot product of each row with its x, y, z inputs to
     * get the l, m, s responses.
     */
    public static final double[][] RGB_TO_LMS = {
            {0.401288, 0.650173, -0.051461},
            {-0.250268, 1.204414, 0.045854},
            {-0.002079, 0.048952, 0.953127}
    };
    public static final double[][] LMS_TO_RGB = {
            {1.8620678, -1.0112547, 0.14918678},
            {0.38752654, 0.62144744, -0.00897398},
            {-0.0158415, -0.03412294, 1.0499644}
    };
    /**
     * Hue angle in degrees, always within [0, 360) when built by fromXyz.
     */
    public final double hue;
    public final double chroma;
    public final double lightness;

    /**
     * Arguments arrive in hue, chroma, lightness order.
     */
    public Cam16Color(double d, double d2, double d3) {
        this.hue = d;
        this.chroma = d2;
        this.lightness = d3;
    }

    /**
     * Alpha bits 24-31 are ignored; for 0xFF336699, red is 0x33 = 51, green 0x66 = 102 and blue
     * 0x99 = 153, and each is linearized before mixing.
     */
    public static Cam16Color fromColor(int i) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        double red = ColorUtils.linearized((i & 16711680) >> 16);
        double green = ColorUtils.linearized((i & 65280) >> 8);
        double blue = ColorUtils.linearized(i & 255);
        return fromXyz(
                (0.18051042d * blue) + ((0.35762064d * green) + (0.41233895d * red)),
                (0.0722d * blue) + ((0.7152d * green) + (0.2126d * red)),
                (blue * 0.95034478d) + ((green * 0.11916382d) + (red * 0.01932141d)),
                conditions);
    }

    /**
     * Reads rgbD, fl, nbb, aw, z, surround, nc, ncb, n and flRoot from conditions, so every result
     * depends on which conditions object is passed.
     */
    public static Cam16Color fromXyz(double x, double y, double z, ViewingConditions conditions) {
        double[][] matrix = RGB_TO_LMS;
        double[] row0 = matrix[0];
        double l = (row0[0] * x) + (row0[1] * y) + (row0[2] * z);
        double[] row1 = matrix[1];
        double m = (row1[0] * x) + (row1[1] * y) + (row1[2] * z);
        double[] row2 = matrix[2];
        double s = (row2[0] * x) + (row2[1] * y) + (row2[2] * z);
        double[] rgbD = conditions.rgbD;
        double rD = rgbD[0] * l;
        double gD = rgbD[1] * m;
        double bD = rgbD[2] * s;
        double fl = conditions.fl;
        // Each scaled response is compressed with its sign kept: p = (|c| * fl / 100)^0.42, then
        // 400p / (p + 27.13), so magnitudes stay below 400; p = 1 gives about 14.22.
        double pow = Math.pow((Math.abs(rD) * fl) / 100.0d, 0.42d);
        double pow2 = Math.pow((Math.abs(gD) * fl) / 100.0d, 0.42d);
        double pow3 = Math.pow((Math.abs(bD) * fl) / 100.0d, 0.42d);
        double signum = (Math.signum(rD) * 400.0d * pow) / (pow + 27.13d);
        double signum2 = (Math.signum(gD) * 400.0d * pow2) / (pow2 + 27.13d);
        double signum3 = (Math.signum(bD) * 400.0d * pow3) / (pow3 + 27.13d);
        // a and b form the opponent pair whose angle gives the hue; u and p2 are further weighted
        // sums used for chroma and the achromatic response.
        double a = ((-12.0d * signum2) + (signum * 11.0d) + signum3) / 11.0d;
        double b = ((signum + signum2) - (signum3 * 2.0d)) / 9.0d;
        double green20 = signum2 * 20.0d;
        double u = ((21.0d * signum3) + ((signum * 20.0d) + green20)) / 20.0d;
        double p2 = ((signum * 40.0d) + green20 + signum3) / 20.0d;
        // atan2 returns values in (-180, 180], so a negative angle is moved up by 360; -90 becomes
        // 270.
        double degrees = Math.toDegrees(Math.atan2(b, a));
        if (degrees < 0.0d) {
            degrees += 360.0d;
        } else if (degrees >= 360.0d) {
            degrees -= 360.0d;
        }
        double radians = Math.toRadians(degrees);
        double ac = p2 * conditions.nbb;
        double aw = conditions.aw;
        double exponent = conditions.z;
        double surround = conditions.surround;
        // lightness = 100 * (ac / aw)^(z * surround); an ac equal to aw gives 100.
        double pow4 = Math.pow(ac / aw, exponent * surround) * 100.0d;
        double ratio = pow4 / 100.0d;
        Math.sqrt(ratio);
        double awPlus4 = aw + 4.0d;
        // Hues below 20.14 are shifted up by 360 before the cosine, which takes the hue in radians
        // plus 2.
        double p1 = (Math.cos(Math.toRadians(degrees < 20.14d ? degrees + 360.0d : degrees) + 2.0d) + 3.8d) * 0.25d
                * 3846.153846153846d * conditions.nc * conditions.ncb;
        // t grows with the length of (a, b) and shrinks as u rises.
        double t = (Math.hypot(a, b) * p1) / (u + 0.305d);
        double alphaFactor = Math.pow(1.64d - Math.pow(0.29d, conditions.n), 0.73d);
        double alpha = Math.pow(t, 0.9d) * alphaFactor;
        // chroma = alpha * sqrt(lightness / 100); a lightness of 25 gives half of alpha.
        double chroma = Math.sqrt(ratio) * alpha;
        double colorfulness = conditions.flRoot * chroma;
        Math.sqrt((alpha * surround) / awPlus4);
        Math.log1p(colorfulness * 0.0228d);
        Math.cos(radians);
        Math.sin(radians);
        return new Cam16Color(degrees, chroma, pow4);
    }
}
