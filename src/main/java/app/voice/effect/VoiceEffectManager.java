/*
 * Holds the catalog of voice effects offered to the user (male, female and background presets)
 * plus custom effects persisted in SharedPreferences, and turns a chosen effect into a playable
 * audio path. The constructor copies the male and female templates into working lists.
 * getMaleEffects and getFemaleEffects rebuild those lists with saved custom effects appended, and
 * the position-based getters read whichever list was installed last. processVoice picks an input
 * file, converting mp3 to wav first, then either returns it unchanged for neutral settings, reuses
 * a cached output or runs AudioProcesser; fetchSynthesizedVoice instead transcribes a recording
 * and queues a synthesis task. Results go back through listeners, callbacks or Message codes: 0
 * and 1 from the permission flow, 2 and 3 after saving.
 */
package app.voice.effect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.mivivel.MainApplication;
import com.mivivel.base.Message;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioProcesser;
import com.mivivel.business.audio.TransPCMHandler;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.common.task.TaskStatus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wl.mohuan.ai.test.R;

import app.voice.callback.UserInfoCallback;
import app.speech.SpeechRecognizer;
import app.voice.module.task.VoiceSynthesisTask;
import app.voice.dialog.PermissionDialog;
import app.voice.scheduler.TaskManager;
import app.voice.util.PermissionUtil;
import app.core.util.ToastUtil;
import app.voice.util.VoiceFileUtil;
import app.common.lib.util.FileUtil;
import app.common.lib.util.JsonUtil;
import app.common.lib.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Instances carry state across calls (the working lists, defaultEffect and the adjusted flag), so
 * lookups by position depend on which list-building call on the same manager ran last.
 */
public class VoiceEffectManager {

    /**
     * Set on the first granted result in checkPermissionsAndRecord and never cleared in this
     * class, so later grants through the same manager send no message.
     */
    public boolean adjusted = false;

    /**
     * Template for a new custom effect: setDefaultEffect overwrites its fields before it is saved,
     * and its name is the prefix that generateNewName numbers. Its two trailing 50s match the
     * treble and bass pair that processVoice passes through unprocessed.
     */
    public ExtendedVoiceEffect defaultEffect = new ExtendedVoiceEffect(R.string.voice_effect_title_original,
            R.drawable.voice_effects_icon_1,
            StringUtil.getString(R.string.default_voice), false, false, 50, 50);

