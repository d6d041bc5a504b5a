/*
 * Stand-in for RePlugin's obfuscated plug-in loader (com.qihoo360.loader2.j; RePlugin, a plugin framework not served by
 * any registry): made only; no plug-in is loaded here.
 */
package com.qihoo360.loader2;

public class j {
}
