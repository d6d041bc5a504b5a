/*
 * Image pipeline producer whose behaviour depends on producerKind. Kind 0 starts a network fetch
 * through a BaseFetchProducer and gets results back through onNetworkFetchSuccess and
 * propagateIntermediate. Kind 1 puts a PostprocessConsumer between the caller and the upstream
 * producer. Other kinds route results through a WebpTranscodeConsumer. The WebP conversion is done
 * by transcodeStream. Fetched bytes reach consumers through notifyConsumer, which wraps and closes
 * them around each delivery.
 */
package app.core.v100800;

import android.os.SystemClock;

import com.facebook.imagepipeline.image.EncodedImageOrigin;
import com.facebook.imagepipeline.nativecode.WebpTranscoderImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class NetworkFetchProducer implements ImageProducer {
    /**
     * The three Object fields change type with producerKind: for kind 0 they hold the buffer
     * factory, byte array pool and fetcher; for kind 1 the upstream producer, decoder and
     * executor.
     */
    public final Object upstream;
    public final int producerKind;
    public final Object imageDecoder;
    public final Object delegate;

    public NetworkFetchProducer(ImageProducer upstream, ImageProcessor decoder, Executor executor) {
        super();
        this.producerKind = 1;
        Objects.requireNonNull(upstream);
        this.upstream = upstream;
        this.imageDecoder = decoder;
        Objects.requireNonNull(executor);
        this.delegate = executor;
    }

    public NetworkFetchProducer(ByteBufferFactory bufferFactory, ByteArrayPool byteArrayPool, BaseFetchProducer networkFetcher) {
        super();
        this.producerKind = 0;
        this.upstream = bufferFactory;
        this.imageDecoder = byteArrayPool;
        this.delegate = networkFetcher;
    }

    /**
     * Reads the format from the stream and writes a transcoded copy into dst, updating
     * buf.imageFormat to match the output.
     */
    public static void transcodeStream(EncodedImageData buf, ByteBufferOutputStream dst) {
        InputStream in = buf.getInputStream();
        Objects.requireNonNull(in);
        ImageFormat fmt;
        try {
            fmt = ImageFormatChecker.getImageFormat(in);
        } catch (IOException e) {
            // propagate() never returns
            ExceptionUtils.propagate(e);
            throw null;
        }
        // Simple and extended WebP become JPEG; the alpha-capable variants below become PNG so
        // transparency is kept.
        if (fmt == ImageFormats.WEBP_SIMPLE || fmt == ImageFormats.WEBP_EXTENDED) {
            WebpTranscoderHolder.INSTANCE.getClass();
            WebpTranscoderImpl.transcodeToJpeg(in, dst);
            buf.imageFormat = ImageFormats.JPEG;
            return;
        }
        if (fmt == ImageFormats.WEBP_LOSSLESS || fmt == ImageFormats.WEBP_EXTENDED_WITH_ALPHA) {
            WebpTranscoderHolder.INSTANCE.getClass();
            WebpTranscoderImpl.transcodeToPng(in, dst);
            buf.imageFormat = ImageFormats.PNG;
        } else {
            // Any non-WebP format is rejected, so callers must check the format before asking for
            // transcoding.
            throw new IllegalArgumentException("Wrong image format");
        }
    }

    /**
     * Status is 1 for the final result and 0 for an intermediate one, as passed by the two callers
     * below.
     */
    public static void notifyConsumer(ByteBufferOutputStream ms, int status, ImageConsumer info, ImageRequestContext obj) {
        CloseableRef returnOut = RefUtils.wrap(ms.toByteBuffer());
        EncodedImageData buf = null;
        try {
            buf = new EncodedImageData(returnOut);
            buf.source = null;
            buf.parseMetadata();
            EncodedImageOrigin encodedImageOrigin = EncodedImageOrigin.NOT_SET;
            obj.getClass();
            ((BaseConsumer) info).onNewResult(status, buf);
        } finally {
            // Both the image and the buffer reference are closed even if onNewResult throws.
            EncodedImageData.closeSafely(buf);
            RefUtils.close(returnOut);
        }
    }

    @Override
    public final void produceResults(ImageConsumer obj, ImageRequestContext info) {
        int type = this.producerKind;
        Object fetcherObj = this.delegate;
        switch (type) {
            // The producer start is reported before the fetch begins, and the ResultSender routes
            // fetch results back to this producer.
            case 0:
                BaseProducerContext listener = (BaseProducerContext) info;
                ProducerListener requestListener = listener.producerListener;
                requestListener.onProducerStart(info, "NetworkFetchProducer");
                BaseFetchProducer baseFetchProducer = (BaseFetchProducer) fetcherObj;
                FetchState state = baseFetchProducer.createFetchState(obj, info);
                ResultSender callback = new ResultSender(this, state, 13);
                baseFetchProducer.fetch(state, callback);
                break;
            // Results from the upstream producer pass through the forwarder into the postprocess
            // consumer before reaching the caller.
            case 1:
                BaseProducerContext listener2 = (BaseProducerContext) info;
                ProducerListener requestListener2 = listener2.producerListener;
                RequestConfig config = listener2.imageRequest.config;
                PostprocessConsumer consumer = new PostprocessConsumer(this, obj, requestListener2, config, info);
                PostprocessForwarder forwarder = new PostprocessForwarder(this, consumer);
                ImageProducer innerProducer = (ImageProducer) this.upstream;
                innerProducer.produceResults(forwarder, info);
                break;
            default:
                WebpTranscodeConsumer webpConsumer = new WebpTranscodeConsumer(this, obj, info);
                ((ImageProducer) fetcherObj).produceResults(webpConsumer, info);
                break;
        }
    }


    /**
     * Used with kind 0 only, since delegate is cast to BaseFetchProducer.
     */
    public final void onNetworkFetchSuccess(ByteBufferOutputStream mins, FetchState fetchState) {
        int mbytesReceived = mins.size;
        ProducerListener requestListener = fetchState.getListener();
        ImageRequestContext obj = fetchState.context;
        boolean requiresExtraMap = requestListener.requiresExtraMap(obj, "NetworkFetchProducer");
        BaseFetchProducer baseFetchProducer = (BaseFetchProducer) delegate;

        // The fetcher's extra map is requested only when the listener wants one; otherwise null is
        // reported.
        Map extraMap = requiresExtraMap ? baseFetchProducer.getExtraMap(fetchState, mbytesReceived) : null;
        ProducerListener listener = fetchState.getListener();
        listener.onProducerFinishWithSuccess(obj, "NetworkFetchProducer", extraMap);
        listener.onUltimateProducerReached(obj, "NetworkFetchProducer", true);
        BaseProducerContext obj2 = (BaseProducerContext) obj;
        String result = "network";
        // The origin is marked "network" before delivery, so the consumer sees it with the final
        // result.
        obj2.setOrigin(result);
        notifyConsumer(mins, 1, fetchState.consumer, obj2);
    }

    public final void propagateIntermediate(ByteBufferOutputStream mins, FetchState fetchState) {
        long nowMs = SystemClock.uptimeMillis();
        ImageRequestContext obj = fetchState.context;

        boolean intermediateAllowed = ((BaseProducerContext) obj).isIntermediateResultExpected();

        BaseFetchProducer baseFetchProducer = (BaseFetchProducer) delegate;
        // Intermediate results go out only when the request expects them and the fetcher allows
        // it.
        if (intermediateAllowed && baseFetchProducer.shouldPropagate(fetchState)) {
            long lastTime = fetchState.lastIntermediateTime;
            long updThreshold = 100;
            long diff = nowMs - lastTime;
            // At most one intermediate result per 100 ms of uptime: with the last one at 1000, a
            // call at 1050 is dropped and a call at 1100 is sent and becomes the new time.
            if (diff >= updThreshold) {
                fetchState.lastIntermediateTime = nowMs;
                ProducerListener listener = fetchState.getListener();
                ImageRequestContext obj2 = fetchState.context;
                listener.onIntermediateResult(obj2);
                notifyConsumer(mins, 0, fetchState.consumer, obj2);
            }
        }
    }
}
