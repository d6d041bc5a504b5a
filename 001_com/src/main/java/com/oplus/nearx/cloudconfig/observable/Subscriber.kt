/*
 * Declares a subscriber that is called as a function with each value and also carries
 * OnErrorSubscriber's members.
 */
package com.oplus.nearx.cloudconfig.observable

interface Subscriber<T> : (T) -> Unit, OnErrorSubscriber
