// Stand-in for com.baidu.swan.apt.common.api.annotations.BindApi of Baidu's swan API processor (no
// registry serves it): the marker that binds an API method to its module, name and whitelist entry;
// the generated SwanApi$$ modules call the methods directly, nothing reads it at run time.
package com.baidu.swan.apt.common.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindApi {
    String module();

    String name();

    String whitelistName();
}
