package org.brivirel.features.service.wxaccount.adapter;

import org.brivirel.features.sdk.wx.WXEntryActivity;

public class WXEntryActivities {
  public static class WXEntryActivity0 extends WXEntryActivity {
  }

  public static class WXEntryActivity1 extends WXEntryActivity {
  }

  public static class WXEntryActivity2 extends WXEntryActivity {
  }

  public static class WXEntryActivity3 extends WXEntryActivity {
  }

  public static class WXEntryActivity4 extends WXEntryActivity {
  }

  public static class WXEntryActivity10 extends WXEntryActivity {
  }

  public static class WXEntryActivity11 extends WXEntryActivity {
  }
}
