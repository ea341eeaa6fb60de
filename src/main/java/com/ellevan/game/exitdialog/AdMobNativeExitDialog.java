/*
 * Shows a full-screen exit dialog that loads one AdMob unified native ad and binds its headline,
 * body, call-to-action, icon and media into the inflated layout. Its buttons let the user cancel,
 * finish the activity or open the developer's store page. LoadNativeAd builds an AdLoader whose
 * NativeAdLoadedListener stores the ad and calls populateNativeUnifiedAdView, which sets adLoaded,
 * notifies the registered AdMobNativeFullScreenInterface and starts a timer that later clears
 * adLoaded. ShowInterstitial and CloseInterstititial toggle visibility and the showed flag, and
 * closing also pushes true into the isClosed LiveData. The interface must be set before a load
 * completes or the dialog is shown or closed, because those paths call it without a null check.
 */
package com.ellevan.game.exitdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ellevan.game.BuildConfig;
import com.ellevan.game.R;

public class AdMobNativeExitDialog extends RelativeLayout {

    public static long interstitialBlockTime = 2000;
    /**
     * True between ShowInterstitial and CloseInterstititial; the helper's isShowed reads it
     * directly.
     */
    boolean showed = false;
    private View main_view_wrapper;
    private UnifiedNativeAdView native_unified_ad_wrap;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View ad_content_wrap;
    View dialog_x;
    private UnifiedNativeAd nativeUnifiedAd;
    private Activity activity;
    /**
     * Raised only after an ad has been bound to the views, and cleared by InvalidationRunnable
     * once timeForAdmobInvalidation has passed.
     */
    boolean adLoaded = false;
    private String nativeAdID;
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    AdLoader adLoader;
    AdLoader.Builder builder;
    /**
     * Assigned from outside, by the helper's setCloseListener, so it is null until that runs.
     * CloseInterstititial writes to it with setValue, which LiveData allows only on the main
     * thread.
     */
    public MutableLiveData<Boolean> isClosed;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the invalidation
     * runnable runs on the thread that created the view.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 59 minutes: 1000 * 60 * 59 = 3,540,000 ms, well inside int range. After that
     * delay InvalidationRunnable clears adLoaded, so an ad older than this is reported as not
     * loaded.
     */
    long timeForAdmobInvalidation = 1000 * 60 * 59 /* 59 Minutes * 60 Seconds * 1000 Milliseconds*/;
    Context context;

