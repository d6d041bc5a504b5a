package com.nearme.instant.game.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class RecordConfig {
    public enum RecordFormat {
        AAC(".aac"),
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.AAC;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int source = MediaRecorder.AudioSource.DEFAULT;
    private int sampleRate;
    private int encodeBitRate;
    private String recordDir;

    public RecordConfig() {
    }

    public RecordConfig(RecordFormat format, int channelConfig, int source, int sampleRate, int encodeBitRate) {
        this.format = format;
        this.channelConfig = channelConfig;
        this.source = source;
        this.sampleRate = sampleRate;
        this.encodeBitRate = encodeBitRate;
    }

    public RecordFormat getFormat() {
        return format;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }
}
