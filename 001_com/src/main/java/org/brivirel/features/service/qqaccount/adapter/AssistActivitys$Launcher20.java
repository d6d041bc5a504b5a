package org.brivirel.features.service.qqaccount.adapter;

/**
 * Empty subclass; differs from AssistActivitys only in its class name.
 */
public class AssistActivitys$Launcher20 extends AssistActivitys {
}
