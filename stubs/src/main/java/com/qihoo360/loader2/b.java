/*
 * Stand-in for RePlugin's obfuscated plug-in cache (com.qihoo360.loader2.b; RePlugin, a plugin framework not served by
 * any registry): made only; it caches nothing.
 */
package com.qihoo360.loader2;

public class b {
}
