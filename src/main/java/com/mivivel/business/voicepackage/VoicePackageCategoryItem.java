package com.mivivel.business.voicepackage;

import java.util.List;

/** One voice package category as the server lists it. */
public class VoicePackageCategoryItem {
    public int id;
    public String name;
    public List<Voice> voices;

    public static class Voice {
        public String name;
        public String url;
    }
}
