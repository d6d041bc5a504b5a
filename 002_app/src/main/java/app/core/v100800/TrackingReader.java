/*
 * A progressive decoder that, for JPEG input, passes an update on only when the scan parser has
 * found a scan past the last one it accepted. getIntendedLength reports the end offset of the best
 * scan. getQualityInfo reports that scan's number as the quality, marks it good enough when it is
 * zero or more, and never marks it full.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;

public final class TrackingReader extends ProgressiveDecoder {
    public int lastSize;
    public final ScanParser header;
    public final ScanConfig tracker;

    public TrackingReader(DecodeProducer decodeProducer, ResultInfo resultInfo, ResultData3 resultData3, ScanParser scanParser, ScanConfig scanConfig, boolean z, int i) {
        super(decodeProducer, resultInfo, resultData3, z, i);
        this.header = scanParser;
        scanConfig.getClass();
        this.tracker = scanConfig;
        this.lastSize = 0;
    }

    @Override
    public final int getIntendedLength(ImageData imageData) {
        return this.header.bestScanEndOffset;
    }

    @Override
    public final ScanQuality getQualityInfo() {
        int i = this.header.bestScanNumber;
        this.tracker.settings.getClass();
        boolean goodEnough = i >= 0;
        ScanQuality scanQuality = new ScanQuality();
        scanQuality.quality = i;
        scanQuality.goodEnough = goodEnough;
        scanQuality.full = false;
        return scanQuality;
    }

    /**
     * updateJob runs before any check, and its result is returned unless the JPEG scan checks
     * fail; non-JPEG data and updates that skip the checks pass straight through.
     */
    @Override
    public final synchronized boolean updateDecodeJob(ImageData imageData, int i) {
        boolean z;
        z = this.jobScheduler.updateJob(imageData, i);
        // Scan checks run only for non-last or flag-8 updates that lack flag 4 and carry valid image
        // data.
        if ((!ConsumerFlags.isLast(i) || ConsumerFlags.hasFlag(i, 8)) && !ConsumerFlags.hasFlag(i, 4) && ImageData.isValid(imageData)) {
            imageData.parseMetadata();
            if (imageData.format == ImageFormats.JPEG) {
                // If the parser does not accept the new data, the update is held back.
                if (!this.header.parseMoreData(imageData)) {
                    return false;
                }
                int i2 = this.header.bestScanNumber;
                if (i2 > this.lastSize) {
                    int i3 = Integer.MAX_VALUE;
                    this.tracker.settings.getClass();
                    // Collections.EMPTY_LIST is always empty, so the next wanted scan is
                    // lastSize+1; with lastSize 2, a best scan of 3 is accepted and becomes the
                    // new lastSize, while a best scan of 2 returns false.
                    List emptyList = Collections.EMPTY_LIST;
                    if (emptyList == null || emptyList.isEmpty()) {
                        i3 = this.lastSize + 1;
                    } else {
                        // Next scan to decode is the first listed one above the last decoded scan
                        for (int i4 = 0; i4 < emptyList.size(); i4++) {
                            if (((Integer) emptyList.get(i4)).intValue() > this.lastSize) {
                                i3 = ((Integer) emptyList.get(i4)).intValue();
                                break;
                            }
                        }
                    }
                    // Reading the end marker also lets the update through when the wanted scan was
                    // not reached, so the final data is not held back.
                    if (i2 >= i3 || this.header.endMarkerRead) {
                        this.lastSize = i2;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return z;
    }
}
