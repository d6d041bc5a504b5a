package com.nearme.internal;

public final class R {
   private R() {}
}
