/*
 * Speed levels, each holding an integer that shrinks as the level rises.
 */
package org.brivirel.features.bluetooth

enum class SpeedLevel(val value: Int) {
    Minimal(10),
    Low(5),
    Medium(3),
    High(2),
    Maximal(1),
}
