package app.voice.effect;

/**
 * A background sound mixed under the recording; an empty file name means none.
 */
public class BackgroundEffect extends VoiceEffect {
    public BackgroundEffect(int titleRes, int iconRes, String fileName) {
        super(titleRes, iconRes, fileName, false, false);
    }
}
