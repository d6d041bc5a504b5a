// Stand-in for com.baidu.swan.utils.TmpBufPool of Baidu's swan utilities (no registry serves it):
// called members only; scratch byte buffers, each a new array that the garbage collector takes back.
package com.baidu.swan.utils;

public final class TmpBufPool {
    private TmpBufPool() {
    }

    public static byte[] obtainBytes(int size) {
        return new byte[size];
    }

    public static void recycle(byte[] buffer) {
    }
}
