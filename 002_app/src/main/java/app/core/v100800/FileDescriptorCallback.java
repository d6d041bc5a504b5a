/*
 * Receives a ParcelFileDescriptor and, depending on kind, either hands an auto-closing input
 * stream to a waiting transaction or feeds it to a consumer.
 */
package app.core.v100800;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.CountDownLatch;

public final class FileDescriptorCallback implements DescriptorCallback {
    public final int kind;
    public final Object target;

    public FileDescriptorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                CardStatusTransaction receiver = (CardStatusTransaction) obj;
                // result is set before countDown, so a thread awaiting the latch sees the stream
                // once released. The stream stays open here, and ownership passes to that reader.
                receiver.result = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                ((CountDownLatch) receiver.listener).countDown();
                return;
            default:
                StreamConsumer consumer = (StreamConsumer) obj;
                ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                // The finally block closes the stream even if accept throws, so the consumer must
                // finish reading inside accept.
                try {
                    consumer.accept(stream);
                } finally {
                    Intrinsics.closeQuietly(stream);
                }
                return;
        }
    }
}
