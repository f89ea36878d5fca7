/*
 * Base for activities that pass the incoming context through LocalManager.setLocale before
 * attaching it, so every subclass inherits that context.
 */
package com.zalvador.inzziikds;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvador.inzziikds.utils.LocalManager;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManager.setLocale(newBase));
    }
}
