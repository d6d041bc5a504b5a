package app.core.v100800;

import android.os.ParcelFileDescriptor;

/** Takes the descriptor of a file the card service opened. */
public interface DescriptorCallback {
    void onDescriptor(ParcelFileDescriptor parcelFileDescriptor);
}
