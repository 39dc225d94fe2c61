// Part of the server replacement (stubs/server): the voice package categories from
// data/packages.json, each voice with an audio URL on this server that plays a short tone.
package com.mivivel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivel.net.NetWork;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Every voice's audio is a generated sine tone lasting its listed seconds, so no recorded speech
 * is served. The pitch starts at 330 Hz and rises by 110 Hz with each voice, counted across all
 * categories.
 */
public class PackageRoutes {
    private static final int RATE = 8000;

    public static void register() throws Exception {
        JsonArray categories = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/data/packages.json")), "UTF-8")).getAsJsonArray();
        int tone = 0;
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            int i = 0;
            for (JsonElement v : category.getAsJsonArray("voices")) {
                JsonObject voice = v.getAsJsonObject();
                String path = "/voice/audio/" + category.get("id").getAsInt() + "_" + i++ + ".wav";
                voice.addProperty("url", ApiServer.base() + path);
                byte[] wav = wav(voice.get("seconds").getAsInt(), 330 + 110 * tone++);
                ApiServer.route(path, req -> ApiServer.raw(200, "audio/wav", wav));
            }
        }
        String data = categories.toString();
        ApiServer.route(URI.create(NetWork.VOICE_PACKAGES).getPath(), req -> ApiServer.ok(data));
    }

    /** A 16-bit mono PCM WAV holding a sine tone of the given length and pitch. */
    static byte[] wav(int seconds, int hz) {
        int n = RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'R', 'I', 'F', 'F'}, 0, 4);
        le(out, 36 + n * 2, 4);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}, 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write(new byte[]{'d', 'a', 't', 'a'}, 0, 4);
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            le(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i));
        }
    }
}
