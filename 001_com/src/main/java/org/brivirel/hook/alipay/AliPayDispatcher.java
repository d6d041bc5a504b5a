package org.brivirel.hook.alipay;

/**
 * The Alipay pay dispatcher that the init jobs of this package register (AppOnQuickProcess in the
 * launcher processes, InitPayJob in every process). Its callers use no member of it.
 */
public class AliPayDispatcher {
}
