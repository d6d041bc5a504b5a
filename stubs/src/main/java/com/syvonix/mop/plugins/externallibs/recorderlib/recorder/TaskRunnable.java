// Stand-in for the audio recorder library relocated under com.syvonix.mop.plugins.externallibs.recorderlib (outside
// code that can't be had): called members only.
package com.syvonix.mop.plugins.externallibs.recorderlib.recorder;

import android.media.AudioFormat;

/**
 * The settings of one recording: source, sample rate, channels, sample bits, output format, directory and the
 * longest duration.
 */
public class TaskRunnable {

    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm"), AAC(".aac");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private int audioSource;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int sampleBits = 16;
    private RecordFormat format = RecordFormat.WAV;
    private String recordDir;
    private long maxDuration;

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public void setSampleBits(int sampleBits) {
        this.sampleBits = sampleBits;
    }

    /** 8-bit samples when asked for 8 bits, else 16-bit ones. */
    public int getEncoding() {
        return sampleBits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    /** Milliseconds; 0 or less records until stop. */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }
}
