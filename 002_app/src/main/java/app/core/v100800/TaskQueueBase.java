/*
 * Manages a fixed pool of input buffers and a small queue of output buffers for a decoder whose
 * subclasses supply decodeInput, hasOutput and createSample. Callers acquire one input at a time,
 * fill it and hand it back through recycle, which stamps a sequence number and queues it.
 * setDuration sets the current time, and poll decodes queued inputs whose timestamps have been
 * reached, filling a ready output. flush returns all queued and in-use inputs to the pool.
 */
package app.core.v100800;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class TaskQueueBase implements DurationCallback {
    public InputBuffer current;
    public long currentTime;
    /**
     * Ten preallocated input buffers; acquire returns null once all are in use or pending.
     */
    public final ArrayDeque freeItems = new ArrayDeque();
    public final PriorityQueue pending;
    /**
     * Two output buffers; poll returns null at once when none remain.
     */
    public final ArrayDeque readyItems;
    /**
     * Next sequence number stamped on queued inputs; flush resets it to 0.
     */
    public long sequence;

    public abstract Sample createSample();

    public abstract void decodeInput(InputBuffer inputBuffer);

    public abstract boolean hasOutput();

    public TaskQueueBase() {
        for (int i = 0; i < 10; i++) {
            this.freeItems.add(new InputBuffer(0));
        }
        this.readyItems = new ArrayDeque();
        for (int i2 = 0; i2 < 2; i2++) {
            this.readyItems.add(new OutputBuffer(this, 0));
        }
        this.pending = new PriorityQueue();
    }

    @Override
    public final void setDuration(long j) {
        this.currentTime = j;
    }

    @Override
    public final void recycle(DecodeBuffer buffer) {
        boolean z = true;
        // Only the buffer handed out by acquire may be returned; any other buffer fails
        // Guards.checkArgument.
        if (buffer != this.current) {
            z = false;
        }
        Guards.checkArgument(z);
        // Buffers with the Integer.MIN_VALUE flag go straight back to the pool without being
        // queued.
        if (buffer.hasFlag(Integer.MIN_VALUE)) {
            InputBuffer inputBuffer = this.current;
            inputBuffer.clear();
            this.freeItems.add(inputBuffer);
        } else {
            InputBuffer inputBuffer2 = this.current;
            long j = this.sequence;
            this.sequence = 1 + j;
            // Numbers are assigned in queue order, so the first buffer queued after a flush gets
            // 0.
            inputBuffer2.sequenceNumber = j;
            this.pending.add(inputBuffer2);
        }
        this.current = null;
    }

    @Override
    public final Object poll() {
        if (this.readyItems.isEmpty()) {
            return null;
        }
        // Only inputs due at or before currentTime are handled. Example: with currentTime 5000 and
        // pending timestamps 3000 and 7000, the 3000 input is handled and the 7000 one stays
        // queued.
        while (!this.pending.isEmpty() && ((InputBuffer) this.pending.peek()).timeUs <= this.currentTime) {
            InputBuffer inputBuffer = (InputBuffer) this.pending.poll();
            // An input with flag 4 yields an output marked with flag 4 and no sample, ending this
            // poll.
            if (inputBuffer.hasFlag(4)) {
                DecodedOutput outputBuffer = (DecodedOutput) this.readyItems.pollFirst();
                outputBuffer.flags |= 4;
                inputBuffer.clear();
                this.freeItems.add(inputBuffer);
                return outputBuffer;
            }
            decodeInput(inputBuffer);
            if (hasOutput()) {
                Sample createSample = createSample();
                // An output is filled only when decoding produced one and the input lacks the
                // Integer.MIN_VALUE flag; both time fields get the input timestamp.
                if (!inputBuffer.hasFlag(Integer.MIN_VALUE)) {
                    DecodedOutput outputBuffer2 = (DecodedOutput) this.readyItems.pollFirst();
                    long j = inputBuffer.timeUs;
                    outputBuffer2.timeUs = j;
                    outputBuffer2.inner = createSample;
                    outputBuffer2.offsetUs = j;
                    inputBuffer.clear();
                    this.freeItems.add(inputBuffer);
                    return outputBuffer2;
                }
            }
            // Inputs that yield no output are returned to the pool, and the loop moves on to the
            // next due input.
            inputBuffer.clear();
            this.freeItems.add(inputBuffer);
        }
        return null;
    }

    @Override
    public final Object acquire() {
        InputBuffer inputBuffer;
        // Only one input may be outstanding; a second acquire before recycle fails the state
        // check.
        Guards.checkState(this.current == null);
        if (this.freeItems.isEmpty()) {
            inputBuffer = null;
        } else {
            inputBuffer = (InputBuffer) this.freeItems.pollFirst();
            this.current = inputBuffer;
        }
        return inputBuffer;
    }

    @Override
    public void flush() {
        this.sequence = 0;
        this.currentTime = 0;
        while (!this.pending.isEmpty()) {
            InputBuffer inputBuffer = (InputBuffer) this.pending.poll();
            inputBuffer.clear();
            this.freeItems.add(inputBuffer);
        }
        // An input acquired but not yet returned is also reclaimed, so acquire works again after
        // flush.
        InputBuffer inputBuffer2 = this.current;
        if (inputBuffer2 != null) {
            inputBuffer2.clear();
            this.freeItems.add(inputBuffer2);
            this.current = null;
        }
    }

    @Override
    public void release() {
    }
}