    /**
     * Template list that is never handed out directly; the constructor and getMaleEffects work on
     * copies from cloneEffects, and callers then pick entries by position in those copies. The
     * fifth constructor argument is true for every entry here and false for every entry in
     * femaleEffects.
     */
    public ArrayList<VoiceEffect> maleEffects = new ArrayList<VoiceEffect>() {{
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_original,
                R.drawable.voice_effects_icon_1,
                StringUtil.getString(R.string.default_voice), false, true, 50, 50));
        // PresetVoiceEffect entries are the kind fetchSynthesizedVoice takes, where
        // effect.getVoiceId() is appended to the recording name to form the synthesized file name.
        add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_male_voice,
                R.drawable.ic_synthesize_02,
                StringUtil.getString(R.string.default_male), false, true, 1));
        add(new PresetVoiceEffect(R.string.voice_effect_title_sunshine_boy,
                R.drawable.ic_synthesize_03,
                StringUtil.getString(R.string.default_sunshine_male), false, true, 2));
        add(new PresetVoiceEffect(R.string.voice_effect_title_emotional_male_voice,
                R.drawable.ic_synthesize_04,
                StringUtil.getString(R.string.default_sunshine_male), true, true, 3));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_men,
                R.drawable.voice_effects_icon_2,
                StringUtil.getString(R.string.default_voice), true, true, 45, 30));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_remaining_man,
                R.drawable.voice_effects_icon_4,
                StringUtil.getString(R.string.default_voice), false, true, 35, 25));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_child,
                R.drawable.voice_effects_icon_5,
                StringUtil.getString(R.string.default_voice), false, true, 45, 70));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_old_man,
                R.drawable.voice_effects_icon_6,
                StringUtil.getString(R.string.default_voice), false, true, 45, 10));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_literary_man,
                R.drawable.voice_effects_icon_3,
                StringUtil.getString(R.string.default_voice), false, true, 40, 20));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_uncle,
                R.drawable.voice_effects_icon_7,
                StringUtil.getString(R.string.default_voice), false, true, 60, 20));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_robot,
                R.drawable.voice_effects_icon_14,
                StringUtil.getString(R.string.default_voice), false, true, 30, 80));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_funny,
                R.drawable.voice_effects_icon_15,
                StringUtil.getString(R.string.default_voice), false, true, 80, 99));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_ethereal,
                R.drawable.voice_background_effects_icon_17,
                StringUtil.getString(R.string.default_voice), false, true, 12, 75));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_foreigner,
                R.drawable.voice_effects_icon_16,
                StringUtil.getString(R.string.default_voice), false, true, 34, 45));
    }};

    /**
     * Same layout as maleEffects; its first entry is built with exactly the same arguments as
     * defaultEffect.
     */
    public ArrayList<VoiceEffect> femaleEffects = new ArrayList<VoiceEffect>() {{
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_original,
                R.drawable.voice_effects_icon_1,
                StringUtil.getString(R.string.default_voice), false, false, 50, 50));
        add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_female_voice,
                R.drawable.ic_synthesize_01,
                StringUtil.getString(R.string.default_female), false, false, 0));
        add(new PresetVoiceEffect(R.string.voice_effect_title_baby_voice,
                R.drawable.ic_synthesize_05,
                StringUtil.getString(R.string.default_child), true, false, 4));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_loli,
                R.drawable.voice_effects_icon_8,
                StringUtil.getString(R.string.default_voice), false, false, 40, 90));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_little_sister,
                R.drawable.voice_effects_icon_9,
                StringUtil.getString(R.string.default_voice), false, false, 55, 85));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_women,
                R.drawable.voice_effects_icon_11,
                StringUtil.getString(R.string.default_voice), true, false, 45, 75));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_scum,
                R.drawable.voice_effects_icon_12,
                StringUtil.getString(R.string.default_voice), true, false, 40, 65));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_within_temptation,
                R.drawable.voice_effects_icon_13,
                StringUtil.getString(R.string.default_voice), false, false, 35, 55));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_aunt,
                R.drawable.voice_effects_icon_10,
                StringUtil.getString(R.string.default_voice), false, false, 60, 60));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_robot,
                R.drawable.voice_effects_icon_14,
                StringUtil.getString(R.string.default_voice), false, false, 30, 80));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_funny,
                R.drawable.voice_effects_icon_15,
                StringUtil.getString(R.string.default_voice), false, false, 80, 99));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_ethereal,
                R.drawable.voice_background_effects_icon_17,
                StringUtil.getString(R.string.default_voice), false, false, 12, 75));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_foreigner,
                R.drawable.voice_effects_icon_16,
                StringUtil.getString(R.string.default_voice), false, false, 34, 45));
    }};

    /**
     * Every entry is a BackgroundEffect, which the cast in getBackgroundEffect relies on, and
     * positions here are the positions getBackgroundName and getBackgroundEffect index. File names
     * mix mp3 and wav.
     */
    public ArrayList<VoiceEffect> backgroundEffects = new ArrayList<VoiceEffect>() {{
        add(new BackgroundEffect(R.string.voice_effect_title_original,
                R.drawable.voice_effects_icon_1,
                ""));
        add(new BackgroundEffect(R.string.voice_background_title_rain,
                R.drawable.voice_background_effects_icon_2,
                "下雨.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_thunder,
                R.drawable.voice_background_effects_icon_3,
                "打雷.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_gale,
                R.drawable.voice_background_effects_icon_4,
                "大风.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_seaside,
                R.drawable.voice_background_effects_icon_5,
                "海浪.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_running_water,
                R.drawable.voice_background_effects_icon_6,
                "流水.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_train,
                R.drawable.voice_background_effects_icon_7,
                "火车.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_construction_site,
                R.drawable.voice_background_effects_icon_8,
                "工地.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_subway,
                R.drawable.voice_background_effects_icon_9,
                "地铁报站.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_market,
                R.drawable.voice_background_effects_icon_10,
                "集市叫卖.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_ambulance,
                R.drawable.voice_background_effects_icon_11,
                "救护车.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_sports_car,
                R.drawable.voice_background_effects_icon_12,
                "跑车启动.wav"));
        add(new BackgroundEffect(R.string.voice_background_title_vehicles_passing_by,
                R.drawable.voice_background_effects_icon_13,
                "汽车驶过.wav"));
        add(new BackgroundEffect(R.string.voice_background_title_fire_truck,
                R.drawable.voice_background_effects_icon_14,
                "消防车.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_terror,
                R.drawable.voice_background_effects_icon_15,
                "恐怖.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_scream,
                R.drawable.voice_background_effects_icon_16,
                "惨叫.mp3"));
        add(new BackgroundEffect(R.string.voice_effect_title_ethereal,
                R.drawable.voice_background_effects_icon_17,
                "空灵.mp3"));
        add(new BackgroundEffect(R.string.voice_background_title_burning_fire,
                R.drawable.voice_background_effects_icon_18,
                "燃火.mp3"));
    }};

    /**
     * Working lists read by position in getMaleName, getMaleEffect, getFemaleName, getFemaleEffect
     * and isNameUnused; they start as template copies and are replaced when getMaleEffects or
     * getFemaleEffects finds saved effects.
     */
    public ArrayList<VoiceEffect> maleEffectList;
    public ArrayList<VoiceEffect> femaleEffectList;

    /**
     * permissions and errorHandler are only passed on to PermissionUtil.requestPermissions in
     * checkPermissionsAndRecord.
     */
    public RxPermissions permissions;
    public RxErrorHandler errorHandler;

    public VoiceEffectManager(Context context, RxPermissions permissions) {
        // The response error listener has an empty body, so errors routed to this handler produce
        // no message to the user.
        errorHandler = RxErrorHandler
                .builder()
                .with(context)
                .responseErrorListener(new ResponseErrorListener() {
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                    }
                })
                .build();
        this.permissions = permissions;

        // Starting from clones means changes such as the file name set by processConvertedWav land
        // on the working copies, while maleEffects and femaleEffects keep their values for later
        // rebuilds.
        maleEffectList = cloneEffects(maleEffects);

        femaleEffectList = cloneEffects(femaleEffects);
    }

    /**
     * Appends effect as JSON to the string set stored under key in the preference file saveSp. The
     * passed effect itself is changed by setIndex before serializing.
     */
    public void saveCustomEffect(ExtendedVoiceEffect effect, String saveSp, String key) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(saveSp, Context.MODE_PRIVATE);
        Set<String> set = sp.getStringSet(key, null);
        if (set == null) {
            set = new HashSet<>();
        }
        // The index is the set size before the add plus one, so with two saved effects the new one
        // gets 3; loadSavedEffects sorts on this number.
        effect.setIndex(set.size() + 1);
        set.add(JsonUtil.toJson(effect));// 将json数据变为字符串

        SharedPreferences.Editor editor = sp.edit();
        // set may be the instance returned by getStringSet, so the key is first written as null
        // and applied, and only then written again with the updated set.
        editor.putStringSet(key, null);
        editor.apply();
        editor.putStringSet(key, set);
        editor.apply();
    }

    /**
     * The preference file and key chosen here by effect.isMale() are the same pairs that
     * getMaleEffects, getFemaleEffects and generateNewName read. message carries code 2 after a
     * male save and 3 after a female save.
     */
    public void saveAndNotify(ExtendedVoiceEffect effect, Message message) {
        if (effect.isMale()) {
            saveCustomEffect(effect, "saveMaleAdjustment", "sams");
            message.code = 2;
            message.send();
        } else {
            saveCustomEffect(effect, "saveFemaleAdjustment", "safs");
            message.code = 3;
            message.send();
        }
    }

    /**
     * filePath is stored in the file name field, and gender true marks the effect as male, which
     * saveAndNotify later uses to pick the store.
     */
    public void setDefaultEffect(String name,
                                 int treble, int bass, int touch,
                                 String filePath, boolean gender) {
        defaultEffect.setName(name);
        defaultEffect.setTreble(treble);
        defaultEffect.setTouch(touch);
        defaultEffect.setBass(bass);
        defaultEffect.setFileName(filePath);
        defaultEffect.setMale(gender);
    }

    /**
     * Builds the output path in the processing directory with the default audio extension. It
     * returns null after a toast when that name already exists there or in the favorites
     * directory, so callers must treat null as a name that is taken.
     */
    public String getAvailableFilePath(String fileName) {
        String dir = AudioFileManager.getProcessDir();
        String processFile = dir + fileName + AudioFileManager.getDefAudioExtension();
        String existFile = AudioFileManager.getFavoriteFilePath() + "/" + fileName + AudioFileManager.getDefAudioExtension();

        File file = new File(processFile);
        File exist = new File(existFile);
        if (file.exists() || exist.exists()) {
            ToastUtil.show(StringUtil.getString(R.string.toast_rename_same_name));
            return null;
        } else {
            return processFile;
        }

    }

    /**
     * An effect whose clone throws CloneNotSupportedException is logged and left out, so the
     * result can be shorter than list and the positions after it shift.
     */
    public final ArrayList<VoiceEffect> cloneEffects(ArrayList<VoiceEffect> list) {
        ArrayList<VoiceEffect> result = new ArrayList<>();
        for (VoiceEffect e : list) {
            try {
                result.add(e.clone());
            } catch (CloneNotSupportedException exception) {
                exception.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Linear, exact and case-sensitive match on getName(); null entries and unnamed entries are
     * skipped, and a null name never matches because equals(null) is false.
     */
    public boolean containsName(String name, ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            VoiceEffect effect = (VoiceEffect) list.get(i);
            if (effect != null) {
                if (effect.getName() != null && effect.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * gender true checks the male working list and false the female one, so the answer only covers
     * saved effects after getMaleEffects or getFemaleEffects has installed them.
     */
    public boolean isNameUnused(String name, boolean gender) {
        return !containsName(name, gender ? maleEffectList : femaleEffectList);
    }

    public ExtendedVoiceEffect getDefaultEffect() {
        return defaultEffect;
    }

    /**
     * position indexes backgroundEffects directly; a position outside the list throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public String getBackgroundName(int position) {
        return backgroundEffects.get(position).getFileName();
    }

    public BackgroundEffect getBackgroundEffect(int position) {
        return (BackgroundEffect) backgroundEffects.get(position);
    }

    public ArrayList<VoiceEffect> getBackgroundEffects() {
        return backgroundEffects;
    }

    /**
     * Returns null when key has never been written, but an empty list when it holds an empty set,
     * so callers need both checks, as getMaleEffects and getFemaleEffects make.
     */
    public final ArrayList<ExtendedVoiceEffect> loadSavedEffects(String saveSp, String key) {
        ArrayList<ExtendedVoiceEffect> adjustEffects = new ArrayList<>();
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(saveSp, Context.MODE_PRIVATE);
        Set<String> set = sp.getStringSet(key, null);
        if (set == null) {
            return null;
        }
        for (String s : set) {
            // Each stored string is parsed back into an ExtendedVoiceEffect; the set keeps no
            // order, which is why the sort below is needed.
            adjustEffects.add(JsonUtil.fromJson(s, ExtendedVoiceEffect.class));
        }

        // Saved effects are kept in the order they were added
        Collections.sort(adjustEffects, new Comparator<ExtendedVoiceEffect>() {
            @Override
            public int compare(ExtendedVoiceEffect effect, ExtendedVoiceEffect t1) {
                // Ascending by index, so stored indexes 3, 1, 2 come out as 1, 2, 3; equal indexes
                // compare as 0, and Collections.sort is stable, so ties keep their iteration
                // order.
                if (effect.getIndex() < t1.getIndex()) {
                    return -1;
                } else if (effect.getIndex() == t1.getIndex()) {
                    return 0;
                }
                return 1;
            }
        });

        return adjustEffects;
    }

    public String generateNewName() {
        ArrayList<ExtendedVoiceEffect> allSavedEffects;

        // Male and female saved effects are merged so that the generated name is unique across
        // both stores; when the male store is missing, the female list, which may also be null, is
        // used alone.
        ArrayList<ExtendedVoiceEffect> maleSavedEffects = loadSavedEffects("saveMaleAdjustment", "sams");
        if (maleSavedEffects != null) {
            ArrayList<ExtendedVoiceEffect> femaleSavedEffects = loadSavedEffects("saveFemaleAdjustment", "safs");
            if (femaleSavedEffects != null) {
                maleSavedEffects.addAll(femaleSavedEffects);
            }
        } else {
            maleSavedEffects = loadSavedEffects("saveFemaleAdjustment", "safs");
        }
        allSavedEffects = maleSavedEffects;

        // With nothing saved in either store, the first candidate is returned unchecked: the
        // prefix followed by 1.
        if (allSavedEffects == null) {
            return defaultEffect.getName() + 1;
        }

        // Counts up from 1 to the first unused suffix: with prefix1 and prefix2 already saved, the
        // loop stops at 3 and returns prefix3. Only saved effects are checked, not the built-in
        // presets.
        int num = 1;
        while (containsName(defaultEffect.getName() + num, allSavedEffects)) {
            num++;
        }
        return defaultEffect.getName() + num;
    }

    /**
     * Prefers the effect's file path and falls back to its file name only when the path is null.
     */
    public String getFemaleName(int position) {
        if (femaleEffectList.get(position).getFilePath() == null) {
            return femaleEffectList.get(position).getFileName();
        }
        return femaleEffectList.get(position).getFilePath();
    }

    public VoiceEffect getFemaleEffect(int position) {
        return femaleEffectList.get(position);
    }

    /**
     * When saved female effects exist, fresh clones of femaleEffects are built with them appended
     * and installed as femaleEffectList, so later position lookups see the combined list.
     * Otherwise the current working list is returned as it is, which may still be a combined list
     * from an earlier call.
     */
    public ArrayList<VoiceEffect> getFemaleEffects() {
        ArrayList<ExtendedVoiceEffect> savedFemaleAdjustEffects = loadSavedEffects("saveFemaleAdjustment", "safs");
        if (savedFemaleAdjustEffects != null && savedFemaleAdjustEffects.size() > 0) {
            ArrayList<VoiceEffect> allFemaleEffects = cloneEffects(femaleEffects);
            allFemaleEffects.addAll(savedFemaleAdjustEffects);
            femaleEffectList = allFemaleEffects;
            return allFemaleEffects;
        }
        return femaleEffectList;
    }

    /**
     * Same rule as getFemaleName, applied to the male working list.
     */
    public String getMaleName(int position) {
        if (maleEffectList.get(position).getFilePath() == null) {
            return maleEffectList.get(position).getFileName();
        }
        return maleEffectList.get(position).getFilePath();
    }

    public VoiceEffect getMaleEffect(int position) {
        return maleEffectList.get(position);
    }

    /**
     * Same rebuild as getFemaleEffects, using the male store and the maleEffects template.
     */
    public ArrayList<VoiceEffect> getMaleEffects() {
        ArrayList<ExtendedVoiceEffect> savedMaleAdjustEffects = loadSavedEffects("saveMaleAdjustment", "sams");
        if (savedMaleAdjustEffects != null && savedMaleAdjustEffects.size() > 0) {
            ArrayList<VoiceEffect> allMaleEffects = cloneEffects(maleEffects);
            allMaleEffects.addAll(savedMaleAdjustEffects);
            maleEffectList = allMaleEffects;
            return allMaleEffects;
        }
        return maleEffectList;
    }

    /**
     * Decodes mp3 to PCM at a fixed temporary path, then copies it to wav. callback runs after the
     * copy, on the converter's completion, and also when decoding fails, with no wav written.
     */
    public final void convertMp3ThenRun(String mp3, String wav, UserInfoCallback callback) {
        // The intermediate PCM path comes from the fixed arguments passed here, not from mp3, so
        // every call decodes into the path built from those same arguments.
        String tempPcm = AudioFileManager.getProcessedPcmFilePath("mp3topcm", "");
        TransPCMHandler pcmHandler = new TransPCMHandler(mp3, tempPcm);
        pcmHandler.setListener(new TransPCMHandler.OnProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int current, int sum) {

            }

            // The decoded PCM is copied to wav before the callback runs; onFail calls the same
            // callback, so receivers check whether wav exists, as processVoice does.
            @Override
            public void onSuccess() {
                FileUtil.copy(tempPcm, wav, true);
                callback.onComplete();
            }

            @Override
            public void onFail() {
                callback.onComplete();
            }
        });
        pcmHandler.start();
    }

    /**
     * Points the effect at the converted wav and reruns processVoice. This is reached only with a
     * null or empty name, so the rerun takes the effect-file branch again, now with a wav
     * extension, and does not convert a second time.
     */
    private void processConvertedWav(VoiceEffect effect, String wavPath,
                                     int treble, int bass, String name,
                                     AudioProcesser.OnProcessCompletedListener completedListener) {
        effect.setFileName(FileUtil.getFileName(wavPath));
        processVoice(treble, bass, name, effect, completedListener);
    }

    /**
     * Reports one output path to completedListener, or null when mp3 conversion leaves no wav.
     * Treble and bass are compared against 50 each and are also part of the cached output name.
     */
    public void processVoice(int treble, int bass, String name, VoiceEffect effect,
                             AudioProcesser.OnProcessCompletedListener completedListener) {
        String inFile;
        // A non-empty name stands for a user recording: its recorded file is used when present,
        // otherwise the effect's own file.
        if (name != null && !name.isEmpty()) {
            String wavFromM4a = AudioFileManager.getRecodeFilePathWithExtension(name);
            if (!FileUtil.isFileExists(wavFromM4a)) {
                inFile = VoiceFileUtil.getFile(MainApplication.getInstance().getBaseContext(), effect.getFileName()).getAbsolutePath();
            } else {
                inFile = wavFromM4a;
            }
        } else {
            inFile = VoiceFileUtil.getFile(MainApplication.getInstance().getBaseContext(), effect.getFileName()).getAbsolutePath();
            // The extension is compared with lowercase mp3 exactly, so every other extension goes
            // straight on to processing.
            String musicType = FileUtil.getFileExtension(inFile);
            if (musicType.equals("mp3")) {
                // mp3 sources are converted to wav first, then processed again
                String inFileWav = FileUtil.getDirName(inFile) + FileUtil.getFileNameNoExtension(inFile) + ".wav";
                convertMp3ThenRun(inFile, inFileWav, new UserInfoCallback() {
                    @Override
                    public void onComplete() {
                        if (!FileUtil.isFileExists(inFileWav)) {
                            completedListener.onComleted(null);
                            return;
                        }
                        processConvertedWav(effect, inFileWav, treble, bass, name, completedListener);
                    }
                });
                // Returns so that the mp3 itself is never processed; completedListener is called
                // later from the conversion callback.
                return;
            }
        }

        // Treble and bass of 50 each mean no change, so the input file itself is reported and
        // AudioProcesser is not run.
        if (treble == 50 && bass == 50) {
            completedListener.onComleted(inFile);
            return;
        }

        // The cache key joins name, treble and bass, e.g. name rec with treble 45 and bass 30
        // gives rec45_30; a null name gives tmp45_30.
        String rawName = name == null ? "tmp" : name;

        String outputPath = AudioFileManager.getProcessedFilePath(rawName + treble + "_" + bass, effect.getName());
        // An output already produced for the same key and effect name is reused instead of being
        // processed again.
        if (FileUtil.isFileExists(outputPath)) {
            completedListener.onComleted(outputPath);
            return;
        }

        // AudioProcesser.processVoice takes bass before treble, the reverse of this method's
        // parameter order, and reports to completedListener.
        AudioProcesser processer = new AudioProcesser(name, effect.getName());
        processer.setCompletedListener(completedListener);
        processer.processVoice(bass, treble, inFile, outputPath);
    }

    /**
     * Reports a playable path or an error through callback: an earlier synthesized file, a newly
     * queued synthesis, or the preset's own file when there is no recording.
     */
    public void fetchSynthesizedVoice(int treble, int bass, String name, final PresetVoiceEffect effect,
                                      final TaskCallback<String> callback) {
        if (name != null && !name.isEmpty()) {
            // The voice id is appended to the recording name, e.g. rec with voice id 3 gives rec3,
            // which identifies an earlier synthesized result for this preset.
            String synthesizedRecordName = name + Integer.toString(effect.getVoiceId());
            String synthesizedRecord = AudioFileManager.getRecodeFilePathWithExtension(synthesizedRecordName);

            if (FileUtil.isFileExists(synthesizedRecord)) {
                callback.onSuccess(synthesizedRecord);
            } else {
                String inputFile = AudioFileManager.getRecodeFilePathWithExtension(name);
                SpeechRecognizer.Listener listener = new SpeechRecognizer.Listener() {

                    @Override
                    public void onResult(String content) {
                        // An empty transcript fails at once rather than queueing a synthesis with
                        // no text.
                        if (content.equals("")) {
                            callback.onFailed(new Exception(StringUtil.getString(R.string.voice_not_have_content)));
                            return;
                        }

                        // callback is handed to the queued task instead of being called here, so
                        // the synthesis result reaches the caller through that task.
                        TaskStatus taskStatus = new VoiceSynthesisTask(name, Integer.toString(effect.getVoiceId()), content, false);
                        taskStatus.setCallback(callback);
                        TaskManager.getInstance().addTask(taskStatus);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e);
                    }
                };
                SpeechRecognizer recognizer = new SpeechRecognizer(inputFile, listener);
                recognizer.start();
            }
        } else {
            // Without a recording, the preset's own file is returned at once.
            String defVoice = VoiceFileUtil.getFile(MainApplication.getInstance().getBaseContext(), effect.getFileName()).getAbsolutePath();
            callback.onSuccess(defVoice);
        }
    }

    public void checkPermissionsAndRecord(Activity activity, final Message result) {
        // Missing permissions are encoded as digits: 10 for recording and 100 for storage, so the
        // code is 0, 10, 100 or 110 and is passed to the dialog.
        int perm = 0;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            perm += 10;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perm += 100;
        }

        // The dialog is shown whatever perm is, including 0; only confirming requests the
        // permissions, and cancelling sends no message at all.
        PermissionDialog permDialog = new PermissionDialog(activity, new PermissionDialog.Listener() {
            @Override
            public void onConfirm() {
                PermissionUtil.requestPermissions(new PermissionUtil.Callback() {
                    @Override
                    public void onDenied(List<String> permissions) {
                        // A denial reports code 1, the same code onNeverAskAgain sends.
                        result.code = 1;
                        result.send();
                    }

                    @Override
                    public void onGranted() {
                        // Only the first grant through this manager sends code 0; adjusted
                        // suppresses every later one.
                        if (!adjusted) {
                            adjusted = true;
                            result.code = 0;
                            result.send();
                        }
                    }

                    @Override
                    public void onNeverAskAgain(List<String> permissions) {
                        result.code = 1;
                        result.send();
                    }
                }, permissions, errorHandler, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onCancel() {

            }
        }, perm);
        permDialog.show();
    }
}
