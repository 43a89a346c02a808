/*
 * Keeps the bottom-navigation screens behind a consent dialog until the user agrees, and saves
 * that answer in shared preferences. On creation the saved flag is read once. If it is set, the
 * weather screen is shown, but only on a fresh start; otherwise navigation is disabled and the
 * dialog appears. Any navigation attempt before consent shows the dialog again and is rejected.
 * Agreeing saves the flag and opens the weather screen, while exiting closes the task's
 * activities.
 */
package com.tg.app.qingyuxianzhi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tg.app.qingyuxianzhi.fragment.AboutFragment;
import com.tg.app.qingyuxianzhi.fragment.WeatherFragment;

public class MainActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "app_prefs";
    /**
     * A missing key reads as false, so a fresh install starts with the dialog.
     */
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    public static final String SERVICE_URL = "http://203.0.113.10:8899/bdys/user.html";
    public static final String PRIVACY_URL = "http://203.0.113.10:8899/bdys/yinsi_bd.html?software=%E6%99%B4%E9%9B%A8%E5%85%88%E7%9F%A5&company=ExampleCorp";

    private BottomNavigationView bottomNavigation;
    /**
     * Kept so repeated requests can skip creating a second dialog while one is visible, and so the
     * button handlers can dismiss it.
     */
    private AlertDialog privacyDialog;
    private SharedPreferences preferences;
    /**
     * In-memory copy of the saved flag, checked on every navigation selection.
     */
    private boolean hasAcceptedPrivacy;
    /**
     * Last fragment handed to replace, used only to skip replacing a screen with another of the
     * same class.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Must be assigned before checkPrivacyAgreement, which reads from it.
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        initViews();
        setupBottomNavigation();
        // A null bundle means a fresh start; on recreation the fragment manager restores the shown
        // fragment itself, so no new one is added.
        checkPrivacyAgreement(savedInstanceState == null);
    }

    private void initViews() {
        bottomNavigation = findViewById(R.id.bottomNavigation);
    }

    private void setupBottomNavigation() {
        bottomNavigation.setOnItemSelectedListener(item -> {
            if (!hasAcceptedPrivacy) {
                showPrivacyDialog();
                // Returning false leaves the selected item unchanged.
                return false;
            }
            return handleNavigation(item);
        });
    }

    /**
     * Each selection builds a new fragment, which switchFragment drops if the current one has the
     * same class; unknown item ids return false and are not selected.
     */
    private boolean handleNavigation(MenuItem item) {
        int itemId = item.getItemId();
        
        if (itemId == R.id.nav_weather) {
            switchFragment(new WeatherFragment());
            return true;
        } else if (itemId == R.id.nav_about) {
            switchFragment(new AboutFragment());
            return true;
        }
        
        return false;
    }

    private void checkPrivacyAgreement(boolean isFirstLoad) {
        hasAcceptedPrivacy = preferences.getBoolean(KEY_PRIVACY_ACCEPTED, false);
        
        if (hasAcceptedPrivacy) {
            if (isFirstLoad) {
                switchFragment(new WeatherFragment());
            }
        } else {
            bottomNavigation.setEnabled(false);
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // A dialog that exists but was dismissed falls through, and a new one is built.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }

        // The parent is null because the dialog attaches the view through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);

        TextView tvContent = dialogView.findViewById(R.id.tvPrivacyContent);
        Button btnAgree = dialogView.findViewById(R.id.btnAgree);
        Button btnExit = dialogView.findViewById(R.id.btnExit);

        // 设置可点击的链接文本
        setPrivacyContent(tvContent);

        // Not cancelable, so the back key and outside touches cannot close it; only the two
        // buttons can.
        privacyDialog = new AlertDialog.Builder(this)
                .setTitle("服务协议和隐私政策")
                .setView(dialogView)
                .setCancelable(false)
                .create();

        btnAgree.setOnClickListener(v -> {
            preferences.edit().putBoolean(KEY_PRIVACY_ACCEPTED, true).apply();
            // apply writes in the background, so the field is set directly to unlock navigation at
            // once.
            hasAcceptedPrivacy = true;
            bottomNavigation.setEnabled(true);
            privacyDialog.dismiss();
            switchFragment(new WeatherFragment());
        });

        btnExit.setOnClickListener(v -> {
            privacyDialog.dismiss();
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity.
            finishAffinity();
        });

        privacyDialog.show();
    }

    private void setPrivacyContent(TextView textView) {
        String fullText = "请你务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：为了更好地向你提供服务，我们可能需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读《服务协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(fullText);

        // 查找服务协议和隐私政策的位置
        int serviceStart = fullText.indexOf("《服务协议》");
        // indexOf gives -1 when the text is absent; for example, a start of 90 gives an exclusive
        // end of 96, since the bracketed title is 6 characters long.
        int serviceEnd = serviceStart + "《服务协议》".length();
        int privacyStart = fullText.indexOf("《隐私政策》");
        int privacyEnd = privacyStart + "《隐私政策》".length();
        
        // If either title is missing, the text is shown with no links.
        if (serviceStart >= 0 && privacyStart >= 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openWebPage(SERVICE_URL, "服务协议");
                }
            }, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary_blue)), serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openWebPage(PRIVACY_URL, "隐私政策");
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary_blue)), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // Without LinkMovementMethod, taps on a ClickableSpan are not passed to onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void openWebPage(String url, String title) {
        // The address and heading travel as the extras "url" and "title".
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void switchFragment(Fragment fragment) {
        // Classes are compared, not instances, so selecting the current tab again does not rebuild
        // it.
        if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
            return;
        }
        
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
        // Set right away, even though commit only schedules the transaction.
        currentFragment = fragment;
    }
}
