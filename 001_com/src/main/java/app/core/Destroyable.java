/*
 * Contract for objects that release their resources when destroy is called.
 */
package app.core;

public interface Destroyable {

    /**
     * 销毁，释放资源。
     */
    void destroy();
}
