package com.baidu.swan.facade.extension;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

/**
 * 持有扩展分包实例的管理类
 * 因为扩展分包与开源代码处于相同层级，所以可以在执行方法时调用编译期不会生成的类
 * 此管理类编译期不生成内容，为扩展分包类指引
 */
@Autowired
public class HostExtensionManager {

    /**
     * Return the implement of IHostExtensionAdapter.
     * It might be custom implement.
     *
     * @return an instance of IHostExtensionAdapter.
     */
    @Inject(force = false)
    public static IHostExtensionAdapter getHostExtensionAdapter() {
        // With force = false this body is the fallback used when no injected implementation
        // replaces it; it returns a fresh default instance on every call.
        return new IHostExtensionAdapter.DefaultHostExtensionAdapter();
    }

    /**
     * Get IPrivateExtensionAdapter.
     *
     * @return the instance of IPrivateExtensionAdapter.
     */
    @Inject(force = false)
    public static IPrivateExtensionAdapter getPrivateExtensionAdapter() {
        // Fallback body like the host adapter above; note its default still registers the ad
        // request action.
        return new IPrivateExtensionAdapter.DefaultPrivateExtensionAdapter();
    }

}
