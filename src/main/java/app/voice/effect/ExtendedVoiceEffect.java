package app.voice.effect;

/**
 * An effect made by the tone controls: treble and bass 0..100, 50 flat.
 */
public class ExtendedVoiceEffect extends VoiceEffect {
    private int treble;
    private int bass;
    private int touch;

    public ExtendedVoiceEffect(int titleRes, int iconRes, String fileName, boolean vip, boolean male,
                               int treble, int bass) {
        super(titleRes, iconRes, fileName, vip, male);
        this.treble = treble;
        this.bass = bass;
    }

    public int getTreble() {
        return treble;
    }

    public void setTreble(int treble) {
        this.treble = treble;
    }

    public int getBass() {
        return bass;
    }

    public void setBass(int bass) {
        this.bass = bass;
    }

    public void setTouch(int touch) {
        this.touch = touch;
    }
}
