package app.core.v100800;

import android.os.Bundle;

/**
 * Hears the result of a card debug action. Type 22: the debug launch of a HardDecodeTask, whose reply
 * bundle gets the result and goes back to the sender named in its request's "from".
 */
public final class Callback2 {
    public final int type;
    public final Object owner;

    public Callback2(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    public final void onResult(boolean result) {
        if (type == 22) {
            HardDecodeTask task = (HardDecodeTask) owner;
            Bundle reply = (Bundle) task.getTarget();
            reply.putBoolean("result", result);
            ((ActionHost) task.getCodecRef()).sendReply(reply, ((Bundle) task.getExtractorRef()).getString("from"));
        }
    }
}
