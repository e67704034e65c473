/*
 * Drives MainActivity under Robolectric by launching it from the package's launcher intent,
 * tapping its views, then reading back cell text, background colours, side-panel state and the
 * strings saved in its SharedPreferences. Tests seed sets with save() before start(), since the
 * activity reads them at launch. Every tap is followed by idling the main looper so posted work
 * lands before the asserts. Cells are found by resource id, set names by view tag and buttons by
 * visible text; restart tests stop one controller and launch another.
 */
package com.veltavia.the_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs each job of MainActivity through taps on the views of the launched activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Slot order used to index a set's six comma-separated values and to build ids such as
     * etSideChest, so Gloves, the fifth slot, is banshee[4].
     */
    private static final String[] SLOTS = {"Chest", "Mask", "Kneepads", "Backpack", "Gloves", "Holster"};

    /**
     * Opens the same preferences file the activity uses, so tests can seed and read saved sets
     * directly.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String set, String values) {
        // commit writes synchronously, so the value is stored before the activity is started and
        // reads it.
        prefs().edit().putString(set, values).commit();
    }

    /** Starts MainActivity from the launcher's intent, as the launcher does. */
    private static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest makes MainActivity the launcher entry before building it; setup
        // runs create, start, resume and the first layout, and idle then flushes anything posted
        // during them.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static MainActivity start() {
        return launch().get();
    }

    private static void idle() {
        // Runs pending main-looper messages, such as dialog clicks and posted view updates, so
        // assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static View find(MainActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches, so labels such as Clear all must be unique in
        // the window; an absent label makes get(0) throw IndexOutOfBoundsException.
        return found.get(0);
    }

    private static View name(MainActivity a, String set) {
        // Set-name views are tagged with the lower-case key also used in preferences, such as
        // banshee.
        return a.getWindow().getDecorView().findViewWithTag(set);
    }

    private static TextView text(MainActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static Fragment panel(MainActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.fragment_gearset);
    }

    private static void assertCell(MainActivity a, int id, String value, int color) {
        TextView cell = text(a, id);
        assertEquals(value, cell.getText().toString());
        // The cast assumes the background is a plain ColorDrawable, so any other drawable fails
        // with ClassCastException rather than a colour mismatch.
        assertEquals(a.getResources().getColor(color), ((ColorDrawable) cell.getBackground()).getColor());
    }

    private static void assertFields(MainActivity a, String... values) {
        // Expected values are given in SLOTS order, and each field id is resolved by name from
        // etSide plus the slot.
        for (int i = 0; i < SLOTS.length; ++i)
            assertEquals(SLOTS[i], values[i], text(a, id(a, "etSide" + SLOTS[i])).getText().toString());
    }

    private static int id(MainActivity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void startShowsSavedSetsWithToolbarAndHiddenPanel() {
        save("banshee", "1,0,3,0,0,0");
        save("striker", "1,1,1,1,1,2");
        MainActivity a = start();

        // Banshee fills row 3, so its nonzero Chest and Kneepads are coloured collected and its
        // count is 2; striker's six nonzero slots show ALL in row 14, and row 2, never saved,
        // shows a blank count.
        assertCell(a, R.id.tvRow3Chest, "1", R.color.colorCollected);
        assertCell(a, R.id.tvRow3Mask, "0", R.color.colorWhite);
        assertCell(a, R.id.tvRow3Kneepads, "3", R.color.colorCollected);
        assertCell(a, R.id.tvRow3Count, "2", R.color.colorTwo);
        assertCell(a, R.id.tvRow14Count, "ALL", R.color.colorSix);
        assertCell(a, R.id.tvRow2Count, "", R.color.colorZero);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        assertEquals(a.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(a.getString(R.string.app_name), a.getSupportActionBar().getTitle().toString());
        assertTrue(panel(a).isHidden());
    }

    @Test
    public void tappingACellTwiceTogglesItAndRecountsTheRow() {
        MainActivity a = start();
        View chest = a.findViewById(R.id.tvRow2Chest);

        // A first tap only highlights the cell, with its value unchanged; a second tap on the
        // highlighted cell toggles 0 and 1.
        tap(chest);
        assertCell(a, R.id.tvRow2Chest, "0", R.color.colorLight);
        // alpha_bridge[0] follows row 2's Chest value in memory.
        assertEquals("0", a.alpha_bridge[0]);
        tap(chest);
        assertCell(a, R.id.tvRow2Chest, "1", R.color.colorLight);
        assertEquals("1", a.alpha_bridge[0]);
        assertCell(a, R.id.tvRow2Count, "1", R.color.colorOne);

        tap(a.findViewById(R.id.tvRow2Mask));
        // Tapping another cell drops Chest's highlight, so it shows the collected colour again; a
        // later first tap on it highlights it again before it can be toggled.
        assertCell(a, R.id.tvRow2Chest, "1", R.color.colorCollected);
        tap(chest);
        tap(chest);
        assertCell(a, R.id.tvRow2Chest, "0", R.color.colorLight);
        assertEquals("0", a.alpha_bridge[0]);
        assertCell(a, R.id.tvRow2Count, "", R.color.colorZero);
    }

    @Test
    public void tappingTheBackgroundGivesTheCellItsColourBack() {
        save("banshee", "1,0,3,0,0,0");
        MainActivity a = start();
        View kneepads = a.findViewById(R.id.tvRow3Kneepads);
        // The cell's great-grandparent serves as the screen background; tapping it clears the
        // highlight without changing the value 3.
        View background = (View) kneepads.getParent().getParent().getParent();

        tap(kneepads);
        tap(background);
        assertCell(a, R.id.tvRow3Kneepads, "3", R.color.colorCollected);
        tap(kneepads);
        assertCell(a, R.id.tvRow3Kneepads, "3", R.color.colorLight);
        assertEquals("3", a.banshee[2]);
    }

    @Test
    public void clearAllAsksAndZeroesEverySetOnlyOnYes() {
        save("banshee", "1,0,3,0,0,0");
        MainActivity a = start();

        tap(find(a, "Clear all"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getTitle().toString());
        // No leaves both the stored string and the cell as they were.
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("1,0,3,0,0,0", prefs().getString("banshee", null));
        assertCell(a, R.id.tvRow3Chest, "1", R.color.colorCollected);

        tap(find(a, "Clear all"));
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Fourteen entries, one per row 2 to 15, show that Yes writes every set, not only those
        // saved before.
        assertEquals(14, prefs().getAll().size());
        for (Object saved : prefs().getAll().values())
            assertEquals("0,0,0,0,0,0", saved);
        for (int row = 2; row <= 15; ++row) {
            for (String slot : SLOTS)
                assertCell(a, id(a, "tvRow" + row + slot), "0", R.color.colorWhite);
            assertEquals("", text(a, id(a, "tvRow" + row + "Count")).getText().toString());
        }
    }

    @Test
    public void aToggledCellIsKeptAcrossRestarts() {
        ActivityController<MainActivity> first = launch();
        View gloves = first.get().findViewById(R.id.tvRow9Gloves);
        // Two taps turn row 9's Gloves from 0 to 1; stopping the first activity must persist it
        // for the second launch to show it.
        tap(gloves);
        tap(gloves);
        first.pause().stop();

        MainActivity a = start();
        assertCell(a, R.id.tvRow9Gloves, "1", R.color.colorCollected);
        assertCell(a, R.id.tvRow9Count, "1", R.color.colorOne);
    }

    @Test
    public void tappingASetNameOpensThePanelWithItsValuesAndClosesIt() {
        save("banshee", "1,0,3,0,0,0");
        save("nomad", "0,2,0,0,0,5");
        MainActivity a = start();

        tap(name(a, "banshee"));
        assertTrue(panel(a).isVisible());
        assertEquals("Banshee", text(a, R.id.tvSideTitle).getText().toString());
        // Zero values appear as blank fields, and the title is the set name capitalised.
        assertFields(a, "1", "", "3", "", "", "");

        // Tapping another set's name while the panel is open closes it instead of switching; a
        // further tap opens it for that set.
        tap(name(a, "nomad"));
        assertTrue(panel(a).isHidden());
        tap(name(a, "nomad"));
        assertTrue(panel(a).isVisible());
        assertEquals("Nomad", text(a, R.id.tvSideTitle).getText().toString());
        assertFields(a, "", "2", "", "", "", "5");
    }

    @Test
    public void sideButtonsCountSlotsUpAndDown() {
        save("banshee", "1,0,1,0,0,0");
        MainActivity a = start();
        tap(name(a, "banshee"));

        // Add takes Chest from 1 to 2, while subtract takes Mask from 0 and Kneepads from 1 both
        // to blank.
        tap(a.findViewById(R.id.btnChestAdd));
        tap(a.findViewById(R.id.btnMaskSubtract));
        tap(a.findViewById(R.id.btnKneepadsSubtract));
        text(a, R.id.etSideGloves).setText("999");
        // Add leaves the typed 999 unchanged, and the in-memory banshee array follows the fields
        // at once.
        tap(a.findViewById(R.id.btnGlovesAdd));
        assertFields(a, "2", "", "", "", "999", "");
        assertEquals("2", a.banshee[0]);
        assertEquals("999", a.banshee[4]);
    }

    @Test
    public void clearSetBlanksTheFieldsAndZeroesTheSet() {
        save("banshee", "1,0,3,0,0,0");
        MainActivity a = start();
        tap(name(a, "banshee"));

        // The fields blank and the in-memory set zeroes, yet the panel stays open.
        tap(find(a, "Clear set"));
        assertFields(a, "", "", "", "", "", "");
        assertEquals("0,0,0,0,0,0", String.join(",", a.banshee));
        assertTrue(panel(a).isVisible());
    }

    @Test
    public void doneSavesTheFieldsRedrawsTheRowAndClosesThePanel() {
        save("banshee", "1,0,3,0,0,0");
        MainActivity a = start();
        tap(name(a, "banshee"));

        // An emptied field is saved as 0, so Chest goes from 1 to 0 while Mask becomes 4.
        text(a, R.id.etSideChest).setText("");
        text(a, R.id.etSideMask).setText("4");
        tap(find(a, "Done"));
        assertEquals("0,4,3,0,0,0", prefs().getString("banshee", null));
        assertCell(a, R.id.tvRow3Chest, "0", R.color.colorWhite);
        assertCell(a, R.id.tvRow3Mask, "4", R.color.colorCollected);
        // Mask 4 and Kneepads 3 are the two nonzero slots, giving the count 2 before the panel
        // hides.
        assertCell(a, R.id.tvRow3Count, "2", R.color.colorTwo);
        assertTrue(panel(a).isHidden());
    }

    @Test
    public void aSlotCountedDownToBlankIsKeptAsZero() {
        save("tactician", "0,0,0,0,0,1");
        ActivityController<MainActivity> first = launch();
        tap(name(first.get(), "tactician"));
        // Holster counted down from 1 leaves the field blank, yet after the restart tactician's
        // row 15 reads 0 with a blank count.
        tap(first.get().findViewById(R.id.btnHolsterSubtract));
        assertFields(first.get(), "", "", "", "", "", "");
        first.pause().stop();

        MainActivity a = start();
        assertCell(a, R.id.tvRow15Holster, "0", R.color.colorWhite);
        assertCell(a, R.id.tvRow15Count, "", R.color.colorZero);
    }
}
