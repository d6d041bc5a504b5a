package org.brivirel.features.service.qqaccount.adapter;

/**
 * Empty subclass; differs from AssistActivitys only in its class name.
 */
public class AssistActivitys$Launcher2 extends AssistActivitys {
}
