package com.baidu.swan.facade.fresco;

import static org.junit.Assert.assertEquals;

import com.baidu.swan.apps.core.prefetch.image.fresco.ImageRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SwanAppOpenSourceImageRequestWrapperImplTest {

  @Test
  public void frescoRequestEventsReachTheSwanListenerAndProducerEventsDoNot() {
    List<String> events = new ArrayList<>();
    RequestListener listener = new SwanAppOpenSourceImageRequestWrapperImpl().getRequestListener(new ImageRequestListener() {
      @Override
      public void onStart(ImageRequest request) {
        events.add("start");
      }

      @Override
      public void onSuccess(ImageRequest request) {
        events.add("success");
      }

      @Override
      public void onFailed(ImageRequest request, Throwable t) {
        events.add("failed " + t.getMessage());
      }

      @Override
      public void onCancel(String requestId) {
        events.add("cancel " + requestId);
      }
    });

    listener.onRequestStart(null, null, "r1", false);
    listener.onProducerStart("r1", "decode");
    listener.onRequestFailure(null, "r1", new IllegalStateException("404"), false);
    listener.onRequestCancellation("r2");
    listener.onRequestSuccess(null, "r3", false);
    assertEquals("[start, failed 404, cancel r2, success]", events.toString());
  }
}
