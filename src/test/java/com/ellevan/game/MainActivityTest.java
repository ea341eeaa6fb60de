/*
 * Robolectric tests that drive MainActivity and its exit dialog through the lifecycle, Back
 * presses and clicks. Each test decides whether the start-up load gets an ad by queuing one with
 * AdLoader.serveOnNextLoad, and the next load takes it; with nothing queued the load ends in no
 * fill. Load results are posted to the main looper, so tests advance that looper to deliver them
 * and to reach the dialog's expiry time.
 */
package com.ellevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ellevan.game.exitdialog.AdMobNativeExitDialog;
import com.ellevan.game.exitdialog.AdMobNativeExitDialogHelper;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * An ad with fixed texts and a chosen icon, which may be null, that records whether it was
     * destroyed so tests can see the dialog let go of it.
     */
    static class TestAd extends UnifiedNativeAd {
        final NativeAd.Image icon;
        boolean destroyed;

        TestAd(NativeAd.Image icon) {
            this.icon = icon;
        }

        @Override
        public String getHeadline() {
            return "Headline";
        }

        @Override
        public String getBody() {
            return "Body";
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }

        @Override
        public void destroy() {
            super.destroy();
            // Set after the superclass call, which drops the ad's listener so the ad reports no
            // more clicks.
            destroyed = true;
        }
    }

    private ActivityController<MainActivity> controller;

    /** Starts the app; with an ad, the start's load serves it, else the load finds no fill. */
    private MainActivity start(UnifiedNativeAd ad) {
        // Queued before the activity is built, because onCreate starts the load that takes the
        // next queued ad.
        if (ad != null) {
            AdLoader.serveOnNextLoad(ad);
        }
        // setup runs create, start and resume, and the tests treat the start-up load as finished
        // once it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static AdMobNativeExitDialog dialog(MainActivity activity) {
        return activity.findViewById(R.id.native_exit_dialog);
    }

    /**
     * A closed dialog is gone from view, the helper no longer reports it shown, and the close
     * LiveData has turned true.
     */
    private static void assertClosed(MainActivity activity) {
        assertEquals(View.GONE, dialog(activity).getVisibility());
        assertFalse(activity.exitDialogHelper.isShowed());
        assertTrue(activity.exitDialogClosed.getValue());
    }

    /**
     * Moves the paused main looper's clock forward, running posted load results and any timers
     * that fall due within the duration.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void startHoldsHiddenDialogAndLoadsExitAd() {
        MainActivity activity = start(new TestAd(null));

        assertEquals(View.GONE, dialog(activity).getVisibility());
        assertTrue(dialog(activity).isNativeAdLoaded());
        assertFalse(activity.exitDialogClosed.getValue());
    }

    @Test
    public void dialogTakesBuildConfigColoursAndEatsTouches() {
        MainActivity activity = start(null);

        // Each expected colour is the BuildConfig string parsed with Color.parseColor.
        int background = ((ColorDrawable) activity.findViewById(R.id.native_exit_background).getBackground()).getColor();
        assertEquals(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BACKGROUND_COLOR), background);
        assertEquals(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_CARD_BACKGROUND_COLOR),
                ((CardView) activity.findViewById(R.id.native_exit_card_background)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_TITLE_COLOR),
                ((TextView) activity.findViewById(R.id.exit_title)).getCurrentTextColor());
        for (int button : new int[]{R.id.cancel_btn, R.id.exit_btn, R.id.more_btn}) {
            assertEquals(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR),
                    ((TextView) activity.findViewById(button)).getCurrentTextColor());
        }
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A true result means the wrapper consumes the touch, so touches stop there instead of
        // passing on.
        assertTrue(activity.findViewById(R.id.main_view_wrapper).dispatchTouchEvent(touch));
    }

    @Test
    public void loadedAdFillsTheDialogAndHidesAMissingIcon() {
        final Drawable icon = new ColorDrawable(Color.RED);
        MainActivity activity = start(new TestAd(new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return icon;
            }
        }));

        assertFalse(activity.exitDialogHelper.isLoading());
        assertEquals("Headline", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) activity.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.ad_call_to_action)).getText().toString());
        ImageView adIcon = activity.findViewById(R.id.ad_icon);
        assertEquals(View.VISIBLE, adIcon.getVisibility());
        assertSame(icon, adIcon.getDrawable());

        // A second load that serves an ad with a null icon must hide the icon view; idling for
        // zero time delivers the posted result.
        AdLoader.serveOnNextLoad(new TestAd(null));
        dialog(activity).LoadNativeAd(activity, BuildConfig.ADMOB_EXIT_NATIVE);
        idleFor(Duration.ZERO);
        assertEquals(View.GONE, adIcon.getVisibility());

        // With no activity the helper starts no load, so isLoading stays false.
        AdMobNativeExitDialogHelper withoutActivity = new AdMobNativeExitDialogHelper(null);
        withoutActivity.LoadAllInterstititalsOnStart();
        assertFalse(withoutActivity.isLoading());
    }

    @Test
    public void failedLoadLeavesNothingLoaded() {
        MainActivity activity = start(null);

        // A start with nothing queued gets no fill, which leaves the helper not loading and the
        // dialog without an ad.
        assertFalse(activity.exitDialogHelper.isLoading());
        assertFalse(dialog(activity).isNativeAdLoaded());
    }

    @Test
    public void backShowsLoadedAdAndBackAgainClosesIt() {
        MainActivity activity = start(new TestAd(null));

        activity.onBackPressed();
        assertEquals(View.VISIBLE, dialog(activity).getVisibility());
        assertTrue(activity.exitDialogHelper.isShowed());

        // The second Back closes the dialog and counts as handled, so the activity does not
        // finish.
        activity.onBackPressed();
        assertClosed(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithoutAdStartsLoadAndCloses() {
        MainActivity activity = start(null);

        activity.onBackPressed();
        // With no ad loaded, Back starts a fresh load and shows nothing; neither helper call
        // handles it, so the default Back finishes the activity.
        assertTrue(activity.exitDialogHelper.isLoading());
        assertFalse(activity.exitDialogHelper.isShowed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelTapLabelAndCloseCallCloseTheDialog() {
        MainActivity activity = start(new TestAd(null));
        AdMobNativeExitDialogHelper helper = activity.exitDialogHelper;

        assertTrue(helper.CallInterstitial(activity, BuildConfig.ADMOB_EXIT_NATIVE));
        activity.findViewById(R.id.cancel_btn).performClick();
        assertClosed(activity);

        // A fresh close LiveData is taken before each round so that the next assertClosed checks
        // this round's close, not the earlier one.
        activity.exitDialogClosed = helper.setCloseListener();
        helper.CallInterstitial(activity, BuildConfig.ADMOB_EXIT_NATIVE);
        activity.findViewById(R.id.tap_to_continue_label).performClick();
        assertClosed(activity);

        activity.exitDialogClosed = helper.setCloseListener();
        helper.CallInterstitial(activity, BuildConfig.ADMOB_EXIT_NATIVE);
        helper.closeAdmobNative();
        assertClosed(activity);
    }

    @Test
    public void exitButtonFinishesOnlyAfterALoad() {
        MainActivity activity = start(new TestAd(null));

        // A dialog made apart from the layout never loaded, so its exit button does not finish the
        // activity.
        new AdMobNativeExitDialog(activity).findViewById(R.id.exit_btn).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensDeveloperPageAndCloses() {
        MainActivity activity = start(new TestAd(null));

        activity.onBackPressed();
        activity.findViewById(R.id.more_btn).performClick();
        // Robolectric checks for no handler by default, so the first click records the market
        // developer page intent as started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://developer?id=Example+Studio", opened.getDataString());
        assertClosed(activity);

        Intent webStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example+Studio"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(webStore, new ResolveInfo());
        // Now only the web store link resolves, so the market link fails and the click falls back
        // to the web search for the developer.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onBackPressed();
        activity.findViewById(R.id.more_btn).performClick();
        assertEquals(webStore.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void adClickReachesAppAndClosesTheDialog() {
        MainActivity activity = start(new TestAd(null));

        activity.onBackPressed();
        activity.findViewById(R.id.ad_call_to_action).performClick();
        // A click on the call to action opens the ad, and the helper passes that on to
        // MainActivity's OnNativeOpened; its log line is the first one under the tag.
        assertEquals("OnNativeOpened: ", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
        assertClosed(activity);
    }

    @Test
    public void loadedAdExpiresAfter59MinutesCountedFromTheLastLoad() {
        TestAd first = new TestAd(null);
        MainActivity activity = start(first);
        AdMobNativeExitDialog dialog = dialog(activity);

        // Reloading at 30 minutes destroys the first ad and restarts the clock. At 60 minutes, 30
        // after the reload, the ad is still loaded; at 89 minutes, 59 after the reload, it has
        // expired.
        idleFor(Duration.ofMinutes(30));
        AdLoader.serveOnNextLoad(new TestAd(null));
        dialog.LoadNativeAd(activity, BuildConfig.ADMOB_EXIT_NATIVE);
        assertTrue(first.destroyed);
        idleFor(Duration.ofMinutes(30));
        assertTrue(dialog.isNativeAdLoaded());
        idleFor(Duration.ofMinutes(29));
        assertFalse(dialog.isNativeAdLoaded());
    }

    @Test
    public void destroyCancelsExpiryAndDestroysTheAd() {
        TestAd ad = new TestAd(null);
        MainActivity activity = start(ad);

        // Destroying the activity destroys the ad and cancels its expiry, so 60 minutes later,
        // past the 59-minute limit, the dialog still reports an ad loaded.
        controller.destroy();
        assertTrue(ad.destroyed);
        idleFor(Duration.ofMinutes(60));
        assertTrue(dialog(activity).isNativeAdLoaded());
    }
}
