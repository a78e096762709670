/*
 * Holds weather readings as plain objects with getters and setters. A Forecast keeps lists of
 * daily and hourly entries plus a time-zone offset in seconds, CurrentData groups current
 * conditions, and Weather maps an icon code to drawable resources. Timestamps (dt) are in seconds:
 * the code multiplies them by 1000 to format them and compares them against
 * System.currentTimeMillis() / 1000. Forecast.init() trims entries that are already in the past,
 * and getDaily() and getHourly() then build filtered copies without changing the stored lists.
 * Forecast and CurrentData print themselves as JSON through Gson in toString().
 */
package com.ralrefen.openlauncher.model;

import com.google.gson.Gson;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

import java.util.ArrayList;
import java.util.SimpleTimeZone;

public class WeatherData {


    public static class Forecast {

        /**
         * init() only removes entries from the front and stops at the first future one, so these
         * lists are treated as sorted by ascending dt; a past entry that follows a future one
         * stays.
         */
        private ArrayList<Daily> dailies = new ArrayList<>();
        private ArrayList<Hourly> hourlies = new ArrayList<>();
        /**
         * Offset from UTC in seconds; getDaily() multiplies it by 1000 because SimpleTimeZone
         * takes milliseconds, so 3600 becomes a fixed +1 hour zone.
         */
        private int timeZone = 0;

        /**
         * Returns the stored list itself, so changes made through it change the forecast.
         */
        public ArrayList<Daily> getDailies() {
            return dailies;
        }

        // Days other than today, in the forecast's time zone
        public ArrayList<Daily> getDaily() {
            // Builds a fresh list, so the stored dailies are left untouched; an empty forecast
            // gives an empty result.
            ArrayList<Daily> dailies = new ArrayList<>();
            // Today's date string in a fixed-offset zone of timeZone * 1000 ms; with timeZone
            // 3600, 23:30 UTC already falls on the next day.
            String today = StringUtils.formatTime(new SimpleTimeZone(getTimeZone() * 1000, "GMT"), System.currentTimeMillis(), "yyyy-MM-dd");
            for (Daily daily : getDailies()) {
                // dt is in seconds, hence * 1000. Entries are compared by date string alone, so an
                // entry dated today is dropped whatever its hour.
                String dateDaily = StringUtils.formatTime(new SimpleTimeZone(getTimeZone() * 1000, "GMT"), daily.getDt() * 1000, "yyyy-MM-dd");
                if (!dateDaily.equals(today))
                    dailies.add(daily);
            }
            return dailies;
        }

        public ArrayList<Hourly> getHourlies() {
            return hourlies;
        }

        // Hours within the next 24 hours
        public ArrayList<Hourly> getHourly() {
            ArrayList<Hourly> hourly = new ArrayList<>();
            // Cutoff is now plus 86,400 seconds (one day). Entries exactly at the cutoff are kept
            // because of <=, and past entries are not removed here, only by init().
            long t = 1 * 24 * 60 * 60 + System.currentTimeMillis() / 1000;
            for (Hourly hourlyCheck : getHourlies()) {
                if (hourlyCheck.getDt() <= t)
                    hourly.add(hourlyCheck);
            }

            return hourly;
        }

        public int getTimeZone() {
            return timeZone;
        }

        // Drops leading entries whose time has already passed
        public void init() {

            // Seconds, to match dt.
            long now = System.currentTimeMillis() / 1000;
            while (hourlies.size() > 0) {
                try {
                    // An entry whose dt equals now counts as past and is removed; the first entry
                    // still in the future ends the loop.
                    if (now >= hourlies.get(0).getDt()) {
                        hourlies.remove(0);
                    } else {
                        break;
                    }
                } catch (Exception ignore) {
                    break;
                }
            }
            while (dailies.size() > 0) {
                try {
                    // Same trimming for dailies: each daily entry has a single dt, so today's
                    // entry is removed as soon as that moment has passed.
                    if (now >= dailies.get(0).getDt()) {
                        dailies.remove(0);
                    } else {
                        break;
                    }
                } catch (Exception ignore) {
                    break;
                }
            }
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }



