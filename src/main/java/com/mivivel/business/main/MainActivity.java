package com.mivivel.business.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.dub.DubFragment;
import com.wl.mohuan.ai.test.R;

import app.gartavia.VoicePackageCache;

/** The main page: hosts the dub page and keeps the voice package data loaded. */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new DubFragment()).commit();
        }
        VoicePackageCache.getInstance().getCategories(this, null);
    }

    /** Drops the cached voice package data and asks the server for it again. */
    public void refreshVoicePackageFragmentData() {
        VoicePackageCache cache = VoicePackageCache.getInstance();
        cache.setCategories(null);
        cache.setNames(null);
        cache.getCategories(this, null);
    }
}
