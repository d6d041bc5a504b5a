/*
 * Handles the end of a disk cache lookup task and reports the outcome to the producer listener. A
 * hit goes to the consumer as the final result, with progress 1.0 and origin "disk". A miss or a
 * failure falls through to the producer's input producer with the same consumer and context. A
 * cancellation cancels the consumer.
 */
package app.core.v100800;

import java.util.concurrent.CancellationException;

public final class DiskCacheContinuation implements Continuation {
    public final DiskCacheProducer producer;
    public final ProducerListener listener;
    public final ResultData3 context;
    public final ResultInfo consumer;

    public DiskCacheContinuation(
          DiskCacheProducer producer, ProducerListener listener, ResultData3 context, ResultInfo consumer) {
        this.producer = producer;
        this.listener = listener;
        this.context = context;
        this.consumer = consumer;
    }

    @Override
    public final Object onFinished(Task task) {
        // A failure caused by cancellation is reported as a cancellation
        if (!task.isCancelled() && (!task.isFaulted() || !(task.getError() instanceof CancellationException))) {
            // A task that was neither cancelled nor failed by cancellation is either a normal
            // result or a failure with some other error.
            if (!task.isFaulted()) {
                String producerName = "DiskCacheProducer";
                EncodedImage image = (EncodedImage) task.getResult();
                if (image != null) {
                    // The extra map records whether the cache hit and the encoded size. A miss
                    // passes false and a size of 0.
                    this.listener.onProducerSuccess(this.context, producerName,
                        DiskCacheProducer.getExtraMap(this.listener, this.context, true, image.getSize()));
                    this.listener.onUltimateProducerReached(this.context, producerName, true);
                    ((BaseProducerContext) this.context).setOrigin("disk");
                    ((BaseConsumer) this.consumer).onProgressUpdate(1.0f);
                    ((BaseConsumer) this.consumer).onNewResult(1, image);
                    // The image is closed right after the consumer has been handed it.
                    image.close();
                } else {
                    this.listener.onProducerSuccess(this.context, producerName,
                        DiskCacheProducer.getExtraMap(this.listener, this.context, false, 0));
                    // On a miss, the request moves down the chain to inputProducer.
                    this.producer.inputProducer.onResult(this.consumer, this.context);
                }
            } else {
                this.listener.onProducerFailure(this.context, "DiskCacheProducer", task.getError(), null);
                // A failed lookup does not end the request: it is reported, and the request still
                // goes to inputProducer.
                this.producer.inputProducer.onResult(this.consumer, this.context);
            }
        } else {
            this.listener.onProducerCancellation(this.context, "DiskCacheProducer");
            ((BaseConsumer) this.consumer).onCancellation();
        }
        // Every branch returns null, so the continuation gives no value to the next task.
        return null;
    }
}
