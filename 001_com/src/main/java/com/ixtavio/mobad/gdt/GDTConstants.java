/*
 * Holds one shared constant: the maximum video duration setting, 300.
 */
package com.ixtavio.mobad.gdt;

public class GDTConstants {
    public static final int VIDEO_DURATION_SETTING_MAX = 300;
}
