/*
 * Builds a 4x4 column-major texture transform over coordinates in the 0..1 range from a decoder's
 * MediaFormat and a rotation in degrees. updateTransform calls buildTransformMatrix, which reads
 * the frame size and crop keys into a Rect, turns the rotation into bit flags and passes both to
 * applyFlipsAndCrop. That method chains the flips, the rotation, the crop and a final vertical
 * flip through multiplyMatrices. The result is kept in transform for getMatrix to copy out, so
 * updateTransform must run first.
 */
package app.core;

import android.graphics.Rect;
import android.media.MediaFormat;

import java.util.Arrays;

public class MatrixTransform {
    /**
     * Null until updateTransform runs; after that it holds 16 floats in column-major order.
     */
    public float[] transform;
    /**
     * Seed for new matrices; this class only copies it, so changing its entries would alter every
     * later result.
     */
    public static float[] identity = new float[]{
        1.0f, 0.0f, 0.0f, 0.0f,
        0.0f, 1.0f, 0.0f, 0.0f,
        0.0f, 0.0f, 1.0f, 0.0f,
        0.0f, 0.0f, 0.0f, 1.0f
    };
    
    // Transform update methods
    public void updateTransform(MediaFormat format, int rotationDegrees) {
        transform = buildTransformMatrix(format, rotationDegrees);
        Arrays.toString(transform);
    }
    
    public void getMatrix(float[] matrix) {
        // The caller's array needs room for 16 floats; with transform still null, arraycopy
        // throws.
        System.arraycopy(transform, 0, matrix, 0, 16);
    }
    
    public final float[] buildTransformMatrix(MediaFormat format, int rotationDegrees) {
        // Get video dimensions
        int frameWidth = getIntOrDefault(format, MediaFormat.KEY_WIDTH, -1);
        int frameHeight = getIntOrDefault(format, MediaFormat.KEY_HEIGHT, -1);
        // The crop-right and crop-bottom values are inclusive, so one past each is used as the
        // right and bottom edges of the rect.
        int rawWidth = getIntOrDefault(format, "crop-right", -1);
        int rawHeight = getIntOrDefault(format, "crop-bottom", -1);
        
        float[] result = new float[16];
        // Initialize with identity matrix
        for (int i = 0; i < 16; i++) {
            result[i] = identity[i];
        }
        
        Rect cropRect = new Rect();
        // Without both crop keys the rect runs from the origin over stride by slice height; a
        // missing stride gives width 0, an empty rect, and then no crop is applied.
        if (rawWidth == -1 || rawHeight == -1) {
            rawWidth = getIntOrDefault(format, MediaFormat.KEY_STRIDE, 0);
            rawHeight = getIntOrDefault(format, MediaFormat.KEY_SLICE_HEIGHT, frameHeight);
            cropRect.set(0, 0, rawWidth, rawHeight);
        } else {
            int left = getIntOrDefault(format, "crop-left", 0);
            int top = getIntOrDefault(format, "crop-top", 0);
            // Example: crop-left 0, crop-top 0, crop-right 1919 and crop-bottom 1079 give the rect
            // 0,0,1920,1080, which is 1920 by 1080 pixels.
            cropRect.set(left, top, rawWidth + 1, rawHeight + 1);
        }
        
        // Determine transform flags based on rotation
        int transformOption = 0;
        // Any angle but 90, 180 or 270, including 0 and negative values, leaves the flags at 0, so
        // only the crop and the final vertical flip apply.
        if (rotationDegrees == 90) {
            transformOption = rotate90;
        } else if (rotationDegrees == 180) {
            // A half turn is written as mirroring both axes.
            transformOption = flipX | flipY;
        } else if (rotationDegrees == 270) {
            transformOption = rotate90 | flipX | flipY;
        }
        
        // Apply transformations to the matrix
        applyFlipsAndCrop(result, frameWidth, frameHeight, cropRect, transformOption);
        return result;
    }
    
    // Helper methods
    public final int getIntOrDefault(MediaFormat format, String key, int defaultValue) {
        // The key is checked first because MediaFormat.getInteger fails on a missing key.
        if (format.containsKey(key)) {
            return format.getInteger(key);
        }
        return defaultValue;
    }
    
