package com.garrilix.wifi.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garrilix.AppApplication;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.LoginUtils;
import com.orhanobut.hawk.Hawk;

import unnamed.ConfigPresenter;

/**
 * Launcher and splash. On the first run it shows the agreement; agreeing clears KEY_SHOW_GUIDE
 * and starts the app's init. Then it logs in, loads the config and opens HomeActivity.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        created = true;
        if (!Hawk.get("KEY_SHOW_GUIDE", true)) {
            enterHome();
            return;
        }
        findViewById(R.id.agreement_text).setVisibility(View.VISIBLE);
        View agree = findViewById(R.id.agree_button);
        agree.setVisibility(View.VISIBLE);
        agree.setOnClickListener(v -> {
            Hawk.put("KEY_SHOW_GUIDE", false);
            AppApplication.getInstance().startInit();
            v.setEnabled(false);
            enterHome();
        });
    }

    private void enterHome() {
        LoginUtils.init(() -> new ConfigPresenter().load(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }));
    }
}
