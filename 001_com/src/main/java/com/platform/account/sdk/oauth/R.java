package com.platform.account.sdk.oauth;

public final class R {

  private R() {
  }
}
