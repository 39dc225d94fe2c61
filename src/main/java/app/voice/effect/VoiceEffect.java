package app.voice.effect;

import com.mivivel.MainApplication;

import app.common.lib.util.StringUtil;
import app.voice.util.VoiceFileUtil;

/**
 * One voice or background effect: a title, a name (the title until set), an icon and the sound
 * file it starts from. Stored as JSON, so everything is a plain field.
 */
public class VoiceEffect implements Cloneable {
    private String title;
    private String name;
    private int iconRes;
    private String fileName;
    private String filePath;
    private int index;
    private boolean selected;
    private boolean isDefault;
    private boolean vip;
    private boolean male;

    public VoiceEffect(int titleRes, int iconRes, String fileName, boolean vip, boolean male) {
        this.title = StringUtil.getString(titleRes);
        this.iconRes = iconRes;
        this.fileName = fileName;
        this.vip = vip;
        this.male = male;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name == null ? title : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The sound on disk: the set file path, else the bundled file; "" when the effect has none.
     */
    public String getSource() {
        if (filePath != null) {
            return filePath;
        }
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        return VoiceFileUtil.getFile(MainApplication.getInstance(), fileName).getAbsolutePath();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    @Override
    public VoiceEffect clone() throws CloneNotSupportedException {
        return (VoiceEffect) super.clone();
    }
}