        @Override
        public String toString() {
            // A new Gson per call serializes every field, including both full lists.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Being a non-static inner class, CurrentData can only be constructed through an enclosing
     * WeatherData instance; the same holds for Wind, Temp, Daily, Hourly, Main and Weather. Its
     * fields start non-null, so getters return null only if a setter was given null.
     */
    public class CurrentData {
        private ArrayList<Weather> weather = new ArrayList<>();
        private Main main = new Main();
        private int visibility = 0;
        private Wind wind = new Wind();
        private String name = "";
        private Sys sys = new Sys();


        public Main getMain() {
            return main;
        }

        public String getName() {
            return name;
        }

        public Sys getSys() {
            return sys;
        }

        public int getVisibility() {
            return visibility;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public Wind getWind() {
            return wind;
        }

        public void setMain(Main main) {
            this.main = main;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }

        public void setWeather(ArrayList<Weather> weather) {
            this.weather = weather;
        }

        public void setWind(Wind wind) {
            this.wind = wind;
        }


        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        /**
         * Unlike the other fields, country has no default and stays null until set.
         */
        public class Sys {
            private String country;

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }
        }
    }

    /**
     * Plain holder; the values are stored as given, with no unit conversion.
     */
    public class Wind {
        private float deg;
        private float speed;

        public float getDeg() {
            return deg;
        }

        public float getSpeed() {
            return speed;
        }

        public void setDeg(float deg) {
            this.deg = deg;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    public class Temp {
        private float day;
        private float min;
        private float max;

        /**
         * These getters truncate toward zero with a cast: 21.7 gives 21 and -3.9 gives -3.
         */
        public int getDay() {
            return (int) day;
        }

        public int getMax() {
            return (int) max;
        }

        public int getMin() {
            return (int) min;
        }

        public void setDay(float day) {
            this.day = day;
        }
    }

    public class Daily {
        private long dt = 0;
        /**
         * Starts non-null, so getTemp() can be chained without a null check unless setTemp(null)
         * is called.
         */
        private Temp temp = new Temp();
        private ArrayList<Weather> weather = new ArrayList<>();


        public long getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public void setTemp(Temp temp) {
            this.temp = temp;
        }

        public void setWeather(ArrayList<Weather> weather) {
            this.weather = weather;
        }
    }

    /**
     * Has no setters, so its values change only through direct field access.
     */
    public class Hourly {
        private long dt = 0;
        private Main main = new Main();
        private ArrayList<Weather> weather = new ArrayList<>();

        public long getDt() {
            return dt;
        }

        public Main getMain() {
            return main;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }
    }


    /**
     * Every getter except getPressure() truncates toward zero with a cast: humidity 64.9 is
     * returned as 64, while pressure keeps its fraction.
     */
    public class Main {
        private float temp;
        private float temp_min;
        private float temp_max;
        private float humidity;
        private float feels_like;
        private float pressure;

        public int getFeels_like() {
            return (int) feels_like;
        }

        public int getHumidity() {
            return (int) humidity;
        }

        public float getPressure() {
            return pressure;
        }

        public int getTemp() {
            return (int) temp;
        }

        public int getTemp_max() {
            return (int) temp_max;
        }

        public int getTemp_min() {
            return (int) temp_min;
        }

        public void setFeels_like(float feels_like) {
            this.feels_like = feels_like;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public void setTemp(float temp) {
            this.temp = temp;
        }

        public void setTemp_max(float temp_max) {
            this.temp_max = temp_max;
        }

        public void setTemp_min(float temp_min) {
            this.temp_min = temp_min;
        }
    }

    public class Weather {
        private String id;
        private String main;
        private String description;
        private String icon;


        /**
         * Maps the icon code to a background drawable; an unknown code falls back to the first
         * resource. A null icon makes the String switch throw NullPointerException.
         */
        public int getBG() {
            switch (icon) {
                case "01d":
                    return R.drawable.widget_view_weather_bg_01d;
                case "01n":
                    return R.drawable.widget_view_weather_bg_01n;
                case "02d":
                    return R.drawable.widget_view_weather_bg_02d;
                case "02n":
                    return R.drawable.widget_view_weather_bg_02n;
                case "03d":
                    return R.drawable.widget_view_weather_bg_03d;
                case "03n":
                    return R.drawable.widget_view_weather_bg_03n;
                case "04d":
                    return R.drawable.widget_view_weather_bg_04d;
                case "04n":
                    return R.drawable.widget_view_weather_bg_04n;
                case "09d":
                    return R.drawable.widget_view_weather_bg_09d;
                case "09n":
                    return R.drawable.widget_view_weather_bg_09n;
                case "10d":
                    return R.drawable.widget_view_weather_bg_10d;
                case "10n":
                    return R.drawable.widget_view_weather_bg_10n;
                case "11d":
                    return R.drawable.widget_view_weather_bg_11d;
                case "11n":
                    return R.drawable.widget_view_weather_bg_11n;
                case "13d":
                    return R.drawable.widget_view_weather_bg_13d;
                case "13n":
                    return R.drawable.widget_view_weather_bg_13n;
                case "50d":
                    return R.drawable.widget_view_weather_bg_50d;
                case "50n":
                    return R.drawable.widget_view_weather_bg_50n;
                default:
                    return R.drawable.widget_view_weather_bg_01d;
            }
        }

        public String getDescription() {
            return description;
        }

        /**
         * Same code-to-resource mapping as getBG(), returning icon drawables, with the same
         * fallback and the same NullPointerException on a null icon.
         */
        public int getIcon() {
            switch (icon) {
                case "01d":
                    return R.drawable.weather_01d;
                case "01n":
                    return R.drawable.weather_01n;
                case "02d":
                    return R.drawable.weather_02d;
                case "02n":
                    return R.drawable.weather_02n;
                case "03d":
                    return R.drawable.weather_03d;
                case "03n":
                    return R.drawable.weather_03n;
                case "04d":
                    return R.drawable.weather_04d;
                case "04n":
                    return R.drawable.weather_04n;
                case "09d":
                    return R.drawable.weather_09d;
                case "09n":
                    return R.drawable.weather_09n;
                case "10d":
                    return R.drawable.weather_10d;
                case "10n":
                    return R.drawable.weather_10n;
                case "11d":
                    return R.drawable.weather_11d;
                case "11n":
                    return R.drawable.weather_11n;
                case "13d":
                    return R.drawable.weather_13d;
                case "13n":
                    return R.drawable.weather_13n;
                case "50d":
                    return R.drawable.weather_50d;
                case "50n":
                    return R.drawable.weather_50n;
                default:
                    return R.drawable.weather_01d;
            }
        }

        public String getIconString() {
            // Substitutes the icon code into a remote image address template; a null icon makes
            // replace() throw NullPointerException.
            return "http://openweathermap.org/img/wn/xxxxxx@2x.png".replace("xxxxxx", icon);
        }

        public String getId() {
            return id;
        }

        public String getMain() {
            return main;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }
}
