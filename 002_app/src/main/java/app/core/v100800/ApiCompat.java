/*
 * Static wrappers around platform graphics and Bundle calls. They create RuntimeShader and
 * RenderEffect objects, set shader uniforms and inputs under fixed names, and read values out of a
 * Bundle by key and class. Each uniform or input name here must match a declaration in the shader
 * source given to createRuntimeShader. Each Bundle key must match the key the writer used.
 */
package app.core.v100800;

import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.graphics.BitmapShader;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class ApiCompat {
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static void init() {
    }

    /**
     * The content this effect is applied to is fed into the shader's background input, so the
     * shader source must declare an input with that name.
     */
    public static RenderEffect createBackgroundBlurEffect(android.graphics.RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "background");
    }

    // The platform's RuntimeShader needs no set-up before it is created.
    public static void prepareRuntimeShader() {
    }

    public static android.graphics.RuntimeShader createRuntimeShader(String s) {
        return new android.graphics.RuntimeShader(s);
    }

    /**
     * Always writes the same constant into u_blendMode; the caller cannot choose another value
     * through this method.
     */
    public static void setBlendModeUniform(BlendShader shader) {
        shader.setIntUniform("u_blendMode", 2);
    }

    public static void setColor0Uniform(BlendShader shader, int i) {
        shader.setColorUniform("u_color0", i);
    }

    public static void setColor1Uniform(BlendShader shader, int i) {
        shader.setColorUniform("u_color1", i);
    }

    public static void setEnableBlendUniform(android.graphics.RuntimeShader shader, int i) {
        shader.setIntUniform("uEnableBlend", i);
    }

    /**
     * setBitmapInput and setShaderInput both bind the uBitmap input, so whichever call comes later
     * replaces the shader bound by the earlier one.
     */
    public static void setBitmapInput(android.graphics.RuntimeShader shader, BitmapShader bitmapShader) {
        shader.setInputShader("uBitmap", bitmapShader);
    }

    public static void setShaderInput(android.graphics.RuntimeShader shader, Shader shader2) {
        shader.setInputShader("uBitmap", shader2);
    }

    public static void setMultiBlendParams(android.graphics.RuntimeShader shader, float[] values) {
        shader.setFloatUniform("u_multiBlendParams", values);
    }

    /**
     * Returns null when the key is absent or when the stored value is not a HashMap.
     */
    public static Serializable getRecentAppMap(Bundle bundle) {
        return bundle.getSerializable("_recentAppMap", HashMap.class);
    }

    public static Object getParcelableCompat(String key, Class clazz, Bundle bundle) {
        return bundle.getParcelable(key, clazz);
    }

    public static <T> T getParcelableData(String key, Class<T> clazz, Bundle bundle) {
        return bundle.getParcelable(key, clazz);
    }

    public static ArrayList getScanResults(Bundle bundle) {
        return bundle.getParcelableArrayList("results", ScanResult.class);
    }

    public static ArrayList getDevices(Class clazz, Bundle bundle) {
        return bundle.getParcelableArrayList("devices", clazz);
    }

    public static <T> ArrayList<T> getBlurBuffers(Class<T> clazz, Bundle bundle) {
        return bundle.getParcelableArrayList("blur_buffers_output", clazz);
    }
}
