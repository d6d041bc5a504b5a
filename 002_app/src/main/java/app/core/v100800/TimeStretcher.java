/*
 * Changes the tempo of interleaved 16-bit audio and, through resampling, its pitch. processStretch
 * consumes the frames waiting in inputBuffer. When speed/rate differs from 1, it finds each
 * block's pitch period with findBestPeriod, using a coarse search on averaged data and then
 * refining it. It then removes or repeats one period at a time with crossfadeInto, copying
 * skipCount frames unchanged between edits; otherwise it copies the input straight across. When
 * samplesPerFrame times rate is not 1, the frames produced in that call are resampled by linear
 * interpolation, with tempBuffer carrying one frame between calls. Counts are in frames, with
 * channels samples per frame.
 */
package app.core.v100800;

import java.util.Arrays;

public final class TimeStretcher {
    /**
     * Target rate for the coarse period search. Sample rates above 4000 are averaged down by
     * sampleRate/4000, so 44100 gives a factor of 11.
     */
    private static final int AMDF_FREQUENCY = 4000;
    /**
     * Two maximum periods of frames, the span findBestPeriod reads from one start point; 44100
     * gives 678 * 2 = 1356.
     */
    public final int bufferLength;
    public final int channels;
    /**
     * Holds one averaged value per frame group for the period search; there is never more than one
     * value per frame, so bufferLength entries suffice.
     */
    public final short[] correlationBuffer;
    /**
     * Frames waiting in inputBuffer; after a stretching pass fewer than bufferLength remain.
     */
    public int inputCount;
    public short[] inputBuffer;
    /**
     * Raw period estimate from the previous search, or 0 before the first one.
     */
    public int lastPeriod;
    public final int maxPeriod;
    public final int minPeriod;
    /**
     * Frames ready in outputBuffer.
     */
    public int outputCount;
    public short[] outputBuffer;
    /**
     * Frames in tempBuffer still to be resampled; the last one is kept between calls.
     */
    public int pendingOutputCount;
    /**
     * Resampler counters in scaled rate units; both return to 0 each time phaseIndex reaches the
     * scaled original rate.
     */
    public int phaseIndex;
    public int phaseSample;
    /**
     * Smallest average difference from the previous search, compared with the new one to judge
     * stability.
     */
    public int previousRatioUnit;
    /**
     * Smallest average difference per sample found by the last findBestPeriod.
     */
    public int periodRatio;
    public final float rate;
    public short[] tempBuffer;
    public final int sampleRate;
    public final float samplesPerFrame;
    /**
     * Largest average difference per sample found by the last findBestPeriod.
     */
    public int secondaryRatio;
    /**
     * Input frames still owed a verbatim copy before the next period edit.
     */
    public int skipCount;
    public final float speed;

    public TimeStretcher(int sampleRate, int channels, float speed, float rate, int frameRate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.rate = rate;
        // Ratio of sampleRate to frameRate; multiplied by rate, it gives the resampling factor
        // used in processStretch.
        this.samplesPerFrame = (float) sampleRate / frameRate;
        // Period limits in frames for tones from 400 down to 65 cycles per second of sampleRate;
        // 44100 gives 110 and 678.
        this.minPeriod = sampleRate / 400;
        this.maxPeriod = sampleRate / 65;
        this.bufferLength = this.maxPeriod * 2;
        this.correlationBuffer = new short[this.bufferLength];
        this.inputBuffer = new short[this.bufferLength * channels];
        this.outputBuffer = new short[this.bufferLength * channels];
        this.tempBuffer = new short[this.bufferLength * channels];
    }

