/*
 * Declares one boolean query, hasCustomOnError, for implementers to answer.
 */
package app.core;

public interface CustomErrorCheck {
    boolean hasCustomOnError();
}
