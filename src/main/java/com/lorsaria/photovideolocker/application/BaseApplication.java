package com.lorsaria.photovideolocker.application;

import a.q.a_2;
import a.q.b_2;

import app.util.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends b_2 {

    public static boolean isEnabled = true;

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
        a_2.l(this);
        AppUtils.loadScreenSize(this);
    }

}
