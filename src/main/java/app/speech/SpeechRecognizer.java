/*
 * Turns a recorded audio file into recognized text through two HTTP calls to a remote speech
 * service. start first requests an access token using the key and secret held by ConfigManager. It
 * then hands that token and filePath to recognize, which reads and encodes the file into a JSON
 * body and sends it. The first entry of the reply's result array reaches the listener on the main
 * thread. Missing config, an unreadable file, failures reported through NetWorkInterface.onFailed
 * and bad JSON all end in listener.onError.
 */
package app.speech;

import android.util.Log;

import com.mivivel.net.NetWorkInterface;
import com.wl.mohuan.ai.test.R;

import app.util.HttpHelper;
import app.common.lib.util.StringUtil;
import app.lib.util.common.MainThread;
import app.lib.util.common.EncodeHelper;
import app.common.lib.util.FileUtil;
import app.config.ConfigManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    /**
     * Read by start when it hands off to recognize; recognize and buildRequestBody use their own
     * path argument instead.
     */
    public String filePath;
    /**
     * May be null; every callback site checks it first, so outcomes are then dropped.
     */
    public Listener listener;

    /**
     * onResult gets the first recognized candidate only; onError wraps the failure message in a
     * plain Exception.
     */
    public interface Listener {
        void onResult(String result);
        void onError(Exception e);
    }

    public SpeechRecognizer(String filePath, Listener listener) {
        this.listener = listener;
        this.filePath = filePath;
    }

    /**
     * Loads the whole file into memory and returns null when it is missing or empty, which
     * recognize turns into error -1 without any network call.
     */
    public final String buildRequestBody(String token, String filePath) {
        byte[] pcmFileAllByte = FileUtil.readBytes(new File(filePath));
        if (pcmFileAllByte == null || pcmFileAllByte.length <= 0) {
            return null;
        }

        String speech_base64 = EncodeHelper.encodeBytes(pcmFileAllByte);

        // 建構要被 json 化的資料
        JSONObject postJsonobj = new JSONObject();
        try {
            postJsonobj.put("dev_pid", 1537);
            postJsonobj.put("format", "pcm");
            postJsonobj.put("rate", 16000);
            postJsonobj.put("token", token);
            postJsonobj.put("cuid", "1234567JAVA");
            postJsonobj.put("channel", "1");
            // len is the raw byte count of the file, not the length of the encoded speech text.
            postJsonobj.put("len", pcmFileAllByte.length);
            postJsonobj.put("speech", speech_base64);
        } catch (JSONException e ) {
            // Only prints; the partly filled object is still serialized and returned.
            e.printStackTrace();
        }

        // 將所有設定的 Key-Pair 轉換為 JSON 字串
        return postJsonobj.toString();
    }

    /**
     * The outcome goes to nwi. A missing key or secret fails at once with code -3 and a localized
     * message, before any request is made.
     */
    public void requestAccessToken(final NetWorkInterface nwi) {
        String apiKey = ConfigManager.getInstance().getApiKey();
        String secretKeyValue = ConfigManager.getInstance().getSecretKeyValue();
        if (apiKey == null || secretKeyValue == null) {
            nwi.onFailed(-3, StringUtil.getString(R.string.toast_ai_not_initial));
            return;
        }

        String url = "https://openapi.baidu.com/oauth/2.0/token?grant_type=client_credentials" +
                "&client_id=" + EncodeHelper.encodeParam(apiKey) +
                "&client_secret=" + EncodeHelper.encodeParam(secretKeyValue);
        // The token call passes an empty body, while recognize passes the JSON built by
        // buildRequestBody.
        HttpHelper.request(url, null, "", nwi);
    }

    /**
     * Results are posted to the main thread via MainThread, but errors from this callback call
     * listener.onError directly on whatever thread invokes onFailed.
     */
    public final void recognize(String accessToken, String filePath) {
        NetWorkInterface nwi = new NetWorkInterface() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(new Exception(errorMsg));
                }
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    // A reply without err_no or result throws here and reaches the listener as an
                    // error. An empty result array is silent.
                    Log.d("SpeechTask", "error: " + json.getString("err_no") + ", msg: " + json.optString("err_msg"));
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        // Only the first candidate is used; any further entries in result are
                        // ignored.
                        final String result = jsonArray.get(0).toString();
                        Log.d("SpeechTask", "speech result:  " + result);
                        if (listener != null) {
                            MainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(result);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends parse failures down the same error path as transport failures, with
                    // code -1 and a fixed message.
                    onFailed(-1, "语音识别遇到问题");
                }
            }
        };

        String postBody = buildRequestBody(accessToken, filePath);
        // Null from buildRequestBody covers both a missing and an empty file.
        if (postBody != null && postBody.length() > 0) {
            String url = "https://vop.baidu.com/server_api";
            HttpHelper.request(url, null, postBody, nwi);
        } else {
            nwi.onFailed(-1, "语音识别遇到问题");
        }
    }

    /**
     * Each call starts a fresh token request followed by a recognition request; nothing prevents
     * overlapping runs.
     */
    public void start() {
        requestAccessToken(new NetWorkInterface() {
            @Override
            public void onFailed(int errorCode, final String errorMsg) {
                if (listener != null) {
                    // Token-stage failures, including the -3 config case, are posted to the main
                    // thread before reaching the listener.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new Exception(errorMsg));
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    String accessToken = json.getString("access_token");
                    // The token comes from the reply's access_token field. A reply without it
                    // reaches the listener as an error.
                    recognize(accessToken, filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailed(-1, "语音识别遇到问题");
                }
            }
        });
    }
}
