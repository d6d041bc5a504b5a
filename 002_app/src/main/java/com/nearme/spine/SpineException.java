/*
 * Checked exception for failed native drawable calls; the one-argument constructors leave the
 * cause or the message null.
 */
package com.nearme.spine;

public final class SpineException extends Exception {

  public SpineException(String message, Throwable cause) {
    super(message, cause);
  }

  public SpineException(String msg) {
    this(msg, (Throwable)null);
  }

  public SpineException(Throwable cause) {
    this((String)null, cause);
  }

}
