/*
 * Holds built-in lists of voice effects and background sounds, and stores the user's
 * floating-window picks in SharedPreferences. Picks are kept as a string set of JSON, in file
 * "floatEffects" under key "fes" for effects and in "floatBackground" under "fbs" for backgrounds.
 * Each entry carries a 1-based index that fixes its order when loaded. The static save, replace
 * and load methods work on that store directly. An instance keeps cloned working copies of the
 * default lists, which only exist after initEffectList or initBackgroundList runs; those methods
 * also mark as selected every copy whose title matches a stored pick.
 */
package app.voice.effect2;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivivel.MainApplication;
import com.wl.mohuan.ai.test.R;

import app.voice.effect.BackgroundEffect;
import app.voice.effect.ExtendedVoiceEffect;
import app.voice.effect.PresetVoiceEffect;
import app.voice.effect.VoiceEffect;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class VoiceEffectManager {
    /**
     * Null until initBackgroundList runs. After that it holds clones of defaultBackgrounds whose
     * selected flags follow the stored picks.
     */
    public ArrayList<VoiceEffect> backgroundList = null;
    /**
     * Null until initEffectList runs. It is then built the same way from defaultEffects.
     */
    public ArrayList<VoiceEffect> effectList = null;

    public VoiceEffectManager(Context context) {
        //男声列表(未使用)
        new ArrayList<VoiceEffect>() {{
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_original, R.drawable.voice_effects_icon_1, StringUtils.getString(R.string.default_voice), false, true, 50, 50));
            add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_male_voice, R.drawable.ic_synthesize_02, StringUtils.getString(R.string.default_male), false, true, 1));
            add(new PresetVoiceEffect(R.string.voice_effect_title_sunshine_boy, R.drawable.ic_synthesize_03, StringUtils.getString(R.string.default_sunshine_male), false, true, 2));
            add(new PresetVoiceEffect(R.string.voice_effect_title_emotional_male_voice, R.drawable.ic_synthesize_04, StringUtils.getString(R.string.default_sunshine_male), true, true, 3));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_men, R.drawable.voice_effects_icon_2, StringUtils.getString(R.string.default_voice), true, true, 45, 30));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_remaining_man, R.drawable.voice_effects_icon_4, StringUtils.getString(R.string.default_voice), false, true, 35, 25));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_child, R.drawable.voice_effects_icon_5, StringUtils.getString(R.string.default_voice), false, true, 45, 70));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_old_man, R.drawable.voice_effects_icon_6, StringUtils.getString(R.string.default_voice), false, true, 45, 10));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_literary_man, R.drawable.voice_effects_icon_3, StringUtils.getString(R.string.default_voice), false, true, 40, 20));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_uncle, R.drawable.voice_effects_icon_7, StringUtils.getString(R.string.default_voice), false, true, 60, 20));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_robot, R.drawable.voice_effects_icon_14, StringUtils.getString(R.string.default_voice), false, true, 30, 80));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_funny, R.drawable.voice_effects_icon_15, StringUtils.getString(R.string.default_voice), false, true, 80, 99));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_ethereal, R.drawable.voice_background_effects_icon_17, StringUtils.getString(R.string.default_voice), false, true, 12, 75));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_foreigner, R.drawable.voice_effects_icon_16, StringUtils.getString(R.string.default_voice), false, true, 34, 45));
        }};

        //女声列表(未使用)
        new ArrayList<VoiceEffect>() {{
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_original, R.drawable.voice_effects_icon_1, StringUtils.getString(R.string.default_voice), false, false, 50, 50));
            add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_female_voice, R.drawable.ic_synthesize_01, StringUtils.getString(R.string.default_female), false, false, 0));
            add(new PresetVoiceEffect(R.string.voice_effect_title_baby_voice, R.drawable.ic_synthesize_05, StringUtils.getString(R.string.default_child), true, false, 4));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_loli, R.drawable.voice_effects_icon_8, StringUtils.getString(R.string.default_voice), false, false, 40, 90));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_little_sister, R.drawable.voice_effects_icon_9, StringUtils.getString(R.string.default_voice), false, false, 55, 85));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_women, R.drawable.voice_effects_icon_11, StringUtils.getString(R.string.default_voice), true, false, 45, 75));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_scum, R.drawable.voice_effects_icon_12, StringUtils.getString(R.string.default_voice), true, false, 40, 65));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_within_temptation, R.drawable.voice_effects_icon_13, StringUtils.getString(R.string.default_voice), false, false, 35, 55));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_aunt, R.drawable.voice_effects_icon_10, StringUtils.getString(R.string.default_voice), false, false, 60, 60));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_robot, R.drawable.voice_effects_icon_14, StringUtils.getString(R.string.default_voice), false, false, 30, 80));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_funny, R.drawable.voice_effects_icon_15, StringUtils.getString(R.string.default_voice), false, false, 80, 99));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_ethereal, R.drawable.voice_background_effects_icon_17, StringUtils.getString(R.string.default_voice), false, false, 12, 75));
            add(new ExtendedVoiceEffect(R.string.voice_effect_title_foreigner, R.drawable.voice_effects_icon_16, StringUtils.getString(R.string.default_voice), false, false, 34, 45));
        }};

        // Assigned in the constructor body, which Java runs after the field initializers, so
        // defaultEffects is already filled when this list is built. Each entry pairs a title
        // resource, an icon and an audio file name.
        defaultBackgrounds = new ArrayList<VoiceEffect>() {{
            add(new BackgroundEffect(R.string.voice_effect_title_original, R.drawable.voice_effects_icon_1, ""));
            add(new BackgroundEffect(R.string.voice_background_title_rain, R.drawable.voice_background_effects_icon_2, "下雨.mp3"));

            add(new BackgroundEffect(R.string.voice_background_title_thunder, R.drawable.voice_background_effects_icon_3, "打雷.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_gale, R.drawable.voice_background_effects_icon_4, "大风.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_seaside, R.drawable.voice_background_effects_icon_5, "海浪.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_running_water, R.drawable.voice_background_effects_icon_6, "流水.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_train, R.drawable.voice_background_effects_icon_7, "火车.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_construction_site, R.drawable.voice_background_effects_icon_8, "工地.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_subway, R.drawable.voice_background_effects_icon_9, "地铁报站.mp3"));

            add(new BackgroundEffect(R.string.voice_background_title_market, R.drawable.voice_background_effects_icon_10, "集市叫卖.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_ambulance, R.drawable.voice_background_effects_icon_11, "救护车.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_sports_car, R.drawable.voice_background_effects_icon_12, "跑车启动.wav"));
            add(new BackgroundEffect(R.string.voice_background_title_vehicles_passing_by, R.drawable.voice_background_effects_icon_13, "汽车驶过.wav"));
            add(new BackgroundEffect(R.string.voice_background_title_fire_truck, R.drawable.voice_background_effects_icon_14, "消防车.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_terror, R.drawable.voice_background_effects_icon_15, "恐怖.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_scream, R.drawable.voice_background_effects_icon_16, "惨叫.mp3"));
            add(new BackgroundEffect(R.string.voice_effect_title_ethereal, R.drawable.voice_background_effects_icon_17, "空灵.mp3"));
            add(new BackgroundEffect(R.string.voice_background_title_burning_fire, R.drawable.voice_background_effects_icon_18, "燃火.mp3"));

        }};
    }

    /**
     * Declared after the constructor but assigned inside it; within this class only the
     * constructor writes it, and initBackgroundList clones from it.
     */
    public ArrayList<VoiceEffect> defaultBackgrounds;

    /**
     * Filled by an instance initializer when the object is created: 21 entries, 9 under the male
     * comment, 8 under the female one and 4 under the other one. Preset entries take one trailing
     * int and extended entries take two. The order here is the order initEffectList copies into
     * effectList.
     */
    public ArrayList<VoiceEffect> defaultEffects = new ArrayList<VoiceEffect>() {{
        //男声
        add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_male_voice, R.drawable.ic_synthesize_02, StringUtils.getString(R.string.default_male), false, true, 1));
        add(new PresetVoiceEffect(R.string.voice_effect_title_sunshine_boy, R.drawable.ic_synthesize_03, StringUtils.getString(R.string.default_sunshine_male), false, true, 2));

        add(new PresetVoiceEffect(R.string.voice_effect_title_emotional_male_voice, R.drawable.ic_synthesize_04, StringUtils.getString(R.string.default_emotion_male), true, true, 3));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_men, R.drawable.voice_effects_icon_2, StringUtils.getString(R.string.default_voice), true, true, 45, 30));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_remaining_man, R.drawable.voice_effects_icon_4, StringUtils.getString(R.string.default_voice), false, true, 35, 25));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_child, R.drawable.voice_effects_icon_5, StringUtils.getString(R.string.default_voice), false, true, 45, 70));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_old_man, R.drawable.voice_effects_icon_6, StringUtils.getString(R.string.default_voice), false, true, 45, 10));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_literary_man, R.drawable.voice_effects_icon_3, StringUtils.getString(R.string.default_voice), false, true, 40, 20));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_uncle, R.drawable.voice_effects_icon_7, StringUtils.getString(R.string.default_voice), false, true, 60, 20));

        //女声
        add(new PresetVoiceEffect(R.string.voice_effect_title_ordinary_female_voice, R.drawable.ic_synthesize_01, StringUtils.getString(R.string.default_female), false, false, 0));

        add(new PresetVoiceEffect(R.string.voice_effect_title_baby_voice, R.drawable.ic_synthesize_05, StringUtils.getString(R.string.default_child), true, false, 4));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_loli, R.drawable.voice_effects_icon_8, StringUtils.getString(R.string.default_voice), false, false, 40, 90));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_little_sister, R.drawable.voice_effects_icon_9, StringUtils.getString(R.string.default_voice), false, false, 55, 85));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_young_women, R.drawable.voice_effects_icon_11, StringUtils.getString(R.string.default_voice), true, false, 45, 75));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_scum, R.drawable.voice_effects_icon_12, StringUtils.getString(R.string.default_voice), true, false, 40, 65));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_within_temptation, R.drawable.voice_effects_icon_13, StringUtils.getString(R.string.default_voice), false, false, 35, 55));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_aunt, R.drawable.voice_effects_icon_10, StringUtils.getString(R.string.default_voice), false, false, 60, 60));

        //其他
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_robot, R.drawable.voice_effects_icon_14, StringUtils.getString(R.string.default_voice), false, false, 30, 80));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_funny, R.drawable.voice_effects_icon_15, StringUtils.getString(R.string.default_voice), false, false, 80, 99));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_ethereal, R.drawable.voice_background_effects_icon_17, StringUtils.getString(R.string.default_voice), false, false, 12, 75));
        add(new ExtendedVoiceEffect(R.string.voice_effect_title_foreigner, R.drawable.voice_effects_icon_16, StringUtils.getString(R.string.default_voice), false, false, 34, 45));
    }};


    /**
     * The isDefault flag is written onto the effect before it is serialized, so it is stored
     * inside the saved JSON.
     */
    public static void saveFloatEffect(VoiceEffect voiceEffect, boolean isDefault) {
        saveToPreferences(voiceEffect, "floatEffects", "fes", isDefault);

    }

    /**
     * Backgrounds use their own preference file and key, and are always saved with isDefault
     * false.
     */
    public static void saveFloatBackground(ExtendedVoiceEffect voiceEffect) {
        saveToPreferences(voiceEffect, "floatBackground", "fbs", false);
    }

    /**
     * Appends one pick to the stored set, starting a new set when the key is absent. It changes
     * the caller's object, setting both its default flag and its index, before serializing it. The
     * index is the current size + 1: with 2 stored entries the new one gets 3, so it sorts last on
     * load. Set membership compares whole JSON strings, so an entry that differs in any field,
     * index included, is added as a separate string.
     */
    public static void saveToPreferences(VoiceEffect selectedEffect, String prefname, String key, boolean isDefault) {
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences(prefname, Context.MODE_PRIVATE);
        Set<String> datas = sharedPreferences.getStringSet(key, null);
        if (null == datas)
            datas = new HashSet<>();


        //设置默认值
        selectedEffect.setDefault(isDefault);

        //保存索引
        selectedEffect.setIndex(datas.size() + 1);
        //直接覆盖
        datas.add(GsonUtils.toJson(selectedEffect));


        // The key is first set to null through the editor, which removes it, and then the updated
        // set is written; both applies go through the same editor.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, null);
        editor.apply();

        editor.putStringSet(key, datas);
        editor.apply();

    }

    public static void replaceFloatEffect(VoiceEffect selectedEffect) {
        replaceInPreferences(selectedEffect, "floatEffects", "fes");
    }

    public static void replaceFloatBackground(ExtendedVoiceEffect selectedEffect) {
        replaceInPreferences(selectedEffect, "floatBackground", "fbs");
    }

    /**
     * Rewrites the stored set without any entry whose title equals the given effect's title;
     * entries with a null title are dropped as well. Survivors are renumbered from 1 in load
     * order: stored indices 1, 2, 3 with 2 removed become 1, 2. When the key was never written it
     * returns without touching storage.
     */
    public static void replaceInPreferences(VoiceEffect selectedEffect, String prefname, String key) {
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences(prefname, Context.MODE_PRIVATE);
        Set<String> datas = new HashSet<>();


        ArrayList<VoiceEffect> voiceEffects = new ArrayList<>();

        // This is null only when the key is missing. An empty stored set gives an empty list, and
        // the method then writes an empty set back.
        ArrayList<VoiceEffect> storedEffects = loadFromPreferences(prefname, key);
        if (null == storedEffects)
            return;

        // The loaded list is already sorted by index, so renumbering with datas.size() + 1 keeps
        // the survivors in the same relative order.
        for (VoiceEffect voiceEffect : storedEffects) {
            //不是空并且不是自己
            if (null != voiceEffect.getTitle() && !voiceEffect.getTitle().equals(selectedEffect.getTitle())) {
                //保存索引
                voiceEffect.setIndex(datas.size() + 1);
                //直接覆盖
                datas.add(GsonUtils.toJson(voiceEffect));
            }
        }

        // Same write sequence as saveToPreferences: clear the key, then put the new set.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, null);
        editor.apply();

        editor.putStringSet(key, datas);
        editor.apply();

    }

    public static ArrayList<VoiceEffect> loadFloatEffects() {
        return loadFromPreferences("floatEffects", "fes");
    }

    public static ArrayList<VoiceEffect> loadFloatBackgrounds() {
        return loadFromPreferences("floatBackground", "fbs");
    }

    /**
     * Returns null when the key has never been written; otherwise it returns a new list sorted by
     * ascending index. Each string is parsed with VoiceEffect.class as the target type, whichever
     * subclass was saved.
     */
    public static ArrayList<VoiceEffect> loadFromPreferences(String prefname, String key) {
        ArrayList<VoiceEffect> datas = new ArrayList<>();
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences(prefname, Context.MODE_PRIVATE);
        Set<String> stringSet = sharedPreferences.getStringSet(key, null);
        if (null == stringSet)
            return null;

        for (String s : stringSet) {
            VoiceEffect voiceEffect = GsonUtils.fromJson(s, VoiceEffect.class);
            datas.add(voiceEffect);
        }

        // Orders by index, smallest first. Equal indices compare as 0, and because the sort is
        // stable those entries keep the order in which the set was iterated.
        Collections.sort(datas, new Comparator<VoiceEffect>() {
            @Override
            public int compare(VoiceEffect o1, VoiceEffect o2) {
                if (o1.getIndex() < o2.getIndex())
                    return -1;
                else if (o1.getIndex() == o2.getIndex())
                    return 0;
                else
                    return 1;
            }
        });

        return datas;
    }


    /**
     * Builds a new list holding a clone of each element. An element whose clone throws
     * CloneNotSupportedException is logged and left out, so the result can be shorter than the
     * input.
     */
    public final ArrayList<VoiceEffect> copyList(ArrayList<VoiceEffect> list) {
        ArrayList<VoiceEffect> datas = new ArrayList<>();
        for (VoiceEffect voiceEffect : list) {
            try {
                datas.add(voiceEffect.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    //初始化背景列表方法
    public void initBackgroundList() {
        // The copy is made only on the first call. Later calls reuse the same list with its
        // earlier selected flags and just repeat the marking.
        if (backgroundList == null) {
            backgroundList = copyList(defaultBackgrounds);
        }
        // Marks backgrounds against the picks stored under "floatBackground"/"fbs".
        markSelected("floatBackground", "fbs", backgroundList);

    }

    //封装标记选中通用方法
    public final void markSelected(String prefname, String key, ArrayList<VoiceEffect> list) {
        //获取保存的list
        ArrayList<VoiceEffect> storedList = loadFromPreferences(prefname, key);
        //遍历标记
        if (null != storedList && storedList.size() > 0) {
            // Compares every stored pick with every list entry by title, so s stored picks and n
            // entries cost s×n comparisons. The flag is only ever set to true, never cleared, so
            // an entry stays marked on an already built list even after its pick leaves storage.
            // Null or empty storage leaves the list unchanged.
            for (VoiceEffect voiceEffect : storedList) {
                for (VoiceEffect data : list) {
                    if (data.getTitle().equals(voiceEffect.getTitle())) {
                        data.setSelected(true);
                    }
                }
            }

        }
    }

    //初始化音效列表方法
    public void initEffectList() {
        // Same lazy copy as initBackgroundList, here from defaultEffects; repeat calls keep the
        // existing list and its flags.
        if (effectList == null) {
            effectList = copyList(defaultEffects);
        }
        // Marks effects against the picks stored under "floatEffects"/"fes".
        markSelected("floatEffects", "fes", effectList);

    }

    /**
     * Returns the instance's own list rather than a copy, so callers share its entries; it is null
     * before initBackgroundList.
     */
    public ArrayList<VoiceEffect> getBackgroundList() {
        return backgroundList;
    }

    /**
     * Returns the shared effectList itself; it is null before initEffectList.
     */
    public ArrayList<VoiceEffect> getEffectList() {
        return effectList;
    }

}
