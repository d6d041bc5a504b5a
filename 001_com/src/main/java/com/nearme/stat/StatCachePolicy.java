package com.nearme.stat;

/**
 * When a statistics record is kept on disk: only after its upload failed, or always until its
 * upload succeeded.
 */
public enum StatCachePolicy {
    Cache_When_Upload_Failed,
    Cache_Anyway_Remove_Later
}
