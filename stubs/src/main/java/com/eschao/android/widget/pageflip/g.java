// Stand-in for com.eschao.android.widget.pageflip.g of the eschao page-flip library (not served by
// any registry; its names are obfuscated): the listener told of a click on the flip view.
package com.eschao.android.widget.pageflip;

public interface g {
    void a();
}