    /**
     * Appends frames from samples, starting at frame startFrame, to the end of outputBuffer,
     * growing it first.
     */
    public final void appendSamples(short[] samples, int startFrame, int frames) {
        this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputCount, frames);
        System.arraycopy(samples, startFrame * this.channels, this.outputBuffer, this.outputCount * this.channels, this.channels * frames);
        this.outputCount += frames;
    }

    /**
     * Returns the same array when usedFrames plus extraFrames fit. Otherwise it returns a copy
     * sized at 1.5 times the old frame capacity plus extraFrames: 1356 frames with 1300 used and
     * 100 more gives 2134. Callers must keep the returned array.
     */
    public final short[] ensureCapacity(short[] buffer, int usedFrames, int extraFrames) {
        int capacity = buffer.length / this.channels;
        if (usedFrames + extraFrames > capacity) {
            return Arrays.copyOf(buffer, (extraFrames + ((capacity * 3) / 2)) * this.channels);
        }
        return buffer;
    }

    /**
     * Tries each period from minPeriod to maxPeriod and sums absolute differences between one
     * period of samples and the next. It reads up to 2 * maxPeriod values from offset, which is
     * why callers wait for a full bufferLength window. minPeriod must not exceed maxPeriod, so
     * that bestPeriod is nonzero by the end.
     */
    public final int findBestPeriod(short[] samples, int offset, int minPeriod, int maxPeriod) {
        int start = offset * this.channels;
        int minDiff = 1;
        int bestPeriod = 0;
        int bestDiff = 255;
        int secondDiff = 0;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            int totalDiff = 0;
            for (int i = 0; i < period; i++) {
                totalDiff += Math.abs(samples[start + i] - samples[start + period + i]);
            }
            // Compares averages without dividing: totalDiff/period against minDiff/bestPeriod.
            // With bestPeriod 0, the first period always wins. Example: a best of 500 over 100
            // against 480 over 120 gives 48000 < 60000, so 120 becomes best.
            if (totalDiff * bestPeriod < minDiff * period) {
                minDiff = totalDiff;
                bestPeriod = period;
            }
            // Tracks the period with the largest average difference in the same way; since
            // secondDiff starts at 0, any nonzero sum replaces it.
            if (totalDiff * bestDiff > secondDiff * period) {
                secondDiff = totalDiff;
                bestDiff = period;
            }
        }
        this.periodRatio = minDiff / bestPeriod;
        this.secondaryRatio = secondDiff / bestDiff;
        return bestPeriod;
    }

    /**
     * Works through all buffered input in one call. Only output appended during this call, counted
     * from originalBufferSize, is resampled afterwards.
     */
    public final void processStretch() {
        int offset;
        int period;
        int originalBufferSize = this.outputCount;
        // slowdown is input frames consumed per output frame produced by the period edits;
        // pitchRatio is the resampling factor.
        float slowdown = this.speed / this.rate;
        float pitchRatio = this.samplesPerFrame * this.rate;
        double speedRatio = slowdown;
        int originalSampleRate = this.sampleRate;
        int quality = this.sampleRate;
        int bufferSize = this.bufferLength;
        // Within 1e-5 of 1, no period editing is done and all input is copied to output as is.
        if (speedRatio > 1.00001d || speedRatio < 0.99999d) {
            int frameCount = this.inputCount;
            // A full window is needed before searching; below that, input waits for a later call.
            if (frameCount >= bufferSize) {
                int position = 0;
                do {
                    // Frames owed a straight copy are passed through first, at most one window per
                    // pass.
                    if (this.skipCount > 0) {
                        int framesToCopy = Math.min(bufferSize, this.skipCount);
                        appendSamples(this.inputBuffer, position, framesToCopy);
                        this.skipCount -= framesToCopy;
                        position += framesToCopy;
                    } else {
                        short[] samples = this.inputBuffer;
                        // Downsampling factor for the coarse search: 44100 gives 11, and 4000 or
                        // less gives 1.
                        if (quality > AMDF_FREQUENCY) {
                            offset = quality / AMDF_FREQUENCY;
                        } else {
                            offset = 1;
                        }
                        int maxPeriod = this.maxPeriod;
                        int minPeriod = this.minPeriod;
                        // Mono data at factor 1 is searched directly on the input.
                        if (this.channels == 1 && offset == 1) {
                            period = findBestPeriod(samples, position, minPeriod, maxPeriod);
                        } else {
                            // Coarse search on averaged samples, then refine around the result
                            computeAverages(samples, position, offset);
                            // The limits shrink by the same factor, so 110..678 becomes 10..61 at
                            // factor 11.
                            int reducedMinPeriod = minPeriod / offset;
                            int reducedMaxPeriod = maxPeriod / offset;
                            int reducedOffset = findBestPeriod(this.correlationBuffer, 0, reducedMinPeriod, reducedMaxPeriod);
                            if (offset != 1) {
                                int approxPeriod = reducedOffset * offset;
                                // Refinement covers four coarse steps on each side; a coarse
                                // result of 20 at factor 11 gives 176..264. Each side is narrowed
                                // only when it stays inside the original limits.
                                int margin = offset * 4;
                                int lowerBound = approxPeriod - margin;
                                int upperBound = approxPeriod + margin;
                                if (lowerBound >= minPeriod) {
                                    minPeriod = lowerBound;
                                }
                                if (upperBound <= maxPeriod) {
                                    maxPeriod = upperBound;
                                }
                                // Mono data refines on the raw input; more channels refine on
                                // per-frame channel averages.
                                if (this.channels == 1) {
                                    reducedOffset = findBestPeriod(samples, position, minPeriod, maxPeriod);
                                } else {
                                    computeAverages(samples, position, 1);
                                    reducedOffset = findBestPeriod(this.correlationBuffer, 0, minPeriod, maxPeriod);
                                }
                            }
                            period = reducedOffset;
                        }
                        int ratio = this.periodRatio;
                        int secondaryRatio = this.secondaryRatio;
                        int lastPeriod = this.lastPeriod;
                        // The raw estimate is what gets remembered, even when the older period is
                        // used below.
                        int foundPeriod = period;
                        // Keep the previous period when the new estimate looks unreliable
                        if (ratio != 0 && lastPeriod != 0 && secondaryRatio <= ratio * 3 && ratio * 2 > this.previousRatioUnit * 3) {
                            period = lastPeriod;
                        }
                        this.previousRatioUnit = ratio;
                        this.lastPeriod = foundPeriod;
                        // Speed-up: one period is merged into newFrames crossfaded frames, and
                        // skipFrames more are copied later. Slowdown 1.5 with period 100 gives 100
                        // crossfaded and 100 owed, 200 out for 300 in.
                        if (speedRatio > 1.0d) {
                            short[] in = this.inputBuffer;
                            int newFrames = period;
                            int skipFrames = 0;
                            // From slowdown 2 upward nothing is owed and the crossfade shortens
                            // instead; slowdown 3 with period 100 gives 50 out for 150 in.
                            if (slowdown >= 2.0f) {
                                newFrames = (int) (period / (slowdown - 1.0f));
                            } else {
                                skipFrames = (int) (((2.0f - slowdown) * period) / (slowdown - 1.0f));
                            }
                            this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputCount, newFrames);
                            // Fades from the frames at position into those one period later, so a
                            // period disappears without a hard edge.
                            crossfadeInto(newFrames, this.channels, this.outputBuffer, this.outputCount, in, position, in, position + period);
                            this.outputCount += newFrames;
                            position += period + newFrames;
                            this.skipCount += skipFrames;
                        } else {
                            // Slow-down: a period is copied and then replayed through a crossfade.
                            // Slowdown 0.75 with period 100 emits 200 frames, consumes 100 and
                            // owes 200 copies, so 400 out for 300 in.
                            short[] in = this.inputBuffer;
                            int skipFrames = 0;
                            int newFrames = period;
                            // Below 0.5 the crossfade shortens and nothing is owed; 0.25 with
                            // period 100 gives 133 out for 33 in.
                            if (slowdown < 0.5f) {
                                newFrames = (int) ((period * slowdown) / (1.0f - slowdown));
                            } else {
                                skipFrames = (int) (((2.0f * slowdown) - 1.0f) * period / (1.0f - slowdown));
                            }
                            this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputCount, period + newFrames);
                            System.arraycopy(in, position * this.channels, this.outputBuffer, this.outputCount * this.channels, period * this.channels);
                            // Fades from the frames one period ahead back into those at position,
                            // so the same stretch plays twice with a smooth join.
                            crossfadeInto(newFrames, this.channels, this.outputBuffer, this.outputCount + period, in, position + period, in, position);
                            this.outputCount += period + newFrames;
                            position += newFrames;
                            this.skipCount += skipFrames;
                        }
                    }
                } while (position + bufferSize <= frameCount);
                // The loop stops once a full window no longer fits, and the leftover frames move
                // to the front of inputBuffer.
                int remainingFrames = this.inputCount - position;
                short[] in = this.inputBuffer;
                System.arraycopy(in, position * this.channels, in, 0, remainingFrames * this.channels);
                this.inputCount = remainingFrames;
            }
        } else {
            appendSamples(this.inputBuffer, 0, this.inputCount);
            this.inputCount = 0;
        }
        // Resampling runs only when this call produced new output.
        if (pitchRatio != 1.0f && this.outputCount != originalBufferSize) {
            int newSampleRate = (int) (originalSampleRate / pitchRatio);
            // Both rates are halved together until each is at most 16384, keeping the products
            // with the phase counters in int range. Example: 44100 at pitchRatio 1.5 gives 29400,
            // then 14700 and 22050, then 7350 and 11025.
            while (newSampleRate > 16384 || originalSampleRate > 16384) {
                newSampleRate /= 2;
                originalSampleRate /= 2;
            }
            // Frames made in this call move to tempBuffer after any carried frame, and outputCount
            // drops back to its value on entry.
            int originalFrameCount = this.outputCount - originalBufferSize;
            this.tempBuffer = ensureCapacity(this.tempBuffer, this.pendingOutputCount, originalFrameCount);
            System.arraycopy(this.outputBuffer, originalBufferSize * this.channels, this.tempBuffer, this.pendingOutputCount * this.channels, originalFrameCount * this.channels);
            this.outputCount = originalBufferSize;
            this.pendingOutputCount += originalFrameCount;
            int frame = 0;
            while (true) {
                int current = frame;
                // The last pending frame has no right neighbour yet, so it is held for the next
                // call.
                if (current < this.pendingOutputCount - 1) {
                    // Linear interpolation between neighbouring frames to resample
                    while (true) {
                        int nextPhase = this.phaseIndex + 1;
                        // Emits output frames while the next input step lies beyond the current
                        // output position, each one between frames current and current + 1.
                        if (nextPhase * newSampleRate > this.phaseSample * originalSampleRate) {
                            this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputCount, 1);
                            for (int ch = 0; ch < this.channels; ch++) {
                                short[] out = this.outputBuffer;
                                int outIndex = (this.outputCount * this.channels) + ch;
                                short sample = this.tempBuffer[(current * this.channels) + ch];
                                short nextSample = this.tempBuffer[(this.channels * current) + ch + this.channels];
                                int sourcePosition = this.phaseSample * originalSampleRate;
                                int targetPosition = newSampleRate * (this.phaseIndex + 1);
                                // The weights are the distances to the two neighbours, divided by
                                // newSampleRate: a point a quarter of the way along gives 0.75 of
                                // sample plus 0.25 of nextSample.
                                out[outIndex] = (short) (((sample * (targetPosition - sourcePosition)) + (nextSample * (sourcePosition - (newSampleRate * this.phaseIndex)))) / (targetPosition - (newSampleRate * this.phaseIndex)));
                            }
                            this.phaseSample++;
                            this.outputCount++;
                        } else {
                            this.phaseIndex = nextPhase;
                            // After originalSampleRate input steps, exactly newSampleRate frames
                            // must have been emitted; both counters then restart.
                            if (this.phaseIndex == originalSampleRate) {
                                this.phaseIndex = 0;
                                Preconditions2.checkState(this.phaseSample == newSampleRate);
                                this.phaseSample = 0;
                            }
                            frame = current + 1;
                            break;
                        }
                    }
                } else {
                    // Moves the single unconsumed frame to index 0.
                    int consumed = this.pendingOutputCount - 1;
                    if (consumed != 0) {
                        short[] pending = this.tempBuffer;
                        System.arraycopy(pending, consumed * this.channels, pending, 0, (this.pendingOutputCount - consumed) * this.channels);
                        this.pendingOutputCount -= consumed;
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Averages blocks of frames, as many as the third argument, across all channels from frame
     * offset into correlationBuffer. Stereo at factor 11 averages 22 samples into each of 1356/11
     * = 123 entries.
     */
    public final void computeAverages(short[] audio, int offset, int channels) {
        int samples = this.bufferLength / channels;
        int samplesPerBlock = this.channels * channels;
        int start = offset * this.channels;
        for (int block = 0; block < samples; block++) {
            int temp = 0;
            for (int j = 0; j < samplesPerBlock; j++) {
                temp += audio[(block * samplesPerBlock) + start + j];
            }
            this.correlationBuffer[block] = (short) (temp / samplesPerBlock);
        }
    }

    /**
     * Writes frameCount frames per channel that ramp linearly from src1 to src2. Frame k is (src1
     * * (n - k) + src2 * k) / n, so the first frame equals src1 and each step moves the weight by
     * 1/n. A count of 0 writes nothing.
     */
    public static void crossfadeInto(int frameCount, int channels, short[] dst, int dstOffset, short[] src1, int offset1, short[] src2, int offset2) {
        for (int c = 0; c < channels; c++) {
            int dstIndex = (dstOffset * channels) + c;
            int index1 = (offset1 * channels) + c;
            int index2 = (offset2 * channels) + c;
            for (int steps = 0; steps < frameCount; steps++) {
                dst[dstIndex] = (short) (((src1[index1] * (frameCount - steps)) + (src2[index2] * steps)) / frameCount);
                dstIndex += channels;
                index1 += channels;
                index2 += channels;
            }
        }
    }
}
