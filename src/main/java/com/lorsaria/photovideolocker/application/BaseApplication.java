/*
 * Application entry point that installs multidex support, caches the screen size at startup and
 * offers a seconds-based integer id.
 */
package com.lorsaria.photovideolocker.application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.util.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    public static boolean isEnabled = true;

    /**
     * Returns seconds since the epoch, wrapped below Integer.MAX_VALUE; if that fails, it returns
     * a random id from 10 to 9008.
     */
    public int getTimestampId() {
        try {
            return (int) ((new Date()).getTime() / 1000 % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return new Random().nextInt(9000 - 1) + 10;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AppUtils.loadScreenSize(this);
    }

}
