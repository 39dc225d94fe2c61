/*
 * Holds one saved voice file's name, its display duration text and its last-modified time. It also
 * carries a playing flag that updatePlayButton uses to choose the play or stop icon.
 * VoiceFileManager sets or refreshes the other fields when it loads the folder. playing starts
 * false.
 */
package app.mine.voice;

public class VoiceItem {
    public String fileName;
    public String duration;
    public boolean playing = false;
    public long lastModified;

    public VoiceItem(String fileName, String duration, long lastModified) {
        this.fileName = fileName;
        this.duration = duration;
        this.lastModified = lastModified;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
