/*
 * Empty subclass of WBWebDispatcherActivity that inherits all its behavior.
 */
package org.brivirel.features.service.wbaccount.adapter;

public class WBWebDispatcherActivity$Launcher2 extends WBWebDispatcherActivity {

}
