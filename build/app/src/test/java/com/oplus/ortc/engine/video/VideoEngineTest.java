package com.oplus.ortc.engine.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oplus.ortc.CapturerObserver;
import com.oplus.ortc.PeerConnectionFactory;
import com.oplus.ortc.VideoFrame;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.engine.video.OrtcVideoSource.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The engine's local video: a screen source's frames reach the sinks added for it, until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {

  private static VideoFrame frame(int width, int height) {
    return new VideoFrame(new VideoFrame.Buffer() {
      @Override public int getWidth() { return width; }
      @Override public int getHeight() { return height; }
    }, 0, 0L);
  }

  @Test
  public void aScreenSourceFeedsItsLocalSinkThroughTheProxyUntilClosed() {
    VideoEngine engine = new VideoEngine(RuntimeEnvironment.getApplication(), () -> null, null);
    engine.setPeerConnectionFactory(new PeerConnectionFactory());
    OrtcVideoSource.Attributes attributes = new OrtcVideoSource.Attributes();
    attributes.mMediaProjectionIntent = new Intent();
    engine.createVideoSource(Type.SCREEN, attributes);

    List<VideoFrame> shown = new ArrayList<>();
    VideoSink view = shown::add;
    engine.addLocalVideoSink(Type.SCREEN, view);
    VideoFrame first = frame(720, 1280);
    CapturerObserver capturer = engine.getVideoSource(Type.SCREEN).getCapturerObserver();
    capturer.onFrameCaptured(first);

    assertEquals(List.of(first), shown);
    assertTrue(engine.getLocalVideoTrack(Type.SCREEN).enabled());
    VideoSinkProxy proxy = engine.mLocalSinks.get(Type.SCREEN);
    assertEquals(1, proxy.getFramesCount());
    assertEquals(1280, proxy.getVideoHeight());

    engine.closeVideoSource(Type.SCREEN);
    assertNull(engine.getVideoSource(Type.SCREEN));
    capturer.onFrameCaptured(frame(720, 1280));
    assertEquals(1, shown.size());
  }
}
