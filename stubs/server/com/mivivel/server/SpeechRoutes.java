// Part of the server replacement (stubs/server, test sources only): the speech token and
// recognition service app.speech.SpeechRecognizer calls (a token for the keys the config hands
// out, see AppRoutes), and the app's voice synthesis endpoint.
// Recognition is a plain stand-in: its transcript only says how long the upload has sound in it
// (empty for silence). Synthesis hands on to Debian's espeak-ng, which writes the WAV.
package com.mivivel.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivel.net.NetWork;

import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechRoutes {
    /** voice id -> espeak-ng voice, pitch, speed */
    private static final String[][] VOICES = {
            {"cmn+f3", "60", "160"}, {"cmn+m3", "40", "160"}, {"cmn+m1", "60", "180"},
            {"cmn+m7", "30", "140"}, {"cmn+f5", "95", "170"}};
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void register() throws Exception {
        ApiServer.onReset(tokens::clear);
        ApiServer.route("/oauth/2.0/token", req -> {
            if (!"client_credentials".equals(req.query.get("grant_type"))) {
                return ApiServer.json("{\"error\":\"unsupported_grant_type\"}");
            }
            if (!AppRoutes.SPEECH_API_KEY.equals(req.query.get("client_id"))
                    || !AppRoutes.SPEECH_SECRET_KEY.equals(req.query.get("client_secret"))) {
                return ApiServer.json("{\"error\":\"invalid_client\"}");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return ApiServer.json("{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
        });
        ApiServer.route("/server_api", req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            if (!body.has("token") || !tokens.contains(body.get("token").getAsString())) {
                return ApiServer.json("{\"err_no\":3302,\"err_msg\":\"authentication failed.\"}");
            }
            byte[] speech = Base64.getDecoder().decode(body.get("speech").getAsString());
            if (speech.length == 0 || speech.length != body.get("len").getAsInt()) {
                return ApiServer.json("{\"err_no\":3300,\"err_msg\":\"speech length error.\"}");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("err_no", 0);
            reply.addProperty("err_msg", "success.");
            reply.add("result", ApiServer.GSON.toJsonTree(Collections.singletonList(transcript(speech, body.get("rate").getAsInt()))));
            return ApiServer.json(reply.toString());
        });
        ApiServer.route(new URL(NetWork.VOICE_SYNTHESIS).getPath(), req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            String text = body.has("text") ? body.get("text").getAsString() : "";
            int id = body.has("voiceId") ? body.get("voiceId").getAsInt() : -1;
            if (text.trim().isEmpty()) {
                return ApiServer.fail(1, "没有要合成的文字");
            }
            if (id < 0 || id >= VOICES.length) {
                return ApiServer.fail(2, "没有这个声音");
            }
            File out = File.createTempFile("synth", ".wav");
            try {
                Process p = new ProcessBuilder("espeak-ng", "-v", VOICES[id][0], "-p", VOICES[id][1],
                        "-s", VOICES[id][2], "-w", out.getPath(), "--stdin").redirectErrorStream(true)
                        .redirectOutput(new File("/dev/null")).start();
                p.getOutputStream().write(text.getBytes("UTF-8"));
                p.getOutputStream().close();
                if (p.waitFor() != 0 || out.length() == 0) {
                    return ApiServer.fail(3, "合成失败");
                }
                return ApiServer.ok(Collections.singletonMap("audio", Base64.getEncoder().encodeToString(Files.readAllBytes(out.toPath()))));
            } finally {
                out.delete();
            }
        });
    }

    /**
     * Reads the speech as raw PCM at the declared rate and counts the 100 ms stretches with sound:
     * a tenth of their samples louder than a quiet room, so a click (such as a file header sent
     * along) is no sound.
     */
    static String transcript(byte[] speech, int rate) {
        short[] samples = new short[speech.length / 2];
        ByteBuffer.wrap(speech).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        int window = Math.max(1, rate / 10);
        int loud = 0;
        for (int i = 0; i + window <= samples.length; i += window) {
            int above = 0;
            for (int j = i; j < i + window; j++) {
                above += Math.abs(samples[j]) > 300 ? 1 : 0;
            }
            if (above * 10 >= window) {
                loud++;
            }
        }
        return loud == 0 ? "" : String.format(Locale.ROOT, "一段%.1f秒的声音", loud / 10.0);
    }
}
