/*
 * Static entry points marked @CalledByNative for the peer connection observer: transceiver added,
 * candidate pair change, connection state and ICE connection state. Each receives the observer and
 * the event or new state, and returns without touching either.
 */
package app.core;

import com.oplus.ortc.CalledByNative;
import com.oplus.ortc.CandidatePairChangeEvent;
import com.oplus.ortc.PeerConnection;
import com.oplus.ortc.RtpTransceiver;

/** 供原生层回调的观察者桥接方法，均为空实现 */
public final class ObserverCallbacks {

    @CalledByNative("Observer")
    public static void onTransceiverAdded(PeerConnection.Observer caller, RtpTransceiver transceiver) {
    }

    @CalledByNative("Observer")
    public static void onCandidatePairChanged(PeerConnection.Observer caller, CandidatePairChangeEvent event) {
    }

    @CalledByNative("Observer")
    public static void onConnectionState(PeerConnection.Observer caller, PeerConnection.PeerConnectionState newState) {
    }

    @CalledByNative("Observer")
    public static void onIceConnectionState(PeerConnection.Observer caller, PeerConnection.IceConnectionState newState) {
    }
}
