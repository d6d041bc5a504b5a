/*
 * Wraps an instance-messaging engine behind an initialized flag that gates later calls. init
 * creates the engine object if it is absent, runs a static setup for DataChannel with the signal
 * listener, and sets initialized only when that setup returns 0. deInit clears the flag only when
 * teardown returns 0. setDataProducerId and openDataReceiver return -1 until init has succeeded.
 * Results are int codes: 0 means success, and -1 covers local guard failures and caught
 * exceptions.
 */
package app.instance;

import com.oplus.ortc.Logging;
import com.oplus.ortc.instancemsg.InstanceMsgEngine;
import com.oplus.ortc.instancemsg.InstanceMsgSignal;
import com.oplus.ortc.mediasoup.RecvTransport;

public class InstanceMsgImpl {

    public boolean initialized = false;
    public InstanceMsgEngine instanceMsgEngine = null;

    /**
     * The two listeners have empty bodies. They are handed to the engine in init and in
     * openDataReceiver.
     */
    public InstanceMsgSignal.a_2 iml_signalListener = new InstanceMsgSignal.a_2() {};

    public InstanceMsgEngine.c iml_engineListener = new InstanceMsgEngine.c() {};

    public int init() {
        Logging.v("InstanceMsgImpl", "initInstanceMsgEngine init");
        // The engine object is created once and reused across repeated init calls, including calls
        // whose static setup failed.
        if (instanceMsgEngine == null) {
            instanceMsgEngine = new InstanceMsgEngine();
        }
        // The static setup runs on every init call, even when the wrapper is already initialized.
        int errcode = InstanceMsgEngine.a(InstanceMsgEngine.b.DataChannel, iml_signalListener);
        if (errcode != 0) {
            Logging.e("InstanceMsgImpl", "InstanceMsgEngine.InitCapability failed, errCode:" + errcode);
        } else {
            initialized = true;
        }
        return errcode;
    }

    /**
     * Clears initialized after a successful deInit, so later calls fail the guard until init runs again.
     */
    public int deInit() {
        if (!initialized) {
            Logging.e("InstanceMsgImpl", "deInitInstanceMsgEngine return cause not init");
            return -1;
        }
        try {
            // If teardown throws, the exception is logged and -1 is returned, and initialized
            // stays true.
            int errcode = InstanceMsgEngine.a();
            if (errcode == 0) {
                initialized = false;
            }
            return errcode;
        } catch (Exception e) {
            Logging.e("InstanceMsgImpl", "deInitInstanceMsgEngine error : " + e.getMessage());
            return -1;
        }
    }

    public int setDataProducerId(String id) {
        Logging.v("InstanceMsgImpl", "initInstanceMsgEngine setDataProducerId");
        if (!initialized) {
            Logging.e("InstanceMsgImpl", "setDataProducerId return cause not init");
            return -1;
        }
        // Once initialized, the method returns 0 whatever this static call does with the fixed
        // code 201 and the id.
        InstanceMsgSignal.a(201, id);
        return 0;
    }

    public int openDataReceiver(RecvTransport recvTransport, InstanceMsgEngine.Session callback) {
        Logging.v("InstanceMsgImpl", "initInstanceMsgEngine openDataReceiver");
        if (!initialized) {
            Logging.e("InstanceMsgImpl", "openDataReceiver return cause not init");
            return -1;
        }

        // A null transport returns -1 without a log line, unlike the not-initialized case.
        if (recvTransport == null) {
            return -1;
        }

        try {
            return InstanceMsgEngine.a(InstanceMsgEngine.b.DataChannel,
                    recvTransport, callback, iml_engineListener);
        } catch(Exception e) {
            Logging.e("InstanceMsgImpl", "initInstanceMsgEngine openDataReceiver error " + e.getMessage());
            return -1;
        }
    }

    public InstanceMsgEngine.Session newEngineSession() {
        // Creating the inner Session needs an existing engine instance. Calling this before any
        // init throws a NullPointerException.
        return instanceMsgEngine.new Session(); //new session
    }
}
