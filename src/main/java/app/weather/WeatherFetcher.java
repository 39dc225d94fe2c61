/*
 * Gets a short weather text and icon URL and passes them to a WeatherListener. loadWeather reuses
 * today's WeatherBean cached in Prefs; otherwise fetchWeather chains two HTTP requests. The first
 * returns text holding the client IP, which is cut out and passed to requestWeather; its JSON
 * reply is parsed, cached with today's date and reported. Request and parse failures go to
 * listener.onError.
 */
package app.weather;

import android.text.TextUtils;

import com.mivivel.business.weather.WeatherBean;
import com.mivivel.net.NetWorkInterface;

import app.util.DateUtil;
import app.util.HttpHelper;
import app.util.Prefs;
import app.common.lib.util.JsonUtil;
import app.lib.util.common.MainThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气加载器
 */
public class WeatherFetcher {
    private WeatherListener listener;

    public interface WeatherListener {
        void onWeather(String imgUrl, String text);

        void onError(Exception error);
    }

    public WeatherFetcher(WeatherListener listener) {
        this.listener = listener;
    }

    public final void fetchWeather() {
        // 智能同城天气
        final NetWorkInterface weatherCallback = new NetWorkInterface() {
            @Override
            public void onSuccess(final String result) {
                // With no listener, the response is neither parsed nor cached.
                if (listener != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject resultObject = object.getJSONObject("result");
                        String weatherCur = resultObject.getString("weather_curr");
                        // A one-character condition is followed by a space and the temperature; a
                        // longer one puts the temperature on a new line.
                        String weatherText = weatherCur + (weatherCur.length() > 1 ? "\n" : " ") +
                                resultObject.getString("temperature");
                        String weatherImgUrl = resultObject.getString("weather_icon");
                        // Stamped with today's date so loadWeather reuses it only on the same day.
                        Prefs.saveWeather(JsonUtil.toJson(new WeatherBean(DateUtil.getToday(), weatherImgUrl, weatherText)));
                        listener.onWeather(weatherImgUrl, weatherText);
                    } catch (JSONException error) {
                        error.printStackTrace();
                        listener.onError(error);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                if (listener != null) {
                    // Only this failure is posted through MainThread; the other listener calls run
                    // on whatever thread HttpHelper calls back on.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new Exception(msg));
                        }
                    });
                }
            }
        };

        String ipUrl = "http://pv.sohu.com/cityjson?ie=utf-8";
        // 通过IP地址请求智能同城天气（k780.com）
        HttpHelper.request(ipUrl, null, "", new NetWorkInterface() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Finds the IP by text search: the 7 skipped characters are cip, quote, colon,
                    // space and quote, and the value ends at the next quote-comma. If that end is
                    // missing, indexOf gives -1, substring throws, and the catch reports onError.
                    int s = result.indexOf("cip\": \"");
                    if (s != -1) {
                        String ipStr = result.substring(s + 7, result.indexOf("\",", s + 7));
                        requestWeather(ipStr, weatherCallback);
                    } else {
                        if (listener != null) {
                            listener.onError(new Exception());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                if (listener != null) {
                    listener.onError(new Exception(msg));
                }
            }
        });
    }

    /**
     * fetchWeather passes its extracted IP string as cityId, which becomes the weaid query value.
     */
    public void requestWeather(String cityId, NetWorkInterface weatherCallback) {
        String weatherUrl = "http://api.k780.com/?app=weather.today&weaid=" + cityId + "&appkey=YOUR_APP_KEY&sign=YOUR_SIGN&format=json";
        HttpHelper.request(weatherUrl, null, "", weatherCallback);
    }

    /**
     * A cache entry dated today is delivered at once without a request; an empty, unreadable or
     * older entry falls through to fetchWeather.
     */
    public void loadWeather() {
        String json = Prefs.getWeather();
        if (!TextUtils.isEmpty(json)) {
            try {
                WeatherBean bean = JsonUtil.fromJson(json, WeatherBean.class);
                if (bean.getDay() == DateUtil.getToday()) {
                    listener.onWeather(bean.getImgUrl(), bean.getTemText());
                    return;
                }
            } catch (Exception ignore) {
            }
        }
        fetchWeather();
    }
}
