/*
 * Keeps the running Application in a static field that onCreate sets; getInstance returns null
 * before then.
 */
package com.mivorio.dev648448.app795506;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
