/*
 * Fetches a weather report as JSON on a background thread, then posts the binding back to the view
 * so widgets are touched only on the main thread. Binding fills in the city, temperature and
 * weather with its icon, and inflates one row per forecast day. Any fetch or parse error yields an
 * empty object, which makes binding throw and switches the loading text to a failure message.
 */
package com.tg.app.qingyuxianzhi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tg.app.qingyuxianzhi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class WeatherFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        new Thread(() -> {
            JSONObject report = loadReport();
            // A view that has left its window never runs this: a late report is dropped.
            view.post(() -> showReport(view, report));
        }).start();
        return view;
    }

    private static JSONObject loadReport() {
        // The address comes from the weather.url system property when it is set, otherwise from
        // the built-in default.
        try (InputStream in = new URL(System.getProperty("weather.url", "http://127.0.0.1:8899/weather/beijing.json")).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty stream throws here and also ends up as an empty
            // report.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // An empty report fails to bind: the page says the load failed.
            return new JSONObject();
        }
    }

    private void showReport(View view, JSONObject report) {
        TextView tvLoading = view.findViewById(R.id.tvLoading);
        try {
            setText(view, R.id.tvCity, report.getString("city"));
            setText(view, R.id.tvTemperature, report.getString("temperature"));
            showWeather(view, R.id.ivWeatherIcon, report.getString("weather"));

            ViewGroup llForecast = view.findViewById(R.id.llForecast);
            JSONArray forecast = report.getJSONArray("forecast");
            for (int i = 0; i < forecast.length(); i++) {
                JSONObject day = forecast.getJSONObject(i);
                View row = getLayoutInflater().inflate(R.layout.item_forecast, llForecast, false);
                setText(row, R.id.tvDate, day.getString("date"));
                setText(row, R.id.tvTemp, day.getString("temp"));
                showWeather(row, R.id.ivIcon, day.getString("weather"));
                llForecast.addView(row);
            }
            // The loading text hides only after every field and row has bound. A key missing
            // midway leaves the rows already added in place beside the failure text.
            tvLoading.setVisibility(View.GONE);
        } catch (JSONException e) {
            tvLoading.setText("天气加载失败");
        }
    }

    private static void setText(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    private static void showWeather(View parent, int iconId, String weather) {
        setText(parent, R.id.tvWeather, weather);
        ((ImageView) parent.findViewById(iconId)).setImageResource(iconFor(weather));
    }

    /**
     * Checks run in order, so the first match wins: 雨夹雪 hits snow before rain, and 大暴雨 gets the
     * storm icon before heavy rain. Only the exact text 晴 gets the sunny icon, so 晴转多云 falls
     * through to the default.
     */
    public static int iconFor(String weather) {
        return weather.contains("雪") ? R.mipmap.xue
                : weather.contains("暴雨") ? R.mipmap.dabaoyu
                : weather.contains("大雨") ? R.mipmap.dayu
                : weather.contains("中雨") ? R.mipmap.zhongyu
                : weather.contains("雨") ? R.mipmap.xiaoyu
                : weather.equals("晴") ? R.mipmap.qing : R.mipmap.yinzhuanqin;
    }
}
