/*
 * Reports the device's CPU architecture and features from /proc/cpuinfo, Build constants and the
 * os.arch system property. Most methods scan cpuinfo line by line for a keyword and return either
 * the text after the colon or a boolean. getCpuString instead reads a raw prefix of the file, and
 * getCpuType sorts that text into an architecture name plus a floating-point suffix, both taken
 * from the public constants. No state is cached, so each call reopens the file, and failures give
 * null, an empty string, false or a default name.
 */
package com.baidu.browser.core.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class BdCPUInfo {
    private static final String LOG_TAG = "BdCPUInfo";

    /**
     * The class holds only static helpers, so the private constructor blocks instances.
     */
    private BdCPUInfo() {
    }

    /**
     * Base names that getCpuType can return before a suffix is appended.
     */
    public static final String CPU_UNKNOWN = "unknown";
    public static final String CPU_AARCH64 = "aarch64";
    public static final String CPU_X86 = "x86";
    public static final String CPU_ARMV7 = "armv7";
    public static final String CPU_ARMV6 = "armv6";
    public static final String CPU_ARMV5 = "armv5";

    /**
     * Suffixes that getCpuType appends to the base name, so a result looks like "armv7_neon".
     */
    public static final String VFPV3 = "_vfpv3";
    public static final String VFP = "_vfp";
    public static final String NEON = "_neon";
    public static final String NONE = "_none";

    public static String[] getCpuAbis() {
        return Build.SUPPORTED_ABIS;
    }

    /**
     * @return the cpu processor value from system, or null if not found.
     */
    public static String getCpuProcessorName() {

        FileReader fr = null;
        BufferedReader br = null;
        String value = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String str = null;
            String[] subStr = null;
            while ((str = br.readLine()) != null) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                // The match is case-sensitive and looks anywhere in the line, so the first
                // non-empty line containing "Processor" wins. For example, "Processor\t: AArch64
                // rev 4" splits into "Processor\t" and "AArch64 rev 4".
                if (str.contains("Processor")) {
                    // If no whitespace follows the colon, the split yields one element, so that
                    // line is skipped and the scan goes on.
                    subStr = str.split(":\\s+");
                    if ((subStr != null) && (subStr.length > 1)) {
                        value = subStr[1].trim();
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * @return the cpu name value from system, or null if not found.
     */
    public static String getCpuName() {

        FileReader fr = null;
        BufferedReader br = null;
        String value = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String nameProcessor = "Hardware";

            while (true) {
                String str = br.readLine();
                if (str == null) {
                    break;
                }

                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                // Works the same way as getCpuProcessorName but keys on the "Hardware" line and
                // returns its trimmed value, or null if no such line has a value.
                if (str.contains(nameProcessor)) {
                    String[] subStr = str.split(":\\s+");
                    if ((subStr != null) && (subStr.length > 1)) {
                        value = subStr[1].trim();
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static String getCpuString() {
        // On an x86 build the file is not read; the "Intel" keyword is returned so that getCpuType
        // maps it to x86.
        if (Build.CPU_ABI.equalsIgnoreCase(CPU_X86)) {
            return KEY_WORD_INTEL;
        }
        String cpuString = "";
        try { // read /proc/cpuinfo
            // A single read of at most 1024 bytes, so any keyword beyond that prefix is never seen
            // by getCpuType.
            byte[] bytes = new byte[BUFFER_SIZE];
            RandomAccessFile randomAccessFile = new RandomAccessFile(CPU_PATH, READ_ONLY);
            int readLength = randomAccessFile.read(bytes);
            // When nothing is read, the result is an empty string, and getCpuType then yields
            // "armv5_none".
            if (readLength <= 0) {
                randomAccessFile.close();
                return cpuString;
            }
            // The whole buffer is decoded, including unused zero bytes when the file is shorter
            // than 1024 bytes. Cutting at the first NUL character drops them.
            String newCpuString = new String(bytes);
            int currentIndex = newCpuString.indexOf(0);
            if (currentIndex != -1) {
                newCpuString = newCpuString.substring(0, currentIndex);
            }
            randomAccessFile.close();
            cpuString = newCpuString;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuString;
    }

    public static String getCpuType() {
        String cpuModels = getCpuString();
        // armv5 is the default when no keyword matches. The checks run in order and the first
        // match wins, so text containing both "ARMv7" and "AArch64" gives armv7.
        String cpuTypeName = CPU_ARMV5;
        // check arm ver
        if (cpuModels.contains(KEY_WORD_ARMV5)) {
            cpuTypeName = CPU_ARMV5;
        } else if (cpuModels.contains(KEY_WORD_ARMV6)) {
            cpuTypeName = CPU_ARMV6;
        } else if (cpuModels.contains(KEY_WORD_ARMV7)) {
            cpuTypeName = CPU_ARMV7;
        } else if (cpuModels.contains(KEY_WORD_INTEL)) {
            cpuTypeName = CPU_X86;
        } else if (cpuModels.contains(KEY_WORD_AARCH64)) {
            cpuTypeName = CPU_AARCH64;
        }
        // check neon / vfp
        if (cpuModels.contains(KEY_WORD_NEON)) {
            cpuTypeName += NEON;
        } else if (cpuModels.contains(KEY_WORD_VFPV3)) {
            cpuTypeName += VFPV3; // Detected Vfpv3 CPU
        } else if (cpuModels.contains(KEY_WORD_VFP)) {
            cpuTypeName += VFP; // Detected Vfp CPU
        } else {
            cpuTypeName += NONE;
        }
        return cpuTypeName;
    }

    public static boolean isARMCPU() {
        // If os.arch contains "arm" in any case, for example "armv7l", the method returns true
        // without opening the file.
        String cpuAbi = System.getProperty(OS_ARCH);
        if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.toLowerCase().contains(KEY_WORD_ARM)) {
            return true;
        }
        BufferedReader br = null;
        try {
            String str = null;
            File file = new File(CPU_PATH);
            if (!file.exists()) {
                return false;
            }
            br = new BufferedReader(new FileReader(file));
            while ((str = br.readLine()) != null) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                String lowerStr = str.toLowerCase();
                // Any line whose lowercased text contains "arm" or "marvell" counts as ARM, and
                // the first such line ends the scan.
                if (lowerStr.contains(KEY_WORD_ARM) || lowerStr.contains(PXA920)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method falls through to return false.
            Log.w(LOG_TAG, "isARMCPU Exception", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    Log.w(LOG_TAG, "is ARMCPU close Exception", ex);
                }
            }
        }
        return false;
    }

    public static boolean isNeonCPU() {
        BufferedReader br = null;
        try {
            String str = null;
            File file = new File(CPU_PATH);
            if (!file.exists()) {
                return false;
            }
            br = new BufferedReader(new FileReader(file));
            while ((str = br.readLine()) != null) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // The search is case-insensitive and covers every line, so a "neon" flag anywhere
                // in the file returns true.
                if (str.toLowerCase().contains(KEY_WORD_NEON)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "isNeonCpu Exception", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    BdLog.w(LOG_TAG, "isNeonCpu close Exception" + ex);
                }
            }
        }
        return false;
    }

    public static boolean isZeusSupported() {
        boolean isZeusContained = false;
        final String cpuAbi = System.getProperty(OS_ARCH);
        // Only os.arch values containing "armv" are considered; "aarch64" does not contain it, so
        // it gives false.
        if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.toLowerCase().contains(ARCH_ARM)) {
            // The character after the first four letters is taken as the version. For "armv7l"
            // that is "7", and 7 >= 7 gives true; "armv6l" gives false. A non-digit or a string
            // that is too short throws, which is caught, and the result stays false.
            String archVerStr = cpuAbi.substring(4, 5);
            try {
                int targetArchVer = Integer.parseInt(archVerStr);
                isZeusContained = targetArchVer >= ARCH_ARM_INT;
            } catch (NumberFormatException e) {
                BdLog.printStackTrace(e);
            } catch (Exception e) {
                BdLog.printStackTrace(e);
            }
        }
        return isZeusContained;
    }

    /**
     * Minimum ARM version that isZeusSupported accepts.
     */
    private static final int ARCH_ARM_INT = 7;
    private static final String ARCH_ARM = "armv";
    private static final String OS_ARCH = "os.arch";
    private static final String CPU_PATH = "/proc/cpuinfo";
    private static final String PXA920 = "marvell";
    private static final int BUFFER_SIZE = 1024;
    private static final String READ_ONLY = "r";
    /**
     * The leading space makes " vfp" match only where "vfp" starts a word in the flag list.
     */
    private static final String KEY_WORD_VFP = " vfp";
    private static final String KEY_WORD_VFPV3 = "vfpv3";
    private static final String KEY_WORD_NEON = "neon";
    /**
     * Besides being a search keyword, this value is what getCpuString returns on x86 builds.
     */
    private static final String KEY_WORD_INTEL = "Intel";
    private static final String KEY_WORD_ARMV5 = "ARMv5";
    private static final String KEY_WORD_ARMV6 = "ARMv6";
    private static final String KEY_WORD_ARMV7 = "ARMv7";
    private static final String KEY_WORD_ARM = "arm";
    private static final String KEY_WORD_HARDWARE = "Hardware";
    private static final String KEY_WORD_AARCH64 = "AArch64";

}