    /**
     * temp1 gathers flipX * flipY * rotate, each factor only when its flag is set; matrix then
     * gets crop * temp1, and finally the vertical flip is multiplied in on the left. On an input
     * coordinate the steps therefore run in this order: rotate, flipY, flipX, crop, then the
     * vertical flip.
     */
    public final void applyFlipsAndCrop(float[] matrix, int frameWidth, int frameHeight, Rect cropRect, int transformFlags) {
        float[] temp1 = new float[16];
        float[] temp2 = new float[16];
        float[] cropMatrix = new float[16];
        float[] ortho = new float[16];
        
        // Initialize temp1 with identity
        for (int i = 0; i < 16; i++) {
            temp1[i] = identity[i];
        }
        
        // Create vertical flip matrix
        ortho[0] = 1.0f; ortho[1] = 0.0f; ortho[2] = 0.0f; ortho[3] = 0.0f;
        ortho[4] = 0.0f; ortho[5] = -1.0f; ortho[6] = 0.0f; ortho[7] = 0.0f;
        ortho[8] = 0.0f; ortho[9] = 0.0f; ortho[10] = 1.0f; ortho[11] = 0.0f;
        ortho[12] = 0.0f; ortho[13] = 1.0f; ortho[14] = 0.0f; ortho[15] = 1.0f;
        
        // Apply flipX if needed
        if ((transformFlags & flipX) != 0) {
            float[] flipXMatrix = new float[16];
            // Maps x to 1 - x: column 0 negates x and column 3 adds 1.
            flipXMatrix[0] = -1.0f; flipXMatrix[1] = 0.0f; flipXMatrix[2] = 0.0f; flipXMatrix[3] = 0.0f;
            flipXMatrix[4] = 0.0f; flipXMatrix[5] = 1.0f; flipXMatrix[6] = 0.0f; flipXMatrix[7] = 0.0f;
            flipXMatrix[8] = 0.0f; flipXMatrix[9] = 0.0f; flipXMatrix[10] = 1.0f; flipXMatrix[11] = 0.0f;
            flipXMatrix[12] = 1.0f; flipXMatrix[13] = 0.0f; flipXMatrix[14] = 0.0f; flipXMatrix[15] = 1.0f;
            
            multiplyMatrices(temp2, temp1, flipXMatrix);
            System.arraycopy(temp2, 0, temp1, 0, 16);
        }
        
        // Apply flipY if needed
        if ((transformFlags & flipY) != 0) {
            multiplyMatrices(temp2, temp1, ortho);
            System.arraycopy(temp2, 0, temp1, 0, 16);
        }
        
        // Apply rotate90 if needed
        if ((transformFlags & rotate90) != 0) {
            float[] rotateMatrix = new float[16];
            // Maps (x, y) to (1 - y, x), a quarter turn about the texture centre; for example, (1,
            // 0) goes to (1, 1).
            rotateMatrix[0] = 0.0f; rotateMatrix[1] = 1.0f; rotateMatrix[2] = 0.0f; rotateMatrix[3] = 0.0f;
            rotateMatrix[4] = -1.0f; rotateMatrix[5] = 0.0f; rotateMatrix[6] = 0.0f; rotateMatrix[7] = 0.0f;
            rotateMatrix[8] = 0.0f; rotateMatrix[9] = 0.0f; rotateMatrix[10] = 1.0f; rotateMatrix[11] = 0.0f;
            rotateMatrix[12] = 1.0f; rotateMatrix[13] = 0.0f; rotateMatrix[14] = 0.0f; rotateMatrix[15] = 1.0f;
            
            multiplyMatrices(temp2, temp1, rotateMatrix);
            System.arraycopy(temp2, 0, temp1, 0, 16);
        }
        
        // Apply cropping if needed
        if (!cropRect.isEmpty()) {
            float left = 0.0f;
            float top = 0.0f;
            float right = 1.0f;
            float bottom = 1.0f;
            
            // Only apply crop on an axis where it's smaller than the full image
            if (cropRect.width() < frameWidth) {
                left = (cropRect.left + 1.0f) / (float)frameWidth;
                right = (cropRect.width() - 2.0f) / (float)frameWidth;
            }
            
            if (cropRect.height() < frameHeight) {
                bottom = (frameHeight - cropRect.bottom + 1.0f) / (float)frameHeight;
                top = (cropRect.height() - 2.0f) / (float)frameHeight;
            }
            
            // Create crop transformation matrix
            cropMatrix[0] = right; cropMatrix[1] = 0.0f; cropMatrix[2] = 0.0f; cropMatrix[3] = 0.0f;
            cropMatrix[4] = 0.0f; cropMatrix[5] = top; cropMatrix[6] = 0.0f; cropMatrix[7] = 0.0f;
            cropMatrix[8] = 0.0f; cropMatrix[9] = 0.0f; cropMatrix[10] = 1.0f; cropMatrix[11] = 0.0f;
            cropMatrix[12] = left; cropMatrix[13] = bottom; cropMatrix[14] = 0.0f; cropMatrix[15] = 1.0f;
            
            multiplyMatrices(matrix, cropMatrix, temp1);
        } else {
            // With an empty rect the orientation chain is used unchanged.
            System.arraycopy(temp1, 0, matrix, 0, 16);
            
        }
        // Passing matrix as both output and input works because multiplyMatrices reads every entry
        // into locals before it writes.
        multiplyMatrices(matrix, ortho, matrix);
    }
    
