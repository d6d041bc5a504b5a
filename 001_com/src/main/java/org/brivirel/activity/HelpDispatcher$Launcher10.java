/*
 * Declares a separate activity class that inherits all HelpDispatcher behavior unchanged.
 */
package org.brivirel.activity;

public class HelpDispatcher$Launcher10 extends HelpDispatcher {
}
