/*
 * Keeps process-wide environment and CTA flags in static fields; the environment starts as RELEASE
 * and the flag as false. getEnvStr turns the current Env into a Chinese label.
 */
package com.nearme.instant.game.common.env;

public class EnvManager {
  private static Env mEnv = Env.RELEASE;

  public static boolean isCtaPass() {
    return isCtaPass;
  }

  public static void setCtaPass(boolean ctaPass) {
    isCtaPass = ctaPass;
  }

  /**
   * volatile, so a value set on one thread is seen by reads on other threads.
   */
  private static volatile boolean isCtaPass = false;

  private static String env2String(Env env) {
    switch (env) {
      case RELEASE:
        return "正式环境";
      case TEST:
        return "测试环境";
      case DEV:
        return "开发环境";
      default:
        return "正式环境";
    }
  }

  public static String getEnvStr() {
    return env2String(getEnv());
  }

  public static boolean isReleaseEnv() {
    return getEnv() == Env.RELEASE;
  }

  public static Env getEnv() {
    return mEnv;
  }

  public static void setEnv(Env env) {
    EnvManager.mEnv = env;
  }
}
