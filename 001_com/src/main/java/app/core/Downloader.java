package app.core;

/**
 * The downloader a network config (NetworkConfigProvider.getDownloader) or the upgrade SDK's base (BaseSdk) holds;
 * nothing in the tree calls a member of it.
 */
public interface Downloader {
}
