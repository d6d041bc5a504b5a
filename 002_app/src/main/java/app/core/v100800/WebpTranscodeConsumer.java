/*
 * Sits between a producer and its consumer in an image pipeline and decides, once per stream,
 * whether encoded results need WebP transcoding. The format of the first non-null result is
 * sniffed and cached in transcodeState; with NO every result passes straight through, otherwise
 * only the final result is handled, either forwarded or, with YES, handed to a TranscodeRunnable
 * on the producer's decoder executor.
 */
package app.core.v100800;

import com.facebook.common.util.TriState;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class WebpTranscodeConsumer extends DelegatingConsumer {

    public final NetworkFetchProducer producer;
    public final ResultData3 producerContext;
    /**
     * Stays UNSET until a result with a recognized format arrives; an UNKNOWN format leaves it
     * UNSET, so the next result is checked again.
     */
    public TriState transcodeState;

    public WebpTranscodeConsumer(NetworkFetchProducer networkFetchProducer, ResultInfo resultInfo, ResultData3 resultData3) {
        super(resultInfo);
        this.producer = networkFetchProducer;
        this.producerContext = resultData3;
        this.transcodeState = TriState.UNSET;
    }

    @Override
    public final void onNewResultImpl(int status, Object result) {
        EncodedImageRef image = (EncodedImageRef) result;
        TriState state = TriState.UNSET;
        if (this.transcodeState == state && image != null) {
            InputStream inputStream = image.getInputStream();
            ImageFormat format;
            try {
                if (false) {
                    throw (IOException) null;
                }
                format = ImageFormatChecker.getImageFormat(inputStream);
            } catch (IOException e) {
                ExceptionUtil.propagate(e);
                throw null;
            }
            if (WebpFormats.isWebp(format)) {
                // Without a WebpSupport.bitmapFactory no transcoding is attempted and results pass
                // through.
                if (WebpSupport.bitmapFactory == null) {
                    state = TriState.NO;
                } else {
                    boolean nativelySupported;
                    // SIMPLE, LOSSLESS, EXTENDED and EXTENDED_WITH_ALPHA count as natively
                    // supported, giving NO; ANIMATED gives YES; any other WebP format throws.
                    if (format != WebpFormats.SIMPLE) {
                        if (format != WebpFormats.LOSSLESS && format != WebpFormats.EXTENDED
                                && format != WebpFormats.EXTENDED_WITH_ALPHA) {
                            if (format != WebpFormats.ANIMATED) {
                                throw new IllegalArgumentException("Image format is not a WebP.");
                            }
                            nativelySupported = false;
                        } else {
                            WebpChecker checker = WebpSupportState.checker;
                            nativelySupported = true;
                        }
                    } else {
                        nativelySupported = true;
                    }
                    // Transcoding is needed only for formats that are not natively supported
                    state = TriState.valueOf(!nativelySupported);
                }
            } else if (format != ImageFormat.UNKNOWN) {
                state = TriState.NO;
            }
            this.transcodeState = state;
        }
        ResultInfo consumer = this.consumer;
        // With NO, intermediate and final results are forwarded as they arrive.
        if (this.transcodeState == TriState.NO) {
            ((BaseConsumer) consumer).deliverResult(status, image);
        } else if (BaseConsumer.isLast(status)) {
            if (this.transcodeState == TriState.YES && image != null) {
                ResultInfo resultConsumer = this.consumer;
                ResultData3 resultData3 = this.producerContext;
                NetworkFetchProducer networkFetchProducer = this.producer;
                EncodedImageRef imageCopy = EncodedImageRef.cloneOrNull(image);
                // The runnable receives the producer, the downstream consumer, the context's
                // listener and the context itself, plus the cloneOrNull result rather than the
                // image itself.
                TranscodeRunnable runnable = new TranscodeRunnable(networkFetchProducer, resultConsumer,
                        ((ProducerContextImpl) resultData3).producerListener, resultData3, "WebpTranscodeProducer",
                        imageCopy, 1);
                ((Executor) networkFetchProducer.imageDecoder).execute(runnable);
            } else {
                ((BaseConsumer) consumer).deliverResult(status, image);
            }
        }
    }
}
