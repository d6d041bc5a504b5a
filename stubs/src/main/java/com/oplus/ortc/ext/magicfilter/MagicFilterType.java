// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no GL filters).
package com.oplus.ortc.ext.magicfilter;

/** The image filters of the camera filter processor (no caller names one yet). */
public enum MagicFilterType {
}