    /**
     * Computes result = m1 * m2 on column-major arrays, so on a vector m2 acts first; all 32
     * inputs are loaded into locals before any write, which lets result share an array with m1 or
     * m2.
     */
    public final void multiplyMatrices(float[] result, float[] m1, float[] m2) {
        float f0 = m1[0]; float f1 = m1[4]; float f2 = m1[8]; float f3 = m1[12];
        float f4 = m1[1]; float f5 = m1[5]; float f6 = m1[9]; float f7 = m1[13];
        float f8 = m1[2]; float f9 = m1[6]; float f10 = m1[10]; float f11 = m1[14];
        float f12 = m1[3]; float f13 = m1[7]; float f14 = m1[11]; float f15 = m1[15];
        
        float g0 = m2[0]; float g1 = m2[1]; float g2 = m2[2]; float g3 = m2[3];
        float g4 = m2[4]; float g5 = m2[5]; float g6 = m2[6]; float g7 = m2[7];
        float g8 = m2[8]; float g9 = m2[9]; float g10 = m2[10]; float g11 = m2[11];
        float g12 = m2[12]; float g13 = m2[13]; float g14 = m2[14]; float g15 = m2[15];
        
        result[0] = f0 * g0 + f1 * g1 + f2 * g2 + f3 * g3;
        result[1] = f4 * g0 + f5 * g1 + f6 * g2 + f7 * g3;
        result[2] = f8 * g0 + f9 * g1 + f10 * g2 + f11 * g3;
        result[3] = f12 * g0 + f13 * g1 + f14 * g2 + f15 * g3;
        
        result[4] = f0 * g4 + f1 * g5 + f2 * g6 + f3 * g7;
        result[5] = f4 * g4 + f5 * g5 + f6 * g6 + f7 * g7;
        result[6] = f8 * g4 + f9 * g5 + f10 * g6 + f11 * g7;
        result[7] = f12 * g4 + f13 * g5 + f14 * g6 + f15 * g7;
        
        result[8] = f0 * g8 + f1 * g9 + f2 * g10 + f3 * g11;
        result[9] = f4 * g8 + f5 * g9 + f6 * g10 + f7 * g11;
        result[10] = f8 * g8 + f9 * g9 + f10 * g10 + f11 * g11;
        result[11] = f12 * g8 + f13 * g9 + f14 * g10 + f15 * g11;
        
        result[12] = f0 * g12 + f1 * g13 + f2 * g14 + f3 * g15;
        result[13] = f4 * g12 + f5 * g13 + f6 * g14 + f7 * g15;
        result[14] = f8 * g12 + f9 * g13 + f10 * g14 + f11 * g15;
        result[15] = f12 * g12 + f13 * g13 + f14 * g14 + f15 * g15;
    }
    
    // Constants for matrix transformations
    public static final int flipX = 1;
    public static final int flipY = 2;
    public static final int rotate90 = 4;
    
}
