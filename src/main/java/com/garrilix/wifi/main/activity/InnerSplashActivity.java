package com.garrilix.wifi.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.vfun.activity.PhoneBoostActivity;
import com.garrilix.wifi.vfun.utils.Config;

import unnamed.ThreadUtils;

/**
 * A one-second splash with the title of KEY_TYPE (1 flop, 2 lottery, 3 red packet draw, 6 phone
 * cool-down), then the type's screen: 6 opens the cool-down; the games have no screen in this
 * program, so the splash says so.
 */
public class InnerSplashActivity extends BaseActivity {

    public static final String KEY_TYPE = "key_type";

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, InnerSplashActivity.class).putExtra(KEY_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        String title = getResources().getStringArray(R.array.splash_titles)[type];
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(24);
        text.setText(title);
        setContentView(text);
        ThreadUtils.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (type == 6) {
                PhoneBoostActivity.start(this, Config.FUNCTION.CPU_COOLER);
                finish();
            } else {
                text.setText(getString(R.string.splash_closed, title));
            }
        }, 1000L);
    }
}
