/*
 * Lists one initJobs class name; the class body is empty.
 */
package org.brivirel.build.generator;

@Index(initJobs = {
        "org.brivirel.hook.alipay.AppOnQuickProcess"
})
public class QuickAppInitIndex{
}
