/*
 * Owns one AdMobNativeExitDialog, found in the activity's layout by the id native_exit_dialog, and
 * drives it. A load requests an ad and sets isLoading until the dialog reports success or failure.
 * CallInterstitial shows the dialog when an ad is loaded and otherwise starts a new load, and
 * onBackPressed closes the dialog when it is visible.
 */
package com.ellevan.game.exitdialog;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellevan.game.R;

public class AdMobNativeExitDialogHelper {


    public Activity activityInstance = null;


    /**
     * True from the start of a load until the dialog reports that the ad loaded or failed.
     */
    public boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    InterstitialHelperInterface interstitialHelperInterface;

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    AdMobNativeExitDialog adMobNativeFullScreenInterstitial;

    public AdMobNativeExitDialogHelper(Activity activity) {
        activityInstance = activity;

    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }


    /**
     * Returns true only when a loaded ad was shown; otherwise it starts a load and returns false,
     * so the caller can go ahead with its normal exit.
     */
    public boolean CallInterstitial(Activity activity, String nativeAdID) {

        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }

    public void closeAdmobNative() {
        if(adMobNativeFullScreenInterstitial != null)
        {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
        }
    }

    /**
     * The view lookup and callback registration happen only while the reference is null; later
     * calls reuse the dialog and just start a new request, which replaces the previous ad. Without
     * an activity nothing happens and isLoading stays as it was.
     */
    private void loadNativeFullScreenInterstitial() {

        if (activityInstance != null) {
            if (adMobNativeFullScreenInterstitial == null) {
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_exit_dialog);
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeExitDialog.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {

                        isLoading = false;

                        Log.e("!!!!!", "onInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {

                        isLoading = false;
                    }

                    @Override
                    public void onInterstitialClosed() {
                        adMobNativeFullScreenInterstitial.CloseInterstititial();
                        // Dropping the reference makes the next load look up the view again and
                        // register callbacks again.
                        adMobNativeFullScreenInterstitial = null;
                        Log.e("interstitialTest123", "onInterstitialClosed: ");
                    }

                    @Override
                    public void OnNativeOpened() {

                        // The opened event is forwarded without a null check, so
                        // setInterstitialHelperInterface must have been called first.
                        interstitialHelperInterface.OnNativeOpened();

                    }

                    @Override
                    public void onInterstitalShown() {


                    }
                });
            }
            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_ADMOB_EXIT_NATIVE_ID");
        }


    }


    /**
     * Example: on the first call no dialog has been found yet, so it loads and returns false;
     * after onInterstitialLoaded, a later call within the 59-minute window shows the dialog and
     * returns true.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        } else {
            loadNativeFullScreenInterstitial();
            return false;
        }
    }

    /**
     * Returns true when it consumed the back press by closing a visible dialog, so the activity
     * should not handle that press itself.
     */
    public boolean onBackPressed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        } else
            return false;
    }

    MutableLiveData<Boolean> isClosed;

    /**
     * Needs a prior load so that the dialog reference is set. Each call replaces the LiveData the
     * dialog writes to, starting it at false, so LiveData returned by earlier calls no longer
     * receives close events.
     */
    public LiveData<Boolean> setCloseListener() {
        isClosed = new MutableLiveData<>();
        isClosed.setValue(false);
        adMobNativeFullScreenInterstitial.isClosed=isClosed;
        return isClosed;
    }

    public boolean isShowed() {
        if(adMobNativeFullScreenInterstitial !=null)
            return adMobNativeFullScreenInterstitial.showed;
        else
            return false;
    }

    public void closeAd()
    {

    }

    public interface InterstitialHelperInterface {
        void InterstitialClosed();

        void OnNativeOpened();

        void ImageUseInterstitialFinished();
    }

}
