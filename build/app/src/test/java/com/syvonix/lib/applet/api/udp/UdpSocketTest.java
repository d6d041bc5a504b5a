package com.syvonix.lib.applet.api.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpSocketTest {

    private static final class Recorder implements UdpSocket.SocketCallback {
        final CountDownLatch received = new CountDownLatch(1);
        String socketId;
        int port;
        int size;
        String message;

        @Override
        public void onMessage(String socketId, String address, String family, int port, int size, String message) {
            this.socketId = socketId;
            this.port = port;
            this.size = size;
            this.message = message;
            received.countDown();
        }

        @Override
        public void onError(String errMsg) {
        }
    }

    @Test
    public void datagramSentToItsOwnPortArrivesAsBase64() throws Exception {
        Recorder recorder = new Recorder();
        UdpSocket socket = new UdpSocket("udp-1", recorder);
        Pair<Integer, String> bound = socket.bind(0);
        try {
            assertNotNull(bound.getFirst());
            assertNull(bound.getSecond());
            byte[] payload = "hello applet".getBytes(StandardCharsets.UTF_8);

            assertNull(socket.send("localhost", bound.getFirst(), payload, 6, 6));

            assertTrue(recorder.received.await(30, TimeUnit.SECONDS));
            assertEquals("udp-1", recorder.socketId);
            assertEquals(6, recorder.size);
            assertEquals("applet", new String(Base64.decode(recorder.message, Base64.NO_WRAP), StandardCharsets.UTF_8));
            assertEquals(bound.getFirst().intValue(), recorder.port);
        } finally {
            socket.close();
        }
    }

    @Test
    public void bindingAPortInUseGivesNoPortAndTheFailureText() {
        UdpSocket first = new UdpSocket("udp-2", new Recorder());
        UdpSocket second = new UdpSocket("udp-3", new Recorder());
        try {
            int port = first.bind(0).getFirst();
            Pair<Integer, String> bound = second.bind(port);
            assertNull(bound.getFirst());
            assertNotNull(bound.getSecond());
        } finally {
            first.close();
            second.close();
        }
    }

    @Test
    public void bindingTheBoundPortAgainKeepsTheBinding() {
        UdpSocket socket = new UdpSocket("udp-4", new Recorder());
        try {
            int port = socket.bind(0).getFirst();
            Pair<Integer, String> again = socket.bind(port);
            assertEquals(port, again.getFirst().intValue());
            assertNull(again.getSecond());
        } finally {
            socket.close();
        }
    }
}
