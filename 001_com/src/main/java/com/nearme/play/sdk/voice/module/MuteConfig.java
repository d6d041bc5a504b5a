/*
 * Gson-mapped microphone and speakerphone mute flags; the empty constructor leaves both false, and
 * the two-argument constructor takes the microphone flag first.
 */
package com.nearme.play.sdk.voice.module;

import com.google.gson.annotations.SerializedName;

public class MuteConfig {

    @SerializedName("muteMicrophone")
    public boolean muteMicrophone;
    @SerializedName("muteSpeakerPhone")
    public boolean muteSpeakerPhone;

    public MuteConfig() {
    }

    public MuteConfig(boolean mic, boolean phone) {
        muteSpeakerPhone = phone;
        muteMicrophone = mic;
    }

    @Override
    public String toString() {
        return "muteMicrophone=" + muteMicrophone
                + ", muteSpeakerPhone=" + muteSpeakerPhone;
    }
}
