package app.voice.effect;

/**
 * A background sound mixed under the recording, with neutral tone (50/50); an empty file name
 * means none.
 */
public class BackgroundEffect extends ExtendedVoiceEffect {
    public BackgroundEffect(int titleRes, int iconRes, String fileName) {
        super(titleRes, iconRes, fileName, false, false, 50, 50);
    }
}
