/*
 * Formats durations as clock text and produces backdated timestamps for compensated expose events.
 */
package com.ixtavio.mobad.cmn.func.utils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class TimeUtils {
  // 补偿时间
  private static final Random COMPENSATION_TIME_RANDOM = new Random();

  public static final String format(long aMillis) {
    // Zero, negative, and full-day or longer values all show as 00:00.
    if (aMillis <= 0 || aMillis >= 24 * 60 * 60 * 1000) return "00:00";
    long totalSeconds = aMillis / 1000;
    int seconds = (int) (totalSeconds % 60);
    int minutes = (int) ((totalSeconds / 60) % 60);
    // For 3,725,000 ms this gives 3725 s, so 1 h, 2 min, 5 s and the text 1:02:05; 65,000 ms gives
    // 01:05 because the hour part is dropped when it is zero.
    int hours = (int) (totalSeconds / 3600);
    StringBuilder stringBuilder = new StringBuilder();
    try (Formatter formatter = new Formatter(stringBuilder, Locale.getDefault())) {
      if (hours > 0) {
        return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
      }
      return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * 生成补偿曝光时间：当前时间减去随机的 3 到 60 秒
   */
  public static long generateCompensationExposeTimeMs() {
    long currentTime = System.currentTimeMillis();
    // nextInt(58) yields 0 to 57, and adding 3 gives 3 to 60 seconds subtracted from now.
    return currentTime - ((COMPENSATION_TIME_RANDOM.nextInt(58) + 3) * 1000L);
  }
}
