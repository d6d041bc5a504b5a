package com.oplus.deepthinker.sdk.app.userprofile.labels;

/**
 * Stand-in for the device awareness SDK's SleepHabitLabel type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public class SleepHabitLabel {
}
