/*
 * Robolectric tests of the home screen. Each test builds a fresh main activity, and click presses
 * a view and returns the intent it started, or null if none. The tests check sizes scaled from a
 * 1080 by 1920 design and the keep-screen-on flag. They also check the intent each button starts
 * (choose model, store page, share chooser, store search, privacy policy) and the exit dialog that
 * back opens.
 */
package com.briterix.tvremoteforpanasonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class COM_RMOT_MainActivityTest {

    /**
     * The store page that rate opens and that the shared text ends with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.briterix.tvremoteforpanasonic";
    private COM_RMOT_MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(COM_RMOT_MainActivity.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Each call takes the next recorded intent, so one click is matched with one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent that carries the text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("TV Remote For Panasonic"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void homeScreenShowsItsButtonsSizedToTheScreen() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic: a 1080-wide screen gives 540 and a 1920-high one gives 290; other
        // sizes scale the same way, truncated.
        assertEquals(width * 540 / 1080, activity.findViewById(R.id.start).getLayoutParams().width);
        assertEquals(height * 290 / 1920, activity.findViewById(R.id.start).getLayoutParams().height);
        // These views are only checked to have been given a positive width.
        for (int id : new int[]{R.id.logo, R.id.logotxt, R.id.rateapp, R.id.share, R.id.moreapps, R.id.privacy}) {
            assertTrue(activity.findViewById(id).getLayoutParams().width > 0);
        }
        // Masks the window flags for keep-screen-on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startOpensChooseModelForPanasonicTvs() {
        Intent intent = click(R.id.start);
        assertEquals(COM_RMOT_ChooseModelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tv", intent.getStringExtra("DEVICETYPE"));
        assertEquals("Panasonictv", intent.getStringExtra("BRAND"));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent intent = click(R.id.rateapp);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheAppsText() {
        assertShared(click(R.id.share));
    }

    @Test
    public void moreAppsSearchesTheStoreForTheDeveloperAndIgnoresAMissingStore() {
        Intent intent = click(R.id.moreapps);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=Briterix", intent.getDataString());

        // From here on, startActivity throws ActivityNotFoundException for an intent nothing
        // resolves, such as the market search. The test then requires the activity to start
        // nothing and stay open.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(click(R.id.moreapps));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyShowsThePolicy() {
        Intent intent = click(R.id.privacy);
        assertEquals(COM_RMOT_PolicyAct.class.getName(), intent.getComponent().getClassName());
        // Builds the policy screen from the very intent that privacy started.
        COM_RMOT_PolicyAct policy = Robolectric.buildActivity(COM_RMOT_PolicyAct.class, intent).setup().get();
        TextView text = policy.findViewById(R.id.policytxt);
        // The text view must show the privacy_policy string resource.
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void backShowsTheExitDialog() {
        // Back opens the exit dialog three times: no closes it and keeps the activity, rate starts
        // the share chooser, and yes finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // The exit dialog's rate button leads to the share chooser, not the store page.
        assertShared(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
