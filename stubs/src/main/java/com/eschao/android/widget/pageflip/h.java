// Stand-in for com.eschao.android.widget.pageflip.h of the eschao page-flip library (not served by
// any registry; its names are obfuscated): asked before a flip whether it may go backward (a) or
// forward (b).
package com.eschao.android.widget.pageflip;

public interface h {
    boolean a();

    boolean b();
}
