/*
 * Stand-in endpoints of the home screen (the company's server can't be had): the update check,
 * which answers the newest version of the asking app (state key appVersions), and the news audio
 * files at the paths that state key newsAudio names, short WAV tones made here.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.required;

public class HomeEndpoints {
    private static final int RATE = 8000;

    public HomeEndpoints(StubServer server) {
        server.route("/api/xy/app/v1/checkVersion", r -> {
            String appCode = required(r, "appCode");
            String platform = r.param("platform");
            JSONObject latest = null;
            for (Object item : server.list("appVersions")) {
                JSONObject version = (JSONObject) item;
                if (appCode.equals(version.getString("appCode"))
                        && (platform == null || platform.equals(version.getString("platform")))
                        && (latest == null || version.getIntValue("versionCode") > latest.getIntValue("versionCode"))) {
                    latest = version;
                }
            }
            if (latest == null) {
                return ok(null);
            }
            JSONObject answer = (JSONObject) latest.clone();
            answer.put("downloadUrl", server.url() + latest.getString("downloadUrl").substring(1));
            return ok(answer);
        });
        for (Object item : server.list("newsAudio")) {
            JSONObject audio = (JSONObject) item;
            byte[] wav = wav(audio.getIntValue("millis"));
            server.route(audio.getString("audioUrl"), r -> wav);
        }
    }

    /** A 16-bit mono PCM WAV file of a 440 Hz tone lasting millis. */
    static byte[] wav(int millis) {
        int samples = RATE * millis / 1000;
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return out.array();
    }
}
