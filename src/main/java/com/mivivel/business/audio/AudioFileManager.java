package com.mivivel.business.audio;

import com.mivivel.MainApplication;

import java.io.File;

import app.common.lib.util.FileUtil;

/**
 * Folders of the app's audio files, all under the app's external files folder (internal when
 * there is none). Each getter makes its folder.
 */
public class AudioFileManager {

    public static String getDefAudioExtension() {
        return ".wav";
    }

    private static String dir(String name) {
        File root = MainApplication.getInstance().getExternalFilesDir(null);
        if (root == null) {
            root = MainApplication.getInstance().getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getRecodeFilePathWithExtension(String name) {
        return dir("record") + "/" + name + getDefAudioExtension();
    }

    /** Ends with a separator. */
    public static String getProcessDir() {
        return dir("process") + "/";
    }

    public static String getProcessedFilePath(String name, String effectName) {
        return getProcessDir() + effectName + "_" + name + getDefAudioExtension();
    }

    public static String getProcessedPcmFilePath(String name, String effectName) {
        return getProcessDir() + name + effectName + ".pcm";
    }

    public static String getFavoriteFilePath() {
        return dir("favorite");
    }

    /** Ends with a separator. */
    public static String getConvertMp3Dir() {
        return dir("convert") + "/";
    }

    /** Where a recording mixed with a background is written: the mix folder. */
    public static String getBackgroundMixFile(String recordName, String effectFile) {
        return dir("mix") + "/" + recordName + "_" + effectFile;
    }

    public static String getSelfMadeFilePath() {
        return dir("dub/selfmade");
    }

    /** The file of that name (a path keeps only its name) in the self-made folder. */
    public static String getSelfMadeFilePath(String file) {
        return getSelfMadeFilePath() + "/" + new File(file).getName();
    }

    public static String getAcceptOrderFilePath() {
        return dir("dub/order");
    }

    public static String getAcceptOrderFilePath(String file) {
        return getAcceptOrderFilePath() + "/" + new File(file).getName();
    }

    /** Copies the file into the self-made or order folder and returns the copy's path. */
    public static String saveAudioToDub(String path, boolean isSelfMade) {
        String dst = isSelfMade ? getSelfMadeFilePath(path) : getAcceptOrderFilePath(path);
        FileUtil.copy(path, dst, true);
        return dst;
    }
}
