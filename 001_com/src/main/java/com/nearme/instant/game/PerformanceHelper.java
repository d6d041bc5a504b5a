package com.nearme.instant.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * Estimates a device performance level once, caches it in SharedPreferences, and serves it from a
 * volatile field.
 */
public class PerformanceHelper {
    private static final String TAG = "PerformanceHelper";

    // 定义 freqs, mem, cores 的权重
    private static final double FREQ_WEIGHT = 0.6;
    private static final double RAM_WEIGHT = 0.3;
    private static final double CORES_WEIGHT = 0.1;

    /**
     * -1 means the level could not be computed and is saved as is; -2 is only the
     * SharedPreferences default that marks the first run.
     */
    private static final int UNKNOWN_LEVEL = -1;
    private static final int UNINITIALIZED = -2;

    private static volatile int mPerformanceLevel = UNKNOWN_LEVEL;

    private static final String BENCHMARK_LEVEL_SP = "benchmark";
    private static final String BENCHMARK_LEVEL_KEY = "performance";

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed only by digits
            String fileName = pathname.getName();
            if (fileName.startsWith("cpu")) {
                // Checks characters from index 3 onward, so "cpu" alone also counts as a core,
                // while "cpufreq" does not.
                for (int i = 3; i < fileName.length(); i++) {
                    if (!Character.isDigit(fileName.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取CPU最高频率（单位KHZ）
     *
     * @return 以KHZ为单位的cpu最高频率，获取失败的情况下返回-1
     */
    private static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    // The first 128 bytes hold the leading decimal kHz value. An empty read gives
                    // "" and parseInt throws NumberFormatException, which is not caught here.
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer while reading each character As a digit(0-9) and break out when it encounters any other character( non-digit).
                        while (endIndex < buffer.length
                                && buffer[endIndex] >= '0'
                                && buffer[endIndex] <= '9') {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }

                    } finally {
                        stream.close();
                    }

                }
            }
            // Fallback when no per-core file is readable: "cpu MHz" from /proc/cpuinfo times 1000,
            // for example 1800 MHz gives 1800000 kHz.
            if (maxFreq == -1) {
                try {
                    FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                    int freqBound = parseValue("cpu MHz", stream) * 1000;
                    if (freqBound > maxFreq) maxFreq = freqBound;
                    stream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Reading the per-core files failed.
            return -1;
        }
        return maxFreq;
    }

    /**
     * Searches the stream for a line starting with the given text and reads the number that follows it.
     *
     * @return The number following the matched text, or -1 in the event of an error or no match.
     */
    private static int parseValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            // Reads only the first 1024 bytes, so a matching line after that is not found.
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (i == 0 || buffer[i] == '\n') {
                    // Skips the newline so the match starts at the first character of the next
                    // line.
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //Return the result when text fully matches.
                        if (textIndex == textToMatch.length() - 1) {
                            return processValue(buffer,j);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //Ignore any exceptions and fall through to return unknown value.
        }
        return -1;
    }

    /**
     * Helper method for reading the first number in the given buffer from startIndex up to the next new line.
     *
     * @return The first number found before a new line, otherwise -1 if not found.
     */
    private static int processValue(byte[] buffer,int startIndex) {
        int index=startIndex;
        //Traverse the characters in the buffer.
        for (; index < buffer.length; index++) {
            //Break when we reach a new line.
            if (buffer[index] == '\n') break;

            //Check if the current character is a number.
            if (Character.isDigit(buffer[index])) {
                int start = index;
                index++;
                //Read all characters that represent the number.
                while (index < buffer.length && Character.isDigit(buffer[index])) index++;
                // Uses the deprecated String(byte[], hibyte, offset, count) constructor with
                // hibyte 0, so each byte becomes one character.
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
        }
        return -1;
    }

    /* 获取核数 */

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or -1 if failed to get result
     */
    private static int getNumberOfCPUCores() {
        int cores = -1;
        try {
            //Gets the number of cores from the CPU info
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                //Gets the number of cores from the CPU info
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                //Get number of cores from "/sys/devices/system/cpu/" folder
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException e) {
            //Fall through and return cores.
        } catch (NullPointerException e) {
            //Fall through and return cores.
        }
        return cores;
    }

    /**
     * Helper method for {@link #getNumberOfCPUCores}
     * Reads in the CPU available on the device, at a location specified from a passed parameter.
     *
     * @param localPath path of the file listing the cores
     */
    private static int getCoresFromFileInfo(String localPath) {
        try (InputStream is = new FileInputStream(localPath);
             BufferedReader buf = new BufferedReader(new InputStreamReader(is))) {
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Converts a String of cores (where the cores are in the format 0-[number of cores]) into an
     * integer corresponding to the cores available on file parsed into this application.
     *
     * @param str a string representing the cores e.g. "0-1"
     * @return the number of cores available when the string is in the format "0-1", otherwise -1
     */
    private static int getCoresFromFileString(String str) {

        // Accepts only ranges starting at 0. For example "0-7" gives 8 cores, while "0" or "0-3,5"
        // give -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Helper method for {@link #getNumberOfCPUCores} that searches the "/sys/devices/system/cpu/" folder for cpu files.
     *
     * @return the number of cores represented by how many "cpu[0-9]*" directories detected
     */
    private static int getCoresFromCPUFileList() {
        //Get directory containing CPU info
        File dir = new File("/sys/devices/system/cpu/");
        //Filter to only list the digit files
        File[] files = dir.listFiles(CPU_FILTER);
        //Return the number of cores (virtual CPU devices)
        return files.length;
    }

    public static void init(Context context) {
        try {
            InstantRuntimeProvider runtimeProvider = GameProviderManager.getRuntimeProvider();
            if (context == null || runtimeProvider == null) {
                return;
            }

            // Computed on a background thread because it reads sysfs and proc files. Until that
            // finishes, getPerformanceLevel returns -1.
            runtimeProvider.runOnSubThread(() -> {
                int level = getPerformanceFromSP(context);
                if (level == UNINITIALIZED) {
                    level = initPerformanceLevel(context);
                    savePerformanceToSP(context, level);
                }
                mPerformanceLevel = level;
            });
        } catch (Exception e) {
            XGameLogger.d(TAG, "runGame: init performance error " + e.getMessage());
        }
    }

    private static int initPerformanceLevel(Context context) {

        long totalMemory = getTotalMemory(context);
        double cupCores = getNumberOfCPUCores();

        // 获取CPU最高频率（GHz）
        double cpuFreq = getCPUMaxFreqKHz() / 1e6;
        // Values above 4 GHz are halved. For example 5.6 becomes 2.8.
        if (cpuFreq > 4) { // some device has wrong value
            XGameLogger.d(TAG, "getPerformanceLevel: maybe we got wrong value.");
            cpuFreq = cpuFreq / 2;
        }

        // 内存以字节为单位，将其转换为 GB
        double ramGB = totalMemory / (1024.0f * 1024.0f * 1024.0f);

        // Example: 8 GB, 2.8 GHz and 8 cores give 8*0.3 + 2.8*0.6 + 8*0.1 = 4.88.
        double performance = (ramGB * RAM_WEIGHT + cpuFreq * FREQ_WEIGHT + cupCores * CORES_WEIGHT);
        XGameLogger.d(TAG, "getPerformanceLevel totalMemory: " + ramGB + " cpuFreq: " + cpuFreq + " cupCores: " + cupCores + " performance: " + performance);
        // A missing core count (-1) does not abort and only lowers the score by 0.1.
        if (ramGB <= 0 || cpuFreq <= 0) {
            mPerformanceLevel = UNKNOWN_LEVEL;
            return mPerformanceLevel;
        }

        BigDecimal big = new BigDecimal(performance);
        // Truncates to one decimal, then multiplies by 10. For example 4.88 becomes 4.8, which
        // gives level 48.
        BigDecimal bigDecimal = big.setScale(1, BigDecimal.ROUND_DOWN);
        mPerformanceLevel = (int) (bigDecimal.floatValue() * 10);
        return mPerformanceLevel;
    }

    public static int getPerformanceLevel() {
        XGameLogger.d(TAG, "getPerformanceLevel: " + mPerformanceLevel);
        return mPerformanceLevel;
    }

    private static void savePerformanceToSP(Context context, int performance) {
        SharedPreferences sp = context.getSharedPreferences(BENCHMARK_LEVEL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(BENCHMARK_LEVEL_KEY, performance);
        editor.apply();
    }

    public static int getPerformanceFromSP(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BENCHMARK_LEVEL_SP, Context.MODE_PRIVATE);
        return sp.getInt(BENCHMARK_LEVEL_KEY, UNINITIALIZED);
    }

    /**
     * 获取总内存
     *
     * @param context 上下文对象
     * @return 总内存
     */
    private static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
