/*
 * Creates and holds one instance each of two imported loader classes for every holder.
 */
package app.core;

import com.qihoo360.loader2.b;

public class LoaderHolder {
    public com.qihoo360.loader2.j pluginLoader = new com.qihoo360.loader2.j();
    public b pluginCache = new b();
}
