/*
 * Forwards every sample write and format to a SampleQueue, then on each sample's metadata drains
 * the queued samples, decodes each one as an event message and posts matching DASH events to the
 * EmsgHandler's Handler. Only events with scheme urn:mpeg:dash:event:2012, value 1, 2 or 3 and
 * message data that parses as an xs:dateTime are posted. A zero duration with a zero id posts
 * message 1; any other event posts message 2 carrying the sample time and the parsed time. After
 * draining, all samples in the metadata queue are discarded so the queue does not grow.
 */
package app.core.v100800;

import android.os.Handler;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;
import java.nio.Buffer;

public final class EmsgTrackOutput implements SampleOutput {
    public final SampleQueue extractor;
    public final SampleBuffer sampleHolder;
    public final FormatHolder scratch;

    public final EmsgHandler emsgHandler;

    public EmsgTrackOutput(EmsgHandler emsgHandler, SampleQueue extractor) {
        this.emsgHandler = emsgHandler;
        this.extractor = extractor;
        // The same scratch format holder and sample buffer are reused for every read in
        // onSampleMetadata.
        this.scratch = new FormatHolder();
        this.sampleHolder = new SampleBuffer();
    }

    @Override
    public final int writeSampleData(BufferedInput bufferedInput, int i, boolean z) throws IOException, InterruptedException {
        return this.extractor.writeSampleData(bufferedInput, i, z);
    }

    @Override
    public final void onFormat(Format2 format) {
        this.extractor.onFormat(format);
    }

    @Override
    public final void writeSampleBytes(int i, AmfReader amfReader) {
        this.extractor.writeSampleBytes(i, amfReader);
    }

    @Override
    public final void onSampleMetadata(long j, int i, int i2, int i3, SampleCryptoData cryptoData) {
        this.extractor.onSampleMetadata(j, i, i2, i3, cryptoData);
        while (this.extractor.metadataQueue.hasNextSample()) {
            SampleBuffer sampleHolder = this.sampleHolder;
            sampleHolder.clear();
            SampleBuffer readBuffer = null;
            // Only a read result of -4 gives a sample to decode; any other result skips it and the
            // loop checks the queue again.
            if (this.extractor.read(this.scratch, sampleHolder, false, false, 0L) == -4) {
                ((Buffer) sampleHolder.data).flip();
                readBuffer = sampleHolder;
            }
            if (readBuffer != null) {
                long j2 = sampleHolder.timeUs;
                // Only the first decoded entry is used, and it is cast to EventMessage.
                EventMessage event = (EventMessage) this.emsgHandler.decoder.decode(sampleHolder).entries[0];
                if ("urn:mpeg:dash:event:2012".equals(event.schemeIdUri) && ("1".equals(event.value) || "2".equals(event.value) || "3".equals(event.value))) {
                    long epochMilliseconds = -9223372036854775807L;
                    try {
                        // The message bytes become a String with the platform default charset
                        // before the date-time parse.
                        epochMilliseconds = TimeUtils.parseXsDateTime(new String(event.messageData));
                    } catch (ParserException e) {
                        // an unparsable time leaves the unset value and the event is skipped
                    }
                    if (epochMilliseconds != -9223372036854775807L) {
                        long j4 = event.duration;
                        EmsgHandler owner = this.emsgHandler;
                        if (j4 == 0 && event.id == 0) {
                            Handler handler = owner.handler;
                            handler.sendMessage(handler.obtainMessage(1));
                        } else {
                            EmsgEventInfo info = new EmsgEventInfo(j2, epochMilliseconds);
                            Handler handler = owner.handler;
                            handler.sendMessage(handler.obtainMessage(2, info));
                        }
                    }
                }
            }
        }
        SampleQueue extractor = this.extractor;
        SampleMetadataQueue metadataQueue = extractor.metadataQueue;
        long discardPosition;
        // Length and discard happen under the queue's lock so no sample can be added between them;
        // an empty queue gives -1 as the discard position.
        synchronized (metadataQueue) {
            int length = metadataQueue.length;
            if (length == 0) {
                discardPosition = -1L;
            } else {
                discardPosition = metadataQueue.discardSamples(length);
            }
        }
        extractor.discardTo(discardPosition);
    }
}
