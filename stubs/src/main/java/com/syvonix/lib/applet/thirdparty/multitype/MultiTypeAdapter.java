// Stand-in for the vendored multitype library's MultiTypeAdapter under its thirdparty package (not served by the registry): the same class-to-binder adapter.
package com.syvonix.lib.applet.thirdparty.multitype;

public class MultiTypeAdapter extends com.syvonix.lib.applet.widget.adapter.MultiTypeAdapter {
}
