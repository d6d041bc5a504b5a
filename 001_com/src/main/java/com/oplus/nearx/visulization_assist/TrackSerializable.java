package com.oplus.nearx.visulization_assist;

/**
 * Item data that can go into a tracked event's properties: what a TrackItemInfo carries and what
 * an exception process hands in as extra key-values.
 */
public interface TrackSerializable {
}
