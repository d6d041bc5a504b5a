/*
 * Keeps reference counts in one long and owns a lazily created job queue. It calls shutdown once
 * the count falls to zero or below after closing has been set.
 */
package app.core.v100800;

public abstract class RefCountedTask extends DispatcherBase {
    public boolean closing;
    public JobQueue jobs;
    public long count = 0;

    public void shutdown() {
    }

    public final boolean hasPending() {
        // True while at least one upper-half reference is held, that is, while count is 4294967296
        // or more.
        return this.count >= 4294967296L;
    }

    public final void release() {
        // Removes one upper-half reference; from 2 × 4294967296, one release leaves 4294967296 and
        // returns early.
        long j = this.count - 4294967296L;
        this.count = j;
        // shutdown runs only when the count is at most zero and closing is set.
        if (j > 0 || !this.closing) {
            return;
        }
        shutdown();
    }

    public final void enqueue(Job job) {
        JobQueue jobQueue = this.jobs;
        if (jobQueue == null) {
            // The queue is created on the first enqueue, so runNext on a new object returns false.
            jobQueue = new JobQueue();
            this.jobs = jobQueue;
        }
        jobQueue.addLast(job);
    }

    public final boolean runNext() {
        JobQueue jobQueue = this.jobs;
        if (jobQueue == null) {
            return false;
        }
        // Returns false for a missing or empty queue; otherwise it runs the oldest job on the
        // caller's thread.
        Job job = (Job) (jobQueue.isEmpty() ? null : jobQueue.removeFirst());
        if (job == null) {
            return false;
        }
        job.run();
        return true;
    }

    // the upper 32 bits count shared references, the lower bits unshared ones
    public final void addRef(boolean z) {
        this.count = (z ? 4294967296L : 1L) + this.count;
        if (z) {
            return;
        }
        // Any lower-half reference marks the object closing, which lets release call shutdown.
        this.closing = true;
    }
}
