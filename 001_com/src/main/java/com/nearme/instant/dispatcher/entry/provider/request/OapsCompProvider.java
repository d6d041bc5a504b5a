/*
 * Declares a DispatchProvider subclass that adds no members, so it inherits all behavior
 * unchanged.
 */
package com.nearme.instant.dispatcher.entry.provider.request;

public class OapsCompProvider extends DispatchProvider {

}
