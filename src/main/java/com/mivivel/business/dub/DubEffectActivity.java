/*
 * Runs the last step of making a dub voice on top of the inherited voice-effects screen: it hides
 * the inherited save, share and advanced controls and saves through a single complete button
 * instead. A self-made launch first asks for a name, and other launches save at once. saveVoice
 * either mixes the chosen background or takes the current file. It refuses when the target file
 * already exists, stores the audio through AudioFileManager.saveAudioToDub and converts the stored
 * copy to MP3 with ffmpeg. When the conversion finishes, ConvertSubscriber calls back(), which
 * returns the MP3 path and launch data as the activity result and finishes.
 */
package com.mivivel.business.dub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.effects.VoiceEffectsActivity;
import com.wl.mohuan.ai.test.R;

import app.voice.effect.VoiceEffect;
import app.core.dialog.InputNameDialog;
import app.core.dialog.LoadingDialog;
import app.core.util.Analytics;
import app.core.util.ClickUtil;
import app.common.lib.util.FileUtil;
import app.core.util.ToastUtil;
import com.blankj.utilcode.util.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;

public class DubEffectActivity extends VoiceEffectsActivity {
    private LoadingDialog loadingDialog;
    /**
     * Name typed in the save-name dialog. back() sends it as the result's title, and only does so
     * for self-made launches; on the direct-save path it stays empty.
     */
    private String etContentStr = "";
    /**
     * Output path written by getCommand and read by ConvertSubscriber.onFinish as the result url,
     * so a conversion that finishes reports the path chosen for its own command.
     */
    private String mp3Path = "";
    /**
     * Keeps saveVoice from starting twice. It is cleared when a save starts and set again on an
     * early duplicate return, when no ffmpeg command can be built, when the conversion is cancelled
     * or fails, or in back() once a result is sent.
     */
    private boolean canExecute = true;
    private TextView tvComplete;//完成
    private InputNameDialog saveNameDialog;
    /**
     * isSelfMade, convertId and index come from the launching intent. index is only echoed back in
     * the result, and convertId is read only when isSelfMade is true, so it stays 0 otherwise.
     */
    private boolean isSelfMade;
    private int convertId;
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.made_voice_activity_title);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSelfMade = extras.getBoolean("isSelfMade");
            if (isSelfMade) {
                convertId = extras.getInt("voiceId");
            }
            index = extras.getInt("index");
        }
        btnSave.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        advancedView.setVisibility(View.GONE);
        tvComplete = findViewById(R.id.tv_complete);
        tvComplete.setVisibility(View.VISIBLE);
        tvComplete.setOnClickListener(this::onClick);
        limitRecordTime = 20;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. The fast-click guard below returns for every
        // view, but only the complete button is handled after it.
        super.onClick(view);
        if (ClickUtil.isFastClick()) return;
        int viewId = view.getId();
        if (viewId == R.id.tv_complete) {
            // The same initialFileName check is repeated in saveVoice, which the dialog path
            // reaches later.
            if (initialFileName == null) {
                ToastUtil.showToast(R.string.voice_effects_toast_first_do);
                return;
            }
            if (isSelfMade) {
                // For self-made voices, saving starts from the dialog's onConfirm rather than
                // here. Other launches save immediately and send no title.
                saveNameDialog = new InputNameDialog(this, StringUtils.getString(R.string.slefmade_savename_dialog_confirm),
                        StringUtils.getString(R.string.slefmade_savename_dialog_cancle),
                        StringUtils.getString(R.string.slefmade_savename_dialog_confirm), 20, R.string.savename_limit_count);
                saveNameDialog.setListener(saveNameListener);
                saveNameDialog.show();
                Analytics.logEvent("2026001", "自制录制进入点击完成");
            } else {
                saveVoice();
                Analytics.logEvent("2026002", "我要接单进入点击完成");
            }
        }
    }

    /**
     * Shows the loading dialog before building the command, and it stays up until a
     * ConvertSubscriber callback calls closeDialog. If no command can be built, the guard is
     * released and the activity finishes without calling back(), so this class sets no result.
     */
    private void convertWavToMp3(String sourcePath) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ConvertSubscriber subscriber = new ConvertSubscriber(this);
        String[] command = getCommand(sourcePath);
        if (command == null) {
            canExecute = true;
            ToastUtil.showToast("获取文件失败,请重试");
            loadingDialog.dismiss();
            this.finish();
            return;
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(subscriber);
    }

    /**
     * Returns null for an empty path, and otherwise sets mp3Path as a side effect. Only the text
     * after the last dot is dropped: a sourcePath of /a/take1.mix.wav gives the name take1.mix and
     * an mp3Path of getConvertMp3Dir() + "take1.mix.mp3".
     */
    private String[] getCommand(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        File file = new File(sourcePath);
        String fileName = file.getName();
        if (fileName == null) {
            return null;
        }
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        mp3Path = AudioFileManager.getConvertMp3Dir() + name + ".mp3";
        RxFFmpegCommandList listBuilder = new RxFFmpegCommandList();
        // ffmpeg arguments: input file, resample to 44100 Hz, 2 channels, 16k audio bitrate and
        // MP3 output format, with the output path last.
        listBuilder.append("-i");
        listBuilder.append(sourcePath);
        listBuilder.append("-ar");
        listBuilder.append("44100");
        listBuilder.append("-ac");
        listBuilder.append("2");
        listBuilder.append("-ab");
        listBuilder.append("16k");
        listBuilder.append("-f");
        listBuilder.append("mp3");
        listBuilder.append(mp3Path);
        return listBuilder.build();
    }

    /**
     * Both branches first refuse when their target file already exists and release the guard so a
     * later tap can retry. They then hand the audio to saveAudioToDub and convert the path it
     * returns.
     */
    private void saveVoice() {
        if (initialFileName == null) {
            ToastUtil.showToast(R.string.voice_effects_toast_first_do);
        } else if (canExecute) {
            canExecute = false;
            // The effect is fetched up front but only used when backgroundSelectedPosition is not
            // 0, which is the mixing branch.
            VoiceEffect effect = mPresenter.getVoiceEffect(backgroundSelectedPosition);
            if (backgroundSelectedPosition != 0) { //混音逻辑
                // The mixed file name is built from the source name without extension and the
                // effect name plus the default extension. For example, take1 with an effect named
                // Rain is resolved from getBackgroundMixFile("take1", "Rain" + extension) under
                // the self-made or accept-order location.
                String file = AudioFileManager.getBackgroundMixFile(FileUtil.getFileNameNoExtension(currentSelectedAudioFile), effect.getName() + AudioFileManager.getDefAudioExtension());
                String filePath = handleBackgroundPath(file);
                boolean exists = FileUtil.isFileExists(filePath);
                if (exists) {
                    ToastUtil.showToast(R.string.voice_effectd_mix_file_is_already_exist);
                    canExecute = true;
                    return;
                }
                // canExecute stays false while mixing; from here only the conversion callbacks or
                // back() release it.
                createMixAudio(effect.getName(), effect.getSource(), new MixCallback() {
                    @Override
                    public void onSuccess(String mixedAudioPath) {
                        String audioPath = AudioFileManager.saveAudioToDub(mixedAudioPath, isSelfMade);
                        convertWavToMp3(audioPath);
                    }
                });
            } else {// 无混音直接保存当前文件
                String selfmadePath = handleSavePath();
                // The duplicate check looks for the save folder, a slash, the source name without
                // extension and the default extension, for example folder + "/take1" + extension.
                if (FileUtil.isFileExists(selfmadePath + "/" + FileUtil.getFileNameNoExtension(currentSelectedAudioFile) + AudioFileManager.getDefAudioExtension())) {
                    ToastUtil.showToast(R.string.voice_effectd_mix_file_is_already_exist);
                    canExecute = true;
                    return;
                }
                String audioPath = AudioFileManager.saveAudioToDub(currentSelectedAudioFile, isSelfMade);
                convertWavToMp3(audioPath);
            }
        }
    }

    /**
     * onConfirm starts the save and then stores the typed name. ConvertSubscriber.onFinish passes
     * etContentStr to back(), and closeDialog dismisses this dialog once the conversion ends.
     */
    private InputNameDialog.Listener saveNameListener = new InputNameDialog.Listener() {
        @Override
        public void onConfirm(String name) {
            saveVoice();
            etContentStr = name;
        }

        @Override
        public void cancel() {
            saveNameDialog.dismiss();
        }
    };

    /**
     * Both helpers choose the self-made or the accept-order location from isSelfMade;
     * handleBackgroundPath resolves a given file name inside it.
     */
    private String handleSavePath() {
        return isSelfMade ? AudioFileManager.getSelfMadeFilePath() : AudioFileManager.getAcceptOrderFilePath();
    }

    private String handleBackgroundPath(String file) {
        return isSelfMade ? AudioFileManager.getSelfMadeFilePath(file) : AudioFileManager.getAcceptOrderFilePath(file);
    }

    /**
     * Non-static inner class: onFinish reads mp3Path and etContentStr from the enclosing instance,
     * while the activity calls go through the weak reference. Each callback does nothing once that
     * activity is destroyed.
     */
    public class ConvertSubscriber extends RxFFmpegSubscriber {
        public WeakReference<DubEffectActivity> activityRef;

        public ConvertSubscriber(DubEffectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            // 转码完成回调
            DubEffectActivity activity = activityRef.get();
            if (activity.isDestroyed()) {
                return;
            }
            // Only success returns a result and finishes; cancel and error close the dialogs and
            // let the next tap save again.
            activity.back(mp3Path, etContentStr);
            // back() only requests finish(), so the dialogs are still dismissed here before the
            // activity goes away.
            activity.closeDialog();
        }

        @Override
        public void onProgress(int progress, long progressTime) {
        }

        @Override
        public void onCancel() {

            // 转码取消回调
            DubEffectActivity activity = activityRef.get();
            if (activity.isDestroyed()) {
                return;
            }
            // Releasing the guard here lets the user tap complete again after a cancelled
            // conversion; onError does the same.
            activity.canExecute = true;
            activity.closeDialog();
        }

        @Override
        public void onError(String message) {
            // 转码出错回调
            DubEffectActivity activity = activityRef.get();
            if (activity.isDestroyed()) {
                return;
            }
            activity.canExecute = true;
            activity.closeDialog();
        }
    }

    /**
     * Dismisses the naming dialog only if it exists and is showing. convertWavToMp3 creates
     * loadingDialog before subscribing, so it is set whenever a callback reaches this method.
     */
    private void closeDialog() {
        if (saveNameDialog != null && saveNameDialog.isShowing()) {
            saveNameDialog.dismiss();
        }
        loadingDialog.dismiss();
    }

    /**
     * The result carries url as the MP3 path, index as the launch extra and title only for
     * self-made launches. The result code depends on the launch: a nonzero voiceId gives one code,
     * otherwise self-made and accept-order launches get their own codes.
     */
    private void back(String path, String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", path);
        bundle.putInt("index", index);
        if (isSelfMade) {
            bundle.putString("title", name);
        }
        intent.putExtras(bundle);
        int resultCode;
        // convertId is nonzero only for a self-made launch that passed a nonzero voiceId.
        if (convertId != 0) {
            // putExtras copies the bundle, so the id goes on the intent directly
            intent.putExtra("voiceId", convertId);
            resultCode = 24843;
            setResult(resultCode, intent);
        } else {
            resultCode = isSelfMade ? 21007 : 1356;
            setResult(resultCode, intent);
        }
        canExecute = true;
        this.finish();
    }
}
