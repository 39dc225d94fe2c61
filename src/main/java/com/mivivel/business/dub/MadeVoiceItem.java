package com.mivivel.business.dub;

/**
 * One voice the user made. playTime is the length in whole seconds, as text.
 */
public class MadeVoiceItem {
    public String title;
    public String playTime;
}
