/*
 * Builds the about page. Each of its two rows asks the hosting MainActivity to open its web page
 * screen, one with the service agreement address and title and one with the privacy policy's.
 */
package com.tg.app.qingyuxianzhi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tg.app.qingyuxianzhi.MainActivity;
import com.tg.app.qingyuxianzhi.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The cast requires the host to be MainActivity, so any other host fails with a
        // ClassCastException when the view is created.
        MainActivity activity = (MainActivity) requireActivity();
        view.findViewById(R.id.llUserAgreement).setOnClickListener(v -> activity.openWebPage(MainActivity.SERVICE_URL, "服务协议"));
        view.findViewById(R.id.llPrivacy).setOnClickListener(v -> activity.openWebPage(MainActivity.PRIVACY_URL, "隐私政策"));
        return view;
    }
}
