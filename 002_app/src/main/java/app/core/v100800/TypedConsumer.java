/*
 * Consumer switched by kind. Kind 0 forwards the argument as a Location to the androidx Consumer
 * in payload. Any other kind passes both values of payload's ArgumentPair to the argument, an
 * ArgumentReceiver.
 */
package app.core.v100800;

import android.location.Location;

import java.util.function.Consumer;

public final class TypedConsumer implements Consumer {
    public final int kind;
    public final Object payload;

    public TypedConsumer(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((androidx.core.util.Consumer) this.payload).accept((Location) obj);
                return;
            default:
                ArgumentPair pair = (ArgumentPair) this.payload;
                ((ArgumentReceiver) obj).receive(pair.first, pair.second);
                return;
        }
    }
}
