// Stand-in for com.baidu.webkit.sdk.plugin.ZeusPlugin of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. A Command is what the kernel hands a same-layer plugin: a name,
// int arguments and an object payload, and the int result the plugin writes back.
package com.baidu.webkit.sdk.plugin;

public interface ZeusPlugin {

    class Command {
        public String what;
        public int arg1;
        public int arg2;
        public int arg3;
        public int arg4;
        public Object obj;
        public int ret;
    }
}
