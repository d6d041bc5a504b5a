/*
 * Task continuation whose behaviour is fixed by mode. Mode 0 hands the task to
 * TaskHandle.runContinuation on an executor. Mode 1 submits a ContinuationRunnable to the executor
 * and records a rejection on the source. Any other mode handles the result of a partial disk cache
 * lookup for PartialDiskCacheProducer: it reports cancellation, failure, a miss or a hit, and a
 * hit that falls short of the requested range starts a fetch for the remaining bytes. The same
 * fields hold values of different types in each mode, so every cast depends on the mode.
 */
package app.core.v100800;

import bolts.ExecutorException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class PartialDiskCacheTask implements TaskContinuation {
    public final int mode;
    public final Object producerContext;
    public final Object consumer;
    public final Object nextProducer;
    public final Object executor;
    public final Object listener;

    /**
     * In modes 0 and 1, consumer is a TaskSource, nextProducer is the continuation and executor is
     * an Executor. In other modes, consumer is the event listener, nextProducer is the request
     * context, executor is the result consumer and listener is the cache key.
     */
    public PartialDiskCacheTask(Object producerContext, Object consumer, Object nextProducer, Object executor, MediaSource2 listener, int mode) {
        this.mode = mode;
        this.producerContext = producerContext;
        this.consumer = consumer;
        this.nextProducer = nextProducer;
        this.executor = executor;
        this.listener = listener;
    }

    @Override // app.core.v100800.TaskContinuation
    public final Object run(TaskHandle task) {
        // Each case calls runTask, where the real choice by mode is made.
        switch (this.mode) {
            case 0:
                return runTask(task);
            case 1:
                return runTask(task);
            default:
                return runTask(task);
        }
    }

    public final Void runTask(TaskHandle task) {
        int mode = this.mode;
        Object listener = this.listener;
        Object nextProducer = this.nextProducer;
        Object executor = this.executor;
        Object consumer = this.consumer;
        switch (mode) {
            case 0: {
                TaskSource source = (TaskSource) consumer;
                TaskContinuation continuation = (TaskContinuation) nextProducer;
                Executor runner = (Executor) executor;
                CommonUtils.consume(listener);
                TaskHandle.runContinuation(source, continuation, task, runner);
                return null;
            }
            case 1: {
                TaskSource source = (TaskSource) consumer;
                TaskContinuation continuation = (TaskContinuation) nextProducer;
                Executor runner = (Executor) executor;
                CommonUtils.consume(listener);
                try {
                    runner.execute(new ContinuationRunnable(source, continuation, task, 1));
                } catch (Exception e) {
                    source.setError(new ExecutorException(e));
                }
                return null;
            }
            default:
                // A task that is cancelled, or that faulted with a CancellationException, takes
                // the cancel branch at the end; anything else is a real result or a real failure.
                if (!task.isCancelled() && (!task.isFaulted() || !(task.getError() instanceof CancellationException))) {
                    Object producer = this.producerContext;
                    // On failure the error is reported, and the next producer starts with no
                    // partial image, so the full fetch proceeds.
                    if (task.isFaulted()) {
                        ((ProducerEventListener) consumer).onProducerFailure((ResultData3) nextProducer, "PartialDiskCacheProducer", task.getError(), null);
                        PartialDiskCacheProducer.startNextProducer((PartialDiskCacheProducer) producer, (ResultInfo) executor, (ResultData3) nextProducer, (CacheKey) listener, null);
                    } else {
                        EncodedImageData image = (EncodedImageData) task.getResult();
                        if (image != null) {
                            ProducerEventListener eventListener = (ProducerEventListener) consumer;
                            ResultData3 context = (ResultData3) nextProducer;
                            eventListener.onProducerFinish(context, "PartialDiskCacheProducer", PartialDiskCacheProducer.getExtraMap(eventListener, context, true, image.getSize()));
                            // end is the index of the last cached byte: 1000 cached bytes give the
                            // range 0..999. The check requires at least two cached bytes.
                            int end = image.getSize() - 1;
                            Preconditions2.checkNotFalse(end > 0);
                            image.bytesRange = new ByteRange(0, end);
                            int size = image.getSize();
                            BaseRequestContext requestContext = (BaseRequestContext) context;
                            ImageRequestSpec request = requestContext.request;
                            ByteRange requestedRange = request.bytesRange;
                            // For example, a requested range of 0..4999 with 1000 cached bytes
                            // gives 999 < 4999, so the rest is fetched; a missing range or a
                            // negative start also counts as not covered.
                            if (requestedRange == null || requestedRange.from < 0 || end < requestedRange.to) {
                                // The cached part does not cover the request: emit it and fetch the remaining bytes.
                                ResultInfo resultConsumer = (ResultInfo) executor;
                                ((ResultConsumerBase) resultConsumer).onNewResult(8, image);
                                // The builder copies every setting from the original request, so
                                // only the byte range differs in the follow-up request.
                                ImageRequestSpecBuilder builder = ImageRequestSpecBuilder.forUri(request.sourceUri);
                                builder.cacheChoice = request.cacheChoice;
                                builder.bytesRange = request.bytesRange;
                                builder.decodeOptions = request.decodeOptions;
                                builder.localThumbnailPreviews = request.localThumbnailPreviews;
                                builder.lowestPermittedLevel = request.lowestPermittedLevel;
                                builder.postprocessor = request.postprocessor;
                                builder.progressiveRendering = request.progressiveRendering;
                                builder.priority = request.priority;
                                builder.resizeOptions = request.resizeOptions;
                                builder.requestListener = request.requestListener;
                                builder.rotationOptions = request.rotationOptions;
                                builder.decodePrefetches = request.decodePrefetches;
                                builder.resizingAllowed = request.resizingAllowed;
                                // The remaining range starts at the last cached index rather than
                                // after it and is open ended: 1000 cached bytes give
                                // 999..Integer.MAX_VALUE.
                                int start = size - 1;
                                Preconditions2.checkNotFalse(start >= 0);
                                builder.bytesRange = new ByteRange(start, Integer.MAX_VALUE);
                                ImageRequestSpec remainingRequest = builder.build();
                                // The new context keeps the original id, listeners, caller
                                // context, priority and flags; only the request changes.
                                SettableRequestContext remainingContext = new SettableRequestContext(remainingRequest, requestContext.id, requestContext.uiComponentId, requestContext.producerListener, requestContext.callerContext, requestContext.lowestPermittedLevel, requestContext.isPrefetch(), requestContext.isIntermediateResultExpected(), requestContext.getPriority(), requestContext.config);
                                // The cached image is passed along together with the narrowed
                                // request.
                                PartialDiskCacheProducer.startNextProducer((PartialDiskCacheProducer) producer, resultConsumer, remainingContext, (CacheKey) listener, image);
                            } else {
                                // The cache covers the whole request, so the origin is tagged as a
                                // partial disk hit and this producer is marked as the final one;
                                // the image is emitted with flag 9 instead of 8.
                                requestContext.putOriginExtra("disk", "partial");
                                eventListener.onUltimateProducerReached(context, "PartialDiskCacheProducer", true);
                                ((ResultConsumerBase) ((ResultInfo) executor)).onNewResult(9, image);
                            }
                        } else {
                            // Cache miss: the finish is reported with a miss and a size of 0, and
                            // the next producer starts with no image.
                            ProducerEventListener eventListener = (ProducerEventListener) consumer;
                            ResultData3 context = (ResultData3) nextProducer;
                            eventListener.onProducerFinish(context, "PartialDiskCacheProducer", PartialDiskCacheProducer.getExtraMap(eventListener, context, false, 0));
                            PartialDiskCacheProducer.startNextProducer((PartialDiskCacheProducer) producer, (ResultInfo) executor, context, (CacheKey) listener, image);
                        }
                    }
                } else {
                    ((ProducerEventListener) consumer).onProducerCancel((ResultData3) nextProducer, "PartialDiskCacheProducer");
                    ((ResultConsumerBase) ((ResultInfo) executor)).onCancellation();
                }
                return null;
        }
    }
}
