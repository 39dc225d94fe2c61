package app.voice.module.task;

import android.util.Base64;

import com.mivivel.base.BaseItem;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.common.task.TaskStatus;
import com.mivivel.net.NetWork;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns text into speech with one of the server's voices: posts {"text", "voiceId"} to
 * NetWork.VOICE_SYNTHESIS, whose data is {"audio": base64 WAV}, and writes the WAV as the
 * recording name + voice id. Without overwrite an existing file of that name is the result.
 */
public class VoiceSynthesisTask extends TaskStatus {
    private final String name;
    private final String voiceId;
    private final String text;
    private final boolean overwrite;

    public VoiceSynthesisTask(String name, String voiceId, String text, boolean overwrite) {
        this.name = name;
        this.voiceId = voiceId;
        this.text = text;
        this.overwrite = overwrite;
    }

    @Override
    protected void run() {
        final String path = AudioFileManager.getRecodeFilePathWithExtension(name + voiceId);
        if (!overwrite && new File(path).isFile()) {
            succeed(path);
            return;
        }
        String body;
        try {
            body = new JSONObject().put("text", text).put("voiceId", voiceId).toString();
        } catch (Exception e) {
            fail(e);
            return;
        }
        NetWork.requestWithToken(NetWork.VOICE_SYNTHESIS, body, new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() != 0) {
                    fail(new Exception(item.getMessage()));
                    return;
                }
                try {
                    byte[] audio = Base64.decode(new JSONObject(item.getData()).getString("audio"), Base64.DEFAULT);
                    FileOutputStream out = new FileOutputStream(path);
                    try {
                        out.write(audio);
                    } finally {
                        out.close();
                    }
                    succeed(path);
                } catch (Exception e) {
                    fail(e);
                }
            }

            @Override
            public void onFailed(Exception e) {
                fail(e);
            }
        });
    }
}
