/*
 * Keeps the running Application in a static field for code that has no Context, picks the doodle
 * folder under the app's external files, and initialises LitePal before any screen reads the
 * database.
 */
package com.zenreria.zdzq;

import android.app.Application;

import java.io.File;

import org.litepal.LitePal;

/**
 * The application: gives the app context to the screens and holds the folder the doodles are saved in.
 */
public class App extends Application {
    private static App context;
    public File saveDir;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        saveDir = getExternalFilesDir("doodle");
        LitePal.initialize(this);
    }
}
