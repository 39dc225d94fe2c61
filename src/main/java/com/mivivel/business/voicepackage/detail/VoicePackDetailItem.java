package com.mivivel.business.voicepackage.detail;

/**
 * One voice of a voice package. playTime is the length in seconds.
 */
public class VoicePackDetailItem {
    public String title;
    public int playTime;

    @Override
    public String toString() {
        return title;
    }
}
