package com.heytap.mspsdk.base;

public final class R {

   private R() {

   }
}
