/*
 * Concrete subclass marked @Keep so shrinking keeps it; it inherits all its behavior from the
 * support CardServiceImpl.
 */
package org.brivirel.card.impl;

import androidx.annotation.Keep;

@Keep
public class CardServiceImpl extends org.brivirel.card.support.impl.CardServiceImpl {
}
