package app.core.v100800;

import com.facebook.imagepipeline.image.EncodedImage;

/** Runs a job on the latest encoded image it was given (TaskRunnable3 kind 5 runs it). */
public final class JobScheduler {
    public final Job job;
    public EncodedImage pendingImage;
    public int status;
    public boolean scheduled;
    public boolean running;

    /** The work done on an image. */
    public interface Job {
        void run(EncodedImage image, int status);
    }

    public JobScheduler(Job job) {
        this.job = job;
    }

    public static void runJob(JobScheduler scheduler, EncodedImage image, int status) {
        synchronized (scheduler) {
            scheduler.running = true;
        }
        scheduler.job.run(image, status);
    }

    public static void onJobFinished(JobScheduler scheduler) {
        synchronized (scheduler) {
            scheduler.running = false;
        }
    }
}
