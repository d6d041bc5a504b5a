// Stand-in for com.baidu.searchbox.aop.annotation.DebugTrace of Baidu's searchbox host framework (no
// registry serves it): a marker for methods the host's tracing tools time; nothing reads it here.
package com.baidu.searchbox.aop.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DebugTrace {
}
