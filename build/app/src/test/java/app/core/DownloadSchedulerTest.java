package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.base.download.DownloadException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadSchedulerTest {

  private static DownloadRequest request(String url) {
    return new DownloadRequest.DownloadRequestBuilder().setDownloadUrl(url)
        .setSavePath(RuntimeEnvironment.getApplication().getCacheDir() + "/a.apk")
        .setMd5("md5-of-file").setHeaderMd5("md5-of-head").build();
  }

  @Test
  public void aLinkThatIsNotHttpFailsBeforeAnyNetworkCall() {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    final List<String> events = new ArrayList<>();
    DownloadCallback callback = new DownloadCallback() {
      public void onDownloadStart(DownloadRequest r) { events.add("start"); }
      public void onDownloadProcess(DownloadRequest r, long size, long total) { events.add("process"); }
      public void onDownloadRetry(DownloadRequest r, int offset, boolean redirect) { events.add("retry"); }
      public void onDownloadException(DownloadRequest r, DownloadException e) { events.add("exception " + e.getCode()); }
      public void onDownloadSuccess(DownloadRequest r) { events.add("success"); }
      public void onDownloadFail(DownloadRequest r) { events.add("fail"); }
      public void onDownloadEnd(DownloadRequest r) { events.add("end"); }
    };

    assertFalse(DownloadScheduler.isDownloadSuccess(request("ftp://files.example/a.apk"), callback));
    assertEquals("[start, exception 101, fail, end]", events.toString());
  }

  @Test
  public void aFallbackLinkWithoutHashesKeepsTheRequestsOwn() {
    DownloadRequest task = request("https://files.example/a.apk");
    DownloadScheduler.applyRedirectParams(task, task, "https://mirror.example/a.apk");
    assertEquals("md5-of-file", task.getMd5());
    assertEquals("md5-of-head", task.getHeaderMd5());

    DownloadScheduler.applyRedirectParams(task, task, "https://mirror.example/a.apk?m=new&hm=newhead");
    assertEquals("new", task.getMd5());
    assertEquals("newhead", task.getHeaderMd5());
  }
}
