/*
 * Static helpers that wrap angles into the range 0 to 360 and multiply a 3×3 matrix by a 3-vector.
 */
package app.core.v100800;

public final class GeometryMath {

    private GeometryMath() {
    }

    public static int normalizeAngle(int value) {
        // Adds 360 until the value is non-negative, then takes the remainder, so -30 gives 330 and
        // 725 gives 5.
        while (value < 0) {
            value += 360;
        }
        value = value % 360;
        return value;
    }

    public static double normalizeAngle(double value) {
        // Java's % keeps the sign of the dividend, so -30.0 % 360 is -30.0, which then gets 360
        // added to give 330.0.
        value = value % 360;
        if (value < 0) {
            value += 360;
        }
        return value;
    }

    /**
     * Treats vec as a column vector, with each result entry being one matrix row dotted with vec;
     * both arguments need at least three entries.
     */
    public static double[] multiplyMatrixVector(double[] vec, double[][] matrix) {

        double x = matrix[0][0] * vec[0] + matrix[0][1] * vec[1] + matrix[0][2] * vec[2];
        double y = matrix[1][0] * vec[0] + matrix[1][1] * vec[1] + matrix[1][2] * vec[2];
        double z = matrix[2][0] * vec[0] + matrix[2][1] * vec[1] + matrix[2][2] * vec[2];

        return new double[]{x, y, z};
    }
}
