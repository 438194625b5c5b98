package weatherresponse;

import app.weather2.WeatherInfo;

import java.util.Map;

/**
 * The answer to a weather query: code 0 with one WeatherInfo per city, keyed by list position.
 * Until a city is found the code stays CODE_NO_DATA and there is no data.
 */
public class WeatherResult {
    public static final int CODE_NO_DATA = -1;

    private int code = CODE_NO_DATA;
    private Map<Integer, WeatherInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Map<Integer, WeatherInfo> data) {
        this.data = data;
    }

    /**
     * Null when no city was found.
     */
    public Map<Integer, WeatherInfo> getWeatherInfos() {
        return data;
    }

    @Override
    public String toString() {
        return "WeatherResult{code=" + code + ", data=" + data + "}";
    }
}
