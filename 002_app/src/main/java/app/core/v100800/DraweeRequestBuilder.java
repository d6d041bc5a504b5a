/*
 * Builds a configured image controller from state set on the builder. build needs this to be a
 * PipelineRequestBuilder; otherwise the cast throws ClassCastException. Its steps run in order:
 * reuse controllerOptions if it already is a controller or make a new one from pipelineConfig,
 * then create the data supplier, then derive the cache key, then initialize the controller and its
 * monitoring, and finally attach the listeners.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.common.internal.ImmutableList;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder$CacheLevel;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public abstract class DraweeRequestBuilder {
    /**
     * One shared instance, handed to ErrorSupplier whenever no image request was set.
     */
    public static final NullPointerException NO_REQUEST_EXCEPTION =
            new NullPointerException("No image request was specified!");

    /**
     * Added to the controller as a listener only when retainImageOnFailure is true.
     */
    public static final DefaultImageListener DEFAULT_CACHE_LEVEL = new DefaultImageListener();
    /**
     * Process-wide source of controller ids, giving "0", "1", "2" and so on across all builders.
     */
    public static final AtomicLong sIdCounter = new AtomicLong();

    public final Set controllerListeners;
    public final Set requestListeners;

    /**
     * callerContext and imageRequest are null after construction; build still succeeds then, but
     * the controller receives an error-only supplier and a null key.
     */
    public Object callerContext;
    public Object imageRequest;
    public ImageLoadListener controllerListener;
    public boolean retainImageOnFailure;
    /**
     * Reused as the controller when it already is a PipelineImageController; any other value is
     * ignored.
     */
    public ImageViewController controllerOptions;

    public DraweeRequestBuilder(
            Context context,
            Set controllerListeners,
            Set requestListeners) {
        this.controllerListeners = controllerListeners;
        this.requestListeners = requestListeners;
        callerContext = null;
        imageRequest = null;
        controllerListener = null;
        retainImageOnFailure = false;
        controllerOptions = null;
    }

    public final PipelineImageController build() {
        TraceSection.trace();
        PipelineRequestBuilder pipelineBuilder = (PipelineRequestBuilder) this;
        TraceSection.trace();
        PipelineImageController controller;
        try {
            ImageViewController controllerOptions = this.controllerOptions;
            // An id is taken even when an existing controller is reused, so a reused controller is
            // initialized again under a new id.
            String controllerId = String.valueOf(sIdCounter.getAndIncrement());
            if (controllerOptions instanceof PipelineImageController) {
                controller = (PipelineImageController) controllerOptions;
            } else {
                PipelineConfig pipelineConfig = pipelineBuilder.pipelineConfig;
                Resources resources = pipelineConfig.resources;
                EventDispatcherBase eventDispatcher = pipelineConfig.primaryCache;
                UtilityHolder2 imagePerfRequestListener = pipelineConfig.secondaryCache;
                Executor executor = pipelineConfig.executor;
                Resolver requestListener = pipelineConfig.requestListener;
                ImmutableList dataSourceSupplier = pipelineConfig.listeners;

                controller = new PipelineImageController(resources, eventDispatcher,
                        imagePerfRequestListener, executor, requestListener, dataSourceSupplier);
                Supplier imagePipelineExperiments = pipelineConfig.imagePipelineFlags;
                // When no flag supplier is configured, pipelineFlag keeps the controller's own
                // default.
                if (imagePipelineExperiments != null) {
                    controller.pipelineFlag = (Boolean) imagePipelineExperiments.get();
                }
            }
            // Never null: a missing request gives an ErrorSupplier that reports
            // NO_REQUEST_EXCEPTION.
            Supplier dataSupplier = pipelineBuilder.createDataSourceSupplier(controller, controllerId);
            EventPayload2 request = (EventPayload2) imageRequest;
            BitmapSink keyFactory = pipelineBuilder.pipeline.keyFactory;
            CacheKey2 key = null;
            // The key stays null without both a key factory and a request. Requests with a
            // postprocessor get a postprocessed key, so their cache entries are kept apart from
            // those of unprocessed requests.
            if (keyFactory != null && request != null) {
                if (request.postprocessor != null) {
                    Object obj = callerContext;
                    key = ((BitmapCounter) keyFactory).postprocessedKeyFor(request, obj);
                } else {
                    Object obj = callerContext;
                    key = ((BitmapCounter) keyFactory).keyFor(request, obj);
                }
            }

            controller.initialize(dataSupplier, controllerId, key, callerContext);
            controller.initializeMonitoring(pipelineBuilder, SharedConstants.shared);
        } finally {
            // Runs on both success and exception, so the trace section opened above is always
            // closed.
            TraceSection.trace();
        }
        // These two are reset after initialization on every build, whatever retainImageOnFailure
        // holds.
        controller.retainImage = false;
        controller.description = null;
        // Listeners are attached in a fixed order: the shared controller set, the request set, the
        // single controllerListener, then DEFAULT_CACHE_LEVEL. A null set is skipped.
        if (controllerListeners != null) {
            for (ImageLoadListener adapter : (Set<ImageLoadListener>) controllerListeners) {
                controller.addListener(adapter);
            }
        }
        if (requestListeners != null) {
            for (ImageRequestListener requestListener3 : (Set<ImageRequestListener>) requestListeners) {
                controller.addRequestListener(requestListener3);
            }
        }
        if (controllerListener != null) {
            controller.addListener(controllerListener);
        }
        if (retainImageOnFailure) {
            controller.addListener(DEFAULT_CACHE_LEVEL);
        }
        TraceSection.trace();
        return controller;
    }

    /**
     * Returns a RequestDataSupplier at FULL_FETCH level that captures the current request and
     * callerContext, or an ErrorSupplier when there is no request.
     */
    public final Supplier createDataSourceSupplier(PipelineImageController controller, String controllerId) {
        Object imageRequest = this.imageRequest;
        Supplier supplier;
        if (imageRequest != null) {
            AbstractDraweeControllerBuilder$CacheLevel level = AbstractDraweeControllerBuilder$CacheLevel.FULL_FETCH;
            Object callerContext = this.callerContext;
            supplier = new RequestDataSupplier(this, controller, controllerId, imageRequest, callerContext, level);
        } else {
            supplier = null;
        }
        if (supplier == null) {
            supplier = new ErrorSupplier(NO_REQUEST_EXCEPTION);
        }
        return supplier;
    }
}
