/*
 * Makes a fresh plain object per key, for use as a synchronization lock.
 */
package org.brivirel.common.control

internal val LockerFactory : (t : String)->Any = {Any()};
