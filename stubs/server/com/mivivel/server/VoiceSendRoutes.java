// Part of the server replacement (stubs/server): the voice send endpoint. Each send is recorded.
package com.mivivel.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivel.net.NetWork;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceSendRoutes {
    /** The voiceId of every accepted send, oldest first; cleared by ApiServer.reset(). */
    public static final List<Integer> sent = Collections.synchronizedList(new ArrayList<Integer>());

    public static void register() {
        ApiServer.onReset(sent::clear);
        ApiServer.route(URI.create(NetWork.VOICE_SEND).getPath(), req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            int voiceId = body.has("voiceId") ? body.get("voiceId").getAsInt() : 0;
            if (voiceId <= 0) {
                return ApiServer.fail(1, "语音不存在");
            }
            sent.add(voiceId);
            return ApiServer.ok(true);
        });
    }
}
