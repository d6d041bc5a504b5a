package com.ixtavio.mobad.downloader.notification;

/**
 * Posts a download's notifications; each DownloadNotificationHelper keeps the one it was made with.
 */
public class LevelController {
}
