/*
 * Reports a sent voice to the server as a JSON body with "type" and "voiceId" over
 * NetWork.requestWithToken. It runs done whether the request succeeds or fails, and ignores the
 * answer.
 */
package app.core.logic.voice.send;

import android.content.Context;

import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

import app.common.lib.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a voice was sent; done runs on the main thread when the request ends.
 */
public class VoiceSender {
    public final Context context;

    public VoiceSender(Context context) {
        this.context = context;
    }

    public void send(int type, int voiceId, Runnable done) {
        Map<String, Integer> body = new HashMap<>();
        body.put("type", type);
        body.put("voiceId", voiceId);
        // done must not be null, because both outcomes call it.
        NetWork.requestWithToken(NetWork.VOICE_SEND, JsonUtil.toJson(body), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                done.run();
            }

            @Override
            public void onFailed(Exception e) {
                done.run();
            }
        });
    }
}
