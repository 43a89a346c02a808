/*
 * Drives MainActivity under Robolectric through the first-start agreement dialog, tab switching,
 * the about page, the privacy link and the weather page. Helpers launch the app with its launcher
 * intent, press dialog buttons, and idle the main looper so pending fragment changes commit. They
 * also read the extras of the next activity the app tried to start. The agreement is remembered
 * across launches within one test, which the later-start check relies on.
 */
package com.tg.app.qingyuxianzhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tg.app.qingyuxianzhi.fragment.AboutFragment;
import com.tg.app.qingyuxianzhi.fragment.WeatherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tg.app.qingyuxianzhi");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        // Robolectric keeps the most recently shown AlertDialog, so this is the agreement dialog
        // as long as nothing else has opened one since.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static MainActivity launchAndAgree() {
        MainActivity activity = launch();
        dialog().findViewById(R.id.btnAgree).performClick();
        return activity;
    }

    private static Fragment page(MainActivity activity) {
        // Idling runs posted work such as fragment commits, so the container holds the page chosen
        // by the last action.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static Fragment tap(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(tab);
        return page(activity);
    }

    private static String open(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Robolectric records the intent instead of starting the activity, so only its extras are
        // checked here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getStringExtra("title") + " " + intent.getStringExtra("url");
    }

    private static String texts(View parent, int... ids) {
        String texts = "";
        for (int id : ids) {
            // Values join with single spaces, and trim drops the leading one. For example, the
            // city, temperature and weather ids give "北京 5℃ 晴".
            texts += " " + ((TextView) parent.findViewById(id)).getText();
        }
        return texts.trim();
    }

    @Test
    public void firstStartShowsTheAgreementAndTabsWaitForIt() {
        // Null means no fragment was placed: tabs do nothing until the user agrees.
        assertNull(tap(launch(), R.id.nav_about));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void agreeingShowsWeatherAndLaterStartsSkipTheAgreement() {
        assertTrue(page(launchAndAgree()) instanceof WeatherFragment);
        AlertDialog agreed = dialog();
        assertTrue(page(launch()) instanceof WeatherFragment);
        // The latest dialog is still the one from the first launch, which proves the second launch
        // showed none.
        assertSame(agreed, dialog());
    }

    @Test
    public void decliningClosesTheApp() {
        MainActivity activity = launch();
        dialog().findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        MainActivity activity = launch();
        TextView content = dialog().findViewById(R.id.tvPrivacyContent);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("《隐私政策》");
        // Takes the clickable span over the first character of the link text and fires it as a tap
        // would.
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(content);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", web.getSupportActionBar().getTitle());
        assertEquals(MainActivity.PRIVACY_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // android.R.id.home is the toolbar's up arrow, which reaches onSupportNavigateUp and
        // finishes the screen.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutTabOpensBothPages() {
        MainActivity activity = launchAndAgree();
        assertTrue(tap(activity, R.id.nav_about) instanceof AboutFragment);
        assertEquals("服务协议 " + MainActivity.SERVICE_URL, open(activity, R.id.llUserAgreement));
        assertEquals("隐私政策 " + MainActivity.PRIVACY_URL, open(activity, R.id.llPrivacy));
    }

    private static View loadWeather(String url) throws InterruptedException {
        // The fragment reads this property on its background thread, so it is set before launch
        // and cleared only after the wait ends.
        System.setProperty("weather.url", url);
        View page = page(launchAndAgree()).requireView();
        // Polls up to 500 times at 10 ms each, about five seconds, idling the looper each round so
        // the posted binding runs. The loop stops once the city is filled in or the loading text
        // changes.
        for (int i = 0; i < 500 && texts(page, R.id.tvLoading, R.id.tvCity).equals("正在加载天气…"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("weather.url");
        return page;
    }

    @Test
    public void weatherPageShowsTheReportOrSaysTheLoadFailed() throws InterruptedException {
        View page = loadWeather("file:stubs/weather/beijing.json");
        assertEquals("北京 5℃ 晴", texts(page, R.id.tvCity, R.id.tvTemperature, R.id.tvWeather));
        assertEquals(R.mipmap.qing, shadowOf(((ImageView) page.findViewById(R.id.ivWeatherIcon)).getDrawable()).getCreatedFromResId());
        ViewGroup forecast = page.findViewById(R.id.llForecast);
        assertEquals(3, forecast.getChildCount());
        assertEquals("12月19日 小雪 -6~0℃", texts(forecast.getChildAt(2), R.id.tvDate, R.id.tvWeather, R.id.tvTemp));
        // A missing file makes the fetch throw, so the page takes the empty-report path and shows
        // the failure text.
        assertEquals("天气加载失败", texts(loadWeather("file:/nonexistent/report.json"), R.id.tvLoading));
    }

    @Test
    public void weatherIconsFollowTheRule() {
        String icons = "";
        for (String weather : new String[] {"雨夹雪", "大暴雨", "中到大雨", "中雨", "雷阵雨", "晴", "晴转多云"}) {
            icons += " " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(WeatherFragment.iconFor(weather));
        }
        // Each name matches one branch of iconFor, in the order of its checks.
        assertEquals(" xue dabaoyu dayu zhongyu xiaoyu qing yinzhuanqin", icons);
    }
}
