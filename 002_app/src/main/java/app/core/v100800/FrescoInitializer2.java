/*
 * Sets up the image pipeline in four steps. It records that initialization happened and loads
 * native code through reflection when NativeLoader reports it unloaded. It then applies the
 * BitmapInfo config and stores one new FrescoInstance in both frescoInstance and
 * ImageViewConfig.instance.
 */
package app.core.v100800;

import android.content.Context;

import com.facebook.imagepipeline.nativecode.NativeCodeInitializer;

import java.lang.reflect.InvocationTargetException;

public final class FrescoInitializer2 {
    public static FrescoInstance frescoInstance;
    public static volatile boolean initialized;

    public static void initialize(Context context, BitmapInfo configMaterial, IoUtils loggingProvider) {
        TraceSection.mark();
        // A repeated call only logs a level 5 warning; it still runs every step below and replaces
        // the stored FrescoInstance.
        if (initialized) {
            LogBackend logger = LogUtil3.logger;
            if (logger.isLoggable(5)) {
                logger.log(5, FrescoInitializer2.class.getSimpleName(), "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
            }
        } else {
            initialized = true;
        }
        ImageFlags.enabled = true;
        if (!NativeLoader.isLoaded()) {
            TraceSection.mark();
            try {
                NativeCodeInitializer.class.getMethod("init", Context.class).invoke(null, context);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                NativeLoader.reportError(new LoadException());
            } finally {
                TraceSection.mark();
            }
        }
        // The instance is built with the application context rather than the context passed in.
        Context applicationContext = context.getApplicationContext();
        ImageConfig.apply(configMaterial);
        TraceSection.mark();
        ImageViewConfig.instance = frescoInstance = new FrescoInstance(applicationContext, loggingProvider);
        TraceSection.mark();
        TraceSection.mark();
    }

    private FrescoInitializer2() {
    }
}
