// Stand-in for the rate module's RateFragment: a question with "Rate" (opens the store page) and "Later" buttons.
package com.mobileteam.ratemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class RateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(context);
        question.setText("Do you enjoy the app? Please rate it.");
        panel.addView(question);
        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setOnClickListener(v -> {
            try {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app
            }
            if (getActivity() instanceof RateCallback) {
                ((RateCallback) getActivity()).onRateClose();
            }
        });
        panel.addView(rate);
        Button later = new Button(context);
        later.setText("Later");
        later.setOnClickListener(v -> {
            if (getActivity() instanceof RateCallback) {
                ((RateCallback) getActivity()).onRateLater();
            }
        });
        panel.addView(later);
        return panel;
    }
}
