/*
 * Robolectric tests of choosing a model. setUp reaches the activity the way the app does: it
 * clicks start on the main screen and builds the activity from the intent that click started.
 * shownModel idles the main looper so the pending fragment transaction commits before its
 * arguments are read. pressPower clicks the fragment's power button and returns the newest dialog.
 * The tests check the first model's arguments and label, the pattern sent for power, the toast
 * when no emitter is reported, and that No cycles through the models while Yes opens TvRemote.
 */
package com.briterix.tvremoteforpanasonic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class COM_RMOT_ChooseModelActivityTest {

    private COM_RMOT_ChooseModelActivity activity;

    @Before
    public void setUp() {
        // The shadow's lists and flag are static, so they must be cleared before each test; the
        // checks of entries 0 and 1 below assume nothing was sent earlier.
        COM_RMOT_ShadowIrEmitter.reset();
        COM_RMOT_MainActivity main = Robolectric.buildActivity(COM_RMOT_MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(COM_RMOT_ChooseModelActivity.class, intent).setup().get();
    }

    private Bundle shownModel() {
        // Without idling, findFragmentById would not see a fragment whose replace is still queued.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getArguments();
    }

    private AlertDialog pressPower() {
        shownModel();
        activity.findViewById(R.id.powerbutton).performClick();
        // This is null when this test showed no dialog, which the no-emitter test relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsModelZerosPowerButton() {
        Bundle model = shownModel();
        assertEquals("Panasonictv", model.getString("BRAND"));
        assertEquals("Tv", model.getString("DEVICETYPE"));
        assertEquals("Model 1", model.getString("MODELNAME"));
        assertEquals("remotes/Panasonictv/Panasonictv", model.getString("PATH"));
        assertEquals(0, model.getInt("REMOTENUMBER"));
        assertEquals("Model 1 of 2", ((TextView) activity.findViewById(R.id.modeltxt)).getText().toString());
    }

    @Test
    public void powerSendsPowerOnThenAsksIfTheTvAnswered() {
        AlertDialog dialog = pressPower();
        assertEquals(36700, (int) COM_RMOT_ShadowIrEmitter.frequencies.get(0));
        int[] pattern = COM_RMOT_ShadowIrEmitter.patterns.get(0);
        assertEquals(100, pattern.length);
        // leader 128 and 64 cycles, then bit 0 of 0x02 (16, 16); trailer 2712 cycles, in microseconds at 36700 Hz
        assertArrayEquals(new int[]{3487, 1743, 435, 435}, Arrays.copyOf(pattern, 4));
        // For the trailer, 2712 cycles times 1000000 over 36700 is 73896.45, truncated to 73896,
        // and it is the pattern's last entry.
        assertEquals(73896, pattern[99]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void powerWithoutAnEmitterShowsTheToastAndSendsNothing() {
        COM_RMOT_ShadowIrEmitter.hasEmitter = false;
        // No dialog opens when there is no emitter, so the latest dialog is null and nothing is
        // transmitted.
        assertNull(pressPower());
        assertEquals("Sorry this app is not Compatible with your device", ShadowToast.getTextOfLatestToast());
        assertTrue(COM_RMOT_ShadowIrEmitter.frequencies.isEmpty());
    }

    @Test
    public void noShowsTheNextModelAndYesOpensItsRemote() {
        pressPower().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // No moved the index from 0 to 1.
        assertEquals(1, shownModel().getInt("REMOTENUMBER"));

        // model 1 is in Pronto hex: carrier word 0071
        AlertDialog dialog = pressPower();
        // Entry 1 of the recorded frequencies belongs to this second press; the expected carrier
        // is getFrequency's String result for that word, parsed.
        assertEquals(Integer.parseInt(COM_RMOT_Helper.getFrequency("0071")), (int) COM_RMOT_ShadowIrEmitter.frequencies.get(1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued startActivity run before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvRemote.class.getName(), intent.getComponent().getClassName());
        assertEquals("remotes/Panasonictv/Panasonictv", intent.getStringExtra("PATH"));
        // Yes passes the zero-based index, 1, even though the label read "Model 2".
        assertEquals(1, intent.getIntExtra("CURRENTMODEL", -1));

        pressPower().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With two models, No on index 1 wraps back to 0.
        assertEquals(0, shownModel().getInt("REMOTENUMBER"));
    }
}
