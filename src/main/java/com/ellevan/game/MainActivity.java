/*
 * Shows the layout that holds a hidden exit dialog and sends Back through the exit dialog helper.
 * onCreate builds the helper, gives it callbacks that only log, starts the exit ad load and keeps
 * the close LiveData. onDestroy releases the dialog's ad.
 */
package com.ellevan.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ellevan.game.exitdialog.AdMobNativeExitDialog;
import com.ellevan.game.exitdialog.AdMobNativeExitDialogHelper;

/**
 * The app's start: holds the exit dialog in its layout and drives it through the helper.
 */
public class MainActivity extends Activity {

    AdMobNativeExitDialogHelper exitDialogHelper;
    LiveData<Boolean> exitDialogClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitDialogHelper = new AdMobNativeExitDialogHelper(this);
        exitDialogHelper.setInterstitialHelperInterface(new AdMobNativeExitDialogHelper.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {
                Log.e("MainActivity", "InterstitialClosed: ");
            }

            @Override
            public void OnNativeOpened() {
                Log.e("MainActivity", "OnNativeOpened: ");
            }

            @Override
            public void ImageUseInterstitialFinished() {
                Log.e("MainActivity", "ImageUseInterstitialFinished: ");
            }
        });
        exitDialogHelper.LoadAllInterstititalsOnStart();
        // Reads false at start and turns true once the dialog closes.
        exitDialogClosed = exitDialogHelper.setCloseListener();
    }

    @Override
    public void onBackPressed() {
        // A true from either call means Back was handled. Only when the helper neither closes a
        // shown dialog nor shows the exit ad does the default Back finish the activity.
        if (!exitDialogHelper.onBackPressed() && !exitDialogHelper.CallInterstitial(this, BuildConfig.ADMOB_EXIT_NATIVE)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((AdMobNativeExitDialog) findViewById(R.id.native_exit_dialog)).onDestroy();
        super.onDestroy();
    }
}