    /**
     * Removing any pending runnable first keeps at most one invalidation queued, so each
     * successful bind restarts the full delay instead of stacking timers.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }


    /**
     * Destroys any previous ad before requesting a new one, so only one UnifiedNativeAd is held at
     * a time; a null activity makes the call a no-op. Results arrive asynchronously, through
     * NativeAdLoadedListener on success or DialogAdListener.onAdFailedToLoad on failure, and video
     * assets start muted.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {
        destroyAds();
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;
            builder = new AdLoader.Builder(activity, nativeAdID);
            builder.forUnifiedNativeAd(new NativeAdLoadedListener());
            builder.withNativeAdOptions(
                    new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            adLoader = builder.withAdListener(new DialogAdListener()).build();
            adLoader.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(false).setIsDesignedForFamilies(false).build());
            // Cancels the expiry timer of the ad that was just destroyed; the timer restarts only
            // when the new ad is bound.
            StopInvalidationHandler();
        }
    }

    public AdMobNativeExitDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeExitDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public AdMobNativeExitDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    /**
     * Inflates the layout into this view and wires the buttons; the dialog starts GONE until
     * ShowInterstitial. setSelected(true) on the text views is what lets TextViews configured for
     * marquee scroll. Color.parseColor throws IllegalArgumentException on a malformed BuildConfig
     * color string, so a bad value fails here at construction.
     */
    private void init() {
        View view = View.inflate(context, R.layout.admob_native_exit_dialog, this);
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        main_view_wrapper.setOnTouchListener(new ConsumeTouchListener());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        ad_headline.setSelected(true);

        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);


        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);

        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);
        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new CloseClickListener());
        this.setVisibility(View.GONE);

        Button cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });

        Button exit_btn = findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is set only by LoadNativeAd, so before the first load this button does
                // nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });


        Button more_btn = findViewById(R.id.more_btn);
        more_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the developer page in the Play Store app, falling back to the web store
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + BuildConfig.Author));
                    activity.startActivity(i);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + BuildConfig.Author));
                    activity.startActivity(i);
                }
                CloseInterstititial();
            }
        });

        ConstraintLayout constraintLayout = findViewById(R.id.native_exit_background);
        constraintLayout.setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BACKGROUND_COLOR));

        CardView cardView = findViewById(R.id.native_exit_card_background);
        cardView.setCardBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_CARD_BACKGROUND_COLOR));

        TextView exitTitle = findViewById(R.id.exit_title);
        exitTitle.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_TITLE_COLOR));

        cancel_btn.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR));
        exit_btn.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR));
        more_btn.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR));

        Log.e("interstitialTest123", "onInterstitialClosed: ");
    }

    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    private void destroyAds() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
        }
    }

    /**
     * Must run only after nativeUnifiedAd is set. Each child view is registered with the
     * UnifiedNativeAdView before setNativeAd so the SDK can tie clicks and impressions to them,
     * and the icon view is hidden when the ad has no icon. Only after binding does adLoaded become
     * true, the listener hear of it and the expiry timer start.
     */
    private void populateNativeUnifiedAdView() {
        nativeUnifiedAd.getVideoController().setVideoLifecycleCallbacks(new VideoEndCallback());
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);
        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());
        NativeAd.Image icon = nativeUnifiedAd.getIcon();

        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            ad_icon.setVisibility(View.VISIBLE);
        } else {
            ad_icon.setVisibility(View.GONE);
        }


        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    /**
     * Hides the dialog, clears showed and emits true on isClosed, which requires setCloseListener
     * to have assigned isClosed beforehand. The expiry timer is not restarted here.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(View.GONE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(View.GONE);
        showed = false;
        isClosed.setValue(true);
    }

    /**
     * Shows whatever ad is bound without checking adLoaded, so callers check isNativeAdLoaded
     * first, as the helper does. Stopping the timer keeps adLoaded from being cleared while the ad
     * is on screen.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(View.VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(View.VISIBLE);
        showed = true;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    class DialogAdListener extends AdListener {


        /**
         * Only failure is forwarded from this listener; the loaded callback comes from
         * populateNativeUnifiedAdView instead, once the views are bound. The error code is only
         * logged.
         */
        @Override
        public void onAdFailedToLoad(int error) {
            Log.e("!!!!", "onAdFailedToLoad: " + error);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
        }

        /**
         * An SDK close event, such as returning from an ad click-through, closes the whole dialog
         * too.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            CloseInterstititial();

        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            adMobNativeFullScreenInterface.OnNativeOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    }


    class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

            nativeUnifiedAd = unifiedNativeAd;
            populateNativeUnifiedAdView();
        }
    }


    /**
     * Callbacks from the dialog to its owner. onInterstitialLoaded fires only after the views are
     * bound, and onInterstitialFailedToLoad carries no error detail.
     */
    public interface AdMobNativeFullScreenInterface {

        void onInterstitialFailedToLoad();

        void onInterstitialLoaded();

        void onInterstitialClosed();

        void OnNativeOpened();

        void onInterstitalShown();
    }


    class CloseClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CloseInterstititial();
        }

    }

    // Consumes all touches so they don't reach the views behind the dialog
    class ConsumeTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return true;
        }

    }

    class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    // Marks the loaded ad as stale once the invalidation delay has passed
    class InvalidationRunnable implements Runnable {

        @Override
        public void run() {
            adLoaded = false;
        }
    }

}
