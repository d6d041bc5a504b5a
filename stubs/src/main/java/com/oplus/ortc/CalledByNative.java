// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** Marks a member that the native side calls, under the native class it names. */
public @interface CalledByNative {
    String value() default "";
}
