/*
 * A public class with no fields, methods or behavior.
 */
package com.qq.ads.comm.plugin;

public class EmptyMarker {
}
