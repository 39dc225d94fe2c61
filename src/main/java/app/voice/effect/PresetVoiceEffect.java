package app.voice.effect;

/**
 * An effect made by speech synthesis with one of the server's voices.
 */
public class PresetVoiceEffect extends VoiceEffect {
    private int voiceId;

    public PresetVoiceEffect(int titleRes, int iconRes, String fileName, boolean vip, boolean male, int voiceId) {
        super(titleRes, iconRes, fileName, vip, male);
        this.voiceId = voiceId;
    }

    public int getVoiceId() {
        return voiceId;
    }
}
