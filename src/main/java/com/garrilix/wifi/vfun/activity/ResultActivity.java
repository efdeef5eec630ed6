/*
 * Reads a function id from the intent, finds the Config.FUNCTION with that id, and shows its title
 * in the toolbar and its done text below; the back icon closes the screen.
 */
package com.garrilix.wifi.vfun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.vfun.utils.Config;

/** Says what a boost function (extra "data open result screen": its id) has done. */
public class ResultActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.im_back_toolbar).setOnClickListener(v -> finish());
        // A missing extra gives 0, which no FUNCTION has (their ids are 1 to 3), so the layout's
        // own texts stay.
        int id = getIntent().getIntExtra("data open result screen", 0);
        for (Config.FUNCTION function : Config.FUNCTION.values())
        {
            if (function.id == id)
            {
                ((TextView) findViewById(R.id.tv_toolbar)).setText(function.title);
                ((TextView) findViewById(R.id.tv_result_done)).setText(function.done);
            }
        }
    }
}
