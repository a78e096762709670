/*
 * Fetches current weather, forecasts and location search results over HTTP on a background
 * executor, and reports them through callbacks. Each weather fetch builds an OpenWeatherMap URL
 * from the location's coordinates, the device language and the units setting, then parses the JSON
 * reply. When the location's id equals AppSettings.getLocationLastLong(), the result is also
 * written to a text file under the app files directory and the weather widgets are refreshed. The
 * read methods load those files back. updateWeather throttles refreshes with a static timestamp
 * shared by all calls, then starts both fetches for every stored location.
 */
package app.recording;

import android.content.Context;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.ralrefen.openlauncher.model.WeatherData;
import com.google.gson.Gson;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherLoader {
    /**
     * Called on the executor's thread rather than the caller's, except for the early "location
     * null" onError, which runs synchronously inside the fetch method.
     */
    public interface WeatherCallback {
        void onCurrentData(WeatherData.CurrentData currentData);
        void onForecast(WeatherData.Forecast forecast);
        void onError(String error, Exception e);
    }
    
    /**
     * Time in milliseconds of the last updateWeather run that passed the throttle. It lives only
     * in this process and starts at 0, so the first call proceeds for any realistic delay setting.
     */
    private static long lastUpdateTime = 0;

    /**
     * The location check runs on the calling thread; the single blocking request and all parsing
     * run as one background task.
     */
    public static void fetchCurrentWeather(Context context, LocationWeather locationWeather, WeatherCallback callback) {
        if (locationWeather == null || TextUtils.isEmpty(locationWeather.getLatitude()) || TextUtils.isEmpty(locationWeather.getLongitude())) {
            if (callback != null) callback.onError("location null", null);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Coordinates are put into the URL as given. For example, lat "21.0", lon
                    // "105.8" and an English locale give
                    // "...weather?lat=21.0&lon=105.8&appid=...&lang=en".
                    String url = "http://api.openweathermap.org/data/2.5/weather?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&lang=".replace("xxxxxx", locationWeather.getLatitude()).replace("yyyyyy", locationWeather.getLongitude()) + Locale.getDefault().getLanguage();
                    // 0 = metric, 1 = imperial, anything else leaves the API default
                    switch (AppSettings.getInstance().getWeatherUnits()) {
                        case 0:
                            url += "&units=metric";
                            break;
                        case 1:
                            url += "&units=imperial";
                            break;
                    }
                    // The regex masks everything from appid= up to the next "&", so the key value
                    // does not reach the log.
                    Logger.log("url weather current: " + url.replaceAll("appid=[^&]*", "appid=***"));
                    Request request = new Request.Builder().url(url).build();
                    Response response = BaseApplication.getInstance().getHttpClient().newCall(request).execute();
                    // A non-2xx HTTP status reports an error without reading the body.
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        JSONObject object = new JSONObject(string);
                        // The body's own "cod" field is checked as well. If it is missing, getInt
                        // throws and the catch reports it; any other value sends the API's
                        // "message" to onError.
                        if (object.getInt("cod") == 200) {
                            Gson gson = new Gson();
                            // The same text is parsed a second time by Gson into the model; the
                            // JSONObject serves only the status check.
                            WeatherData.CurrentData currentData = gson.fromJson(string, WeatherData.CurrentData.class);
                            if (currentData != null) {
                                // Location "1" takes its name and address (name plus the country
                                // from sys) from the reply and is saved to the database. Other
                                // locations keep their stored name, which overwrites the API name
                                // in the result.
                                if(locationWeather.getId().equals("1")) {
                                    locationWeather.setName(currentData.getName());
                                    locationWeather.setAddress(currentData.getName() + " " + currentData.getSys().getCountry());
                                    Application.getInstance2().database.saveLocationWeather(locationWeather);
                                } else {
                                    currentData.setName(locationWeather.getName());
                                }
                                // Only the location matching getLocationLastLong is cached to file
                                // and refreshes widgets; the others reach the callback only.
                                if(locationWeather.getId().equals(AppSettings.getInstance().getLocationLastLong())) {
                                    saveCurrentData(context, currentData);
                                }
                                if (callback != null) callback.onCurrentData(currentData);
                            } else {
                                if (callback != null) callback.onError("current data null", new Exception("null"));
                            }
                        } else {
                            if (callback != null) callback.onError("current api: " + object.getString("message"), new Exception("null"));
                        }
                    } else {
                        if (callback != null) callback.onError("current khong isSuccessful", new Exception("null"));
                    }
                } catch (Exception e) {
                    // Network, JSON and null-pointer failures all end here, tagged "current".
                    if (callback != null) callback.onError("current", e);
                }
            }
        });
    }

    /**
     * Makes two requests one after the other in a single background task: the 3-hourly forecast,
     * then the daily forecast. Results from both are gathered into one Forecast, and a failed HTTP
     * status or cod in either one is skipped without reporting.
     */
    public static void fetchForecast(Context context, LocationWeather locationWeather, WeatherCallback callback) {
        if (locationWeather == null || TextUtils.isEmpty(locationWeather.getLatitude()) || TextUtils.isEmpty(locationWeather.getLongitude())) {
            if (callback != null) callback.onError("location null", null);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WeatherData.Forecast forecast = new WeatherData.Forecast();
                    String url = "http://api.openweathermap.org/data/2.5/forecast?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&lang=".replace("xxxxxx", locationWeather.getLatitude()).replace("yyyyyy", locationWeather.getLongitude()) + Locale.getDefault().getLanguage();
                    switch (AppSettings.getInstance().getWeatherUnits()) {
                        case 0:
                            url += "&units=metric";
                            break;
                        case 1:
                            url += "&units=imperial";
                            break;
                    }
                    Logger.log("url weather forecast53: " + url.replaceAll("appid=[^&]*", "appid=***"));
                    Request request = new Request.Builder().url(url).build();
                    Response response = BaseApplication.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        JSONObject object = new JSONObject(string);
                        if (object.getInt("cod") == 200) {
                            Gson gson = new Gson();
                            // The daily reply, if it succeeds, sets the time zone again, so its
                            // value is the one kept.
                            forecast.setTimeZone(object.getJSONObject("city").getInt("timezone"));
                            JSONArray array = object.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                // getString turns each list element back into JSON text, which
                                // Gson then maps onto Hourly.
                                WeatherData.Hourly hourly = gson.fromJson(array.getString(i), WeatherData.Hourly.class);
                                forecast.getHourlies().add(hourly);
                            }
                        }
                    }

                    // cnt=8 asks for eight daily entries. This request runs even if the hourly one
                    // returned nothing.
                    String url2 = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&cnt=8&lang=".replace("xxxxxx", locationWeather.getLatitude()).replace("yyyyyy", locationWeather.getLongitude()) + Locale.getDefault().getLanguage();
                    switch (AppSettings.getInstance().getWeatherUnits()) {
                        case 0:
                            url2 += "&units=metric";
                            break;
                        case 1:
                            url2 += "&units=imperial";
                            break;
                    }
                    Logger.log("url weather forecast daily: " + url2.replaceAll("appid=[^&]*", "appid=***"));
                    Request request2 = new Request.Builder().url(url2).build();
                    Response response2 = BaseApplication.getInstance().getHttpClient().newCall(request2).execute();
                    if (response2.isSuccessful()) {
                        String string = response2.body().string();
                        JSONObject object = new JSONObject(string);
                        if (object.getInt("cod") == 200) {
                            Gson gson = new Gson();
                            forecast.setTimeZone(object.getJSONObject("city").getInt("timezone"));
                            JSONArray array = object.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                WeatherData.Daily daily = gson.fromJson(array.getString(i), WeatherData.Daily.class);
                                forecast.getDailies().add(daily);
                            }
                        }
                    }
                    // An error is reported only when both lists are empty, so one filled list
                    // counts as success. An exception in either request ends the whole task in the
                    // catch.
                    if(forecast.getDailies().size() == 0 && forecast.getHourlies().size() == 0) {
                        if (callback != null) callback.onError("forecast không có dữ liệu", new Exception("null"));
                    } else {
                        // The file is written before init() runs, so it holds the forecast as
                        // gathered; readForecast returns it exactly as parsed.
                        if(locationWeather.getId().equals(AppSettings.getInstance().getLocationLastLong())) {
                            saveForecast(context, forecast);
                        }
                        forecast.init();
                        if (callback != null) callback.onForecast(forecast);
                    }
                } catch (Exception e) {
                    if (callback != null) callback.onError("forecast", e);
                }
            }
        });
    }

    /**
     * Returns the snapshot from the last saveCurrentData, or null if reading or parsing throws
     * (the error is logged).
     */
    public static WeatherData.CurrentData readCurrentData(Context context) {
        try {
            Gson gson = new Gson();
            // This path must match the one in saveCurrentData.
            File file = new File(context.getFilesDir().getPath() + "/txt/currentData.txt");
            WeatherData.CurrentData currentData = gson.fromJson(StringUtils.readFile(file), WeatherData.CurrentData.class);
            return currentData;
        } catch (Exception e) {
            Logger.error("getCurrentData", e);
        }
        return null;
    }

    /**
     * Returns the forecast as written by saveForecast, or null if reading or parsing throws.
     */
    public static WeatherData.Forecast readForecast(Context context) {
        try {
            Gson gson = new Gson();
            File file = new File(context.getFilesDir().getPath() + "/txt/forecast.txt");
            WeatherData.Forecast forecast = gson.fromJson(StringUtils.readFile(file), WeatherData.Forecast.class);
            return forecast;
        } catch (Exception e) {
            Logger.error("get forecast", e);
        }
        return null;
    }

    /**
     * readCurrentData parses this file with Gson, so reading it back depends on toString producing
     * JSON.
     */
    private static void saveCurrentData(Context context, WeatherData.CurrentData currentData) {
        if (currentData != null) {
            File file = new File(context.getFilesDir().getPath() + "/txt/currentData.txt");
            StringUtils.writeFile(file, currentData.toString());
            // Widgets are refreshed after every successful write so they show the new file.
            Application.getInstance2().updateWeatherWidgets();
        }
    }

    /**
     * Same file scheme as saveCurrentData; readForecast reads this file back with Gson.
     */
    private static void saveForecast(Context context, WeatherData.Forecast forecast) {
        if (forecast != null) {
            File file = new File(context.getFilesDir().getPath() + "/txt/forecast.txt");
            StringUtils.writeFile(file, forecast.toString());
            Application.getInstance2().updateWeatherWidgets();
        }
    }

    /**
     * Called on the executor's thread. onSuccess can receive an empty list when the server returns
     * an empty array.
     */
    public interface SearchCallback {
        void onSuccess(ArrayList<SearchLocation> locations);
        void onFailure(String error);
    }

    /**
     * Sends the query to the configured weather host's search endpoint. There is no check before
     * the request, and String.valueOf turns a null query into "null".
     */
    public static void searchLocation(String query, SearchCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<SearchLocation> list = new ArrayList<>();
                try {
                    // The query is URL-encoded as UTF-8, so "Ha Noi" is sent as "Ha+Noi".
                    String url = BaseApplication.getInstance().getBaseConfig().getWeatherHost() + "/android/apps/search_city.php?city=" + URLEncoder.encode(String.valueOf(query), "UTF-8");
                    Logger.log("url search location: " + url);
                    Request request = new Request.Builder().url(url).build();
                    Response response = BaseApplication.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        // The reply must be a top-level JSON array; any other shape throws and
                        // goes to onFailure.
                        JSONArray array = new JSONArray(string);
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            SearchLocation item = gson.fromJson(array.getString(i), SearchLocation.class);
                            list.add(item);
                        }
                        if (callback != null) callback.onSuccess(list);
                    } else {
                        if (callback != null) callback.onFailure("search khong isSuccessful");
                    }
                } catch (Exception e) {
                    // The failure text is the exception message with a "current: " prefix.
                    if (callback != null) callback.onFailure("current: " + e.getMessage());
                }
            }
        });
    }

    /**
     * With a delay setting of 30, the window is 30 * 60 * 1000 = 1,800,000 ms, so a call 20
     * minutes after the last run returns early. The 60L factor keeps this arithmetic in long. The
     * force flag skips the check.
     */
    public static void updateWeather() {
        if (!AppSettings.getInstance().isWeatherForceUpdate()) {
            if (System.currentTimeMillis() - lastUpdateTime <= AppSettings.getInstance().getWeatherDelayTime() * 60L * 1000L) {
                Logger.debug("chưa đủ thời gian update weather");
                return;
            }
        } else
            Logger.debug("force update weather");

        Logger.debug("update weather auto ---------");
        // The flag is cleared and the timestamp set before any request starts, so a second call
        // made right away is throttled even while those requests are still running.
        AppSettings.getInstance().setWeatherForceUpdate(false);
        lastUpdateTime = System.currentTimeMillis();

        // Null callbacks mean errors are discarded. Results only take effect through the file
        // cache for the getLocationLastLong location and the database update for location "1".
        for(LocationWeather l : Application.getInstance2().database.getLocationWeathers()) {
            fetchCurrentWeather(Application.getInstance2(), l, null);
            fetchForecast(Application.getInstance2(), l, null);
        }
    }
}
