/*
 * Tracks which of six gear slots are collected for each of fourteen sets, storing each set as a
 * six-string array that is persisted in SharedPreferences as one comma-joined string. The slots
 * are chest, mask, kneepads, backpack, gloves and holster. setup() reloads every array from
 * preferences and repaints a grid with one row per set plus a count cell for each row. onClick
 * flips a single grid cell between "0" and "1" over two taps. A side fragment, opened with
 * toggleFragment, edits one set's six counts through +/- buttons or typed text, and onClickOut
 * writes them back, saves and repaints. get_array maps a set name to its live array, so every edit
 * changes the fields in place until saveAll persists them, which also happens in onStop.
 */
package com.veltavia.the_division;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * All state lives in fields, and setup() and clear() replace the set arrays wholesale, so handlers
 * fetch them again through get_array each time rather than keeping a reference across those calls.
 */
public class MainActivity extends AppCompatActivity {

    // Preference file name
    public static final String PREFS_NAME = "division_classy_gears";

    // A list to store collected gear count
    String[] alpha_bridge;
    /**
     * Like alpha_bridge above, each set array holds six slots in a fixed order: 0 chest, 1 mask, 2
     * kneepads, 3 backpack, 4 gloves, 5 holster. Each slot is "0" when not collected, and
     * otherwise holds a count as decimal text.
     */
    String[] banshee;
    String[] d3fnc;
    String[] deadeye;
    String[] final_measure;
    String[] firecrest;
    String[] hunters_faith;
    String[] lone_star;
    String[] nomad;
    String[] predator;
    String[] reclaimer;
    String[] sentrys_call;
    String[] striker;
    String[] tactician;
    /**
     * Color resource names indexed by how many of a set's six slots are non-"0", so seven entries
     * cover 0 through 6; filled in setup() and read by colorTV.
     */
    String[] colors;

    // Update set gear
    private String selected_set;
    /**
     * Side panel views: the title shows the opened set's label, and each EditText mirrors one slot
     * of selected_set in the same index order as the set arrays.
     */
    TextView tvSideTitle;
    EditText etSideChest;
    EditText etSideMask;
    EditText etSideKneepads;
    EditText etSideBackpack;
    EditText etSideGloves;
    EditText etSideHolster;
    /**
     * Panel fragment looked up once in onCreate and then shown or hidden only by toggleFragment.
     */
    Fragment fGearset;


    //
    // Setup
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set up UI
        fGearset = getFragmentManager().findFragmentById(R.id.fragment_gearset);
        // The panel starts hidden, so the first toggleFragment call finds it not visible and shows
        // it.
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().hide(fGearset).commit();

        // No set is open yet; get_array("") returns null, so the side-panel handlers rely on
        // toggleFragment having set this first.
        selected_set = "";
        tvSideTitle = (TextView) findViewById(R.id.tvSideTitle);
        etSideChest = (EditText) findViewById(R.id.etSideChest);
        etSideMask = (EditText) findViewById(R.id.etSideMask);
        etSideKneepads = (EditText) findViewById(R.id.etSideKneepads);
        etSideBackpack = (EditText) findViewById(R.id.etSideBackpack);
        etSideGloves = (EditText) findViewById(R.id.etSideGloves);
        etSideHolster = (EditText) findViewById(R.id.etSideHolster);

        // setup() needs the layout set above, since it binds the grid cells by id, loads the saved
        // arrays and paints the rows.
        setup();
    }


    //
    // Update Set Gear:
    //
    public void toggleFragment(View view) {
        // A non-null view is a set's label in the grid, and its contents are loaded into the
        // panel. A null view, as passed from onClickOut, skips the loading and only flips the
        // panel's visibility.
        if (view != null) {
            // Blank all six fields first so values from a previously opened set don't linger in
            // slots where the new set holds "0".
            etSideChest.setText("");
            etSideMask.setText("");
            etSideKneepads.setText("");
            etSideBackpack.setText("");
            etSideGloves.setText("");
            etSideHolster.setText("");

            // The label's tag is the set name, the same key get_array, get_tv and the preference
            // file use.
            selected_set = view.getTag().toString();
            tvSideTitle.setText(((TextView) view).getText());

            // Get the content
            String[] type = get_array(selected_set, null, null);

            // A "0" slot stays blank instead of showing 0, matching decreaseTextValue, which
            // renders zero as empty. Example: "0,2,0,0,1,0" shows 2 in mask and 1 in gloves and
            // leaves the rest empty.
            if (!(type[0].equals("0")))
                etSideChest.setText(type[0]);
            if (!(type[1].equals("0")))
                etSideMask.setText(type[1]);
            if (!(type[2].equals("0")))
                etSideKneepads.setText(type[2]);
            if (!(type[3].equals("0")))
                etSideBackpack.setText(type[3]);
            if (!(type[4].equals("0")))
                etSideGloves.setText(type[4]);
            if (!(type[5].equals("0")))
                etSideHolster.setText(type[5]);
        }

        // The same call both opens and closes the panel, chosen by its current visibility: it
        // slides down when shown and slides up when hidden.
        if (fGearset.isVisible()) {
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, R.animator.slide_up)
                    .hide(fGearset).commit();
        } else {
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction()
                    .setCustomAnimations(R.animator.slide_down, android.R.animator.fade_out)
                    .show(fGearset).commit();
        }

    }

    /**
     * Empty text counts as zero, so the first press gives "1". Otherwise num must parse as a
     * decimal integer, and the result stops at 999: "998" gives "999", and "999" stays "999".
     */
    public String increaseTextValue(String num) {
        int new_num = 1;

        if (!(num.isEmpty())) {
            new_num = Integer.parseInt(num);
            if (new_num < 999)
                ++new_num;
        }
        return Integer.toString(new_num);
    }

    /**
     * Mirror of increaseTextValue that never goes below zero and renders zero as an empty string:
     * "5" gives "4", "1" gives "", and "" stays "". A negative input is left unchanged and also
     * comes back as "".
     */
    public String decreaseTextValue(String num) {
        int new_num = 0;

        if (!(num.isEmpty())) {
            new_num = Integer.parseInt(num);
            if (new_num > 0)
                --new_num;
        }
        if (new_num < 1)
            return "";
        return Integer.toString(new_num);
    }

    /**
     * type is the live array of the open set, so each case writes straight into the activity's
     * field. Nothing is persisted until saveAll runs from onClickOut or onStop.
     */
    public void onClickSideBtn(View view) {
        String[] type = get_array(selected_set, null, null);

        // Each button pair maps to one slot index: chest 0, mask 1, kneepads 2, backpack 3, gloves
        // 4, holster 5, the same order that setup() and toggleFragment use.
        switch (view.getId()) {
            case R.id.btnChestSubtract:
                String num = decreaseTextValue(etSideChest.getText().toString());
                etSideChest.setText(num);
                type[0] = num;
                break;

            case R.id.btnChestAdd:
                num = increaseTextValue(etSideChest.getText().toString());
                etSideChest.setText(num);
                type[0] = num;
                break;

            case R.id.btnMaskSubtract:
                num = decreaseTextValue(etSideMask.getText().toString());
                etSideMask.setText(num);
                type[1] = num;
                break;

            case R.id.btnMaskAdd:
                num = increaseTextValue(etSideMask.getText().toString());
                etSideMask.setText(num);
                type[1] = num;
                break;

            case R.id.btnKneepadsSubtract:
                num = decreaseTextValue(etSideKneepads.getText().toString());
                etSideKneepads.setText(num);
                type[2] = num;
                break;

            case R.id.btnKneepadsAdd:
                num = increaseTextValue(etSideKneepads.getText().toString());
                etSideKneepads.setText(num);
                type[2] = num;
                break;

            case R.id.btnBackpackSubtract:
                num = decreaseTextValue(etSideBackpack.getText().toString());
                etSideBackpack.setText(num);
                type[3] = num;
                break;

            case R.id.btnBackpackAdd:
                num = increaseTextValue(etSideBackpack.getText().toString());
                etSideBackpack.setText(num);
                type[3] = num;
                break;

            case R.id.btnGlovesSubtract:
                num = decreaseTextValue(etSideGloves.getText().toString());
                etSideGloves.setText(num);
                type[4] = num;
                break;

            case R.id.btnGlovesAdd:
                num = increaseTextValue(etSideGloves.getText().toString());
                etSideGloves.setText(num);
                type[4] = num;
                break;

            case R.id.btnHolsterSubtract:
                num = decreaseTextValue(etSideHolster.getText().toString());
                etSideHolster.setText(num);
                type[5] = num;
                break;

            case R.id.btnHolsterAdd:
                num = increaseTextValue(etSideHolster.getText().toString());
                etSideHolster.setText(num);
                type[5] = num;
                break;
        }
        // A blank field goes into the set as "0", as in onClickOut.
        for (int i = 0; i < type.length; ++i)
            if (type[i].isEmpty())
                type[i] = "0";
    }

    /**
     * Zeroes the open set both on screen and in its live array. The grid keeps showing the old
     * values until onClickOut saves and repaints, though onStop still saves the zeroed array if
     * the panel is left open.
     */
    public void onClearSet(View view) {
        String[] val_arr = get_array(selected_set, null, null);

        etSideChest.setText("");
        val_arr[0] = "0";
        etSideMask.setText("");
        val_arr[1] = "0";
        etSideKneepads.setText("");
        val_arr[2] = "0";
        etSideBackpack.setText("");
        val_arr[3] = "0";
        etSideGloves.setText("");
        val_arr[4] = "0";
        etSideHolster.setText("");
        val_arr[5] = "0";
    }

    /**
     * Commits the panel: the text of each field goes into the open set, then the grid is saved,
     * rebuilt and the panel closed.
     */
    public void onClickOut(View view) {

        // Do the same thing as with individual buttons
        String[] type = get_array(selected_set, null, null);
        // A blank field means nothing collected, so it is stored as "0", the value that
        // setSavedValues and colorTV treat as uncollected.
        String str = etSideChest.getText().toString();
        if (str.equals(""))
            str = "0";
        type[0] = str;
        str = etSideMask.getText().toString();
        if (str.equals(""))
            str = "0";
        type[1] = str;
        str = etSideKneepads.getText().toString();
        if (str.equals(""))
            str = "0";
        type[2] = str;
        str = etSideBackpack.getText().toString();
        if (str.equals(""))
            str = "0";
        type[3] = str;
        str = etSideGloves.getText().toString();
        if (str.equals(""))
            str = "0";
        type[4] = str;
        str = etSideHolster.getText().toString();
        if (str.equals(""))
            str = "0";
        type[5] = str;

        // Reset every cell to white first, because setSavedValues only ever paints collected cells
        // and would leave a slot that dropped to "0" still colored.
        clearTVs();
        // Save before setup(), since setup() rereads every array from preferences; in the other
        // order the edits just made would be replaced by the old saved values.
        saveAll();
        setup();
        // A null view only flips visibility, so with the panel open this call hides it.
        toggleFragment(null);

        // Drop focus from every field and close the soft keyboard that typing may have opened,
        // using the clicked view's window token.
        etSideChest.clearFocus();
        etSideMask.clearFocus();
        etSideKneepads.clearFocus();
        etSideBackpack.clearFocus();
        etSideGloves.clearFocus();
        etSideHolster.clearFocus();

        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //
    // Set up the main UI
    //
    private int selected;
    /**
     * Rebuilds all state from preferences. It clears the highlighted cell and reloads each set,
     * where a missing key defaults to six "0" slots. Then, for grid rows 2 to 15, it binds the six
     * slot cells and repaints them along with the row's count cell. It must run before clearTVs,
     * which needs the view arrays it creates.
     */
    public void setup() {
        // -1 means no cell is highlighted; onClick and onDeselect test for it.
        selected = -1;

        colors = new String[]{"colorZero",
                              "colorOne",
                              "colorTwo",
                              "colorThree",
                              "colorFour",
                              "colorFive",
                              "colorSix"};

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Each set is stored as one comma-joined string such as "1,0,0,3,0,0", split back into six
        // slots here and joined again in saveAll.
        alpha_bridge = settings.getString("alpha_bridge", "0,0,0,0,0,0").split(",");
        banshee = settings.getString("banshee", "0,0,0,0,0,0").split(",");
        d3fnc = settings.getString("d3fnc", "0,0,0,0,0,0").split(",");
        deadeye = settings.getString("deadeye", "0,0,0,0,0,0").split(",");
        final_measure = settings.getString("final_measure", "0,0,0,0,0,0").split(",");
        firecrest = settings.getString("firecrest", "0,0,0,0,0,0").split(",");
        hunters_faith = settings.getString("hunters_faith", "0,0,0,0,0,0").split(",");
        lone_star = settings.getString("lone_star", "0,0,0,0,0,0").split(",");
        nomad = settings.getString("nomad", "0,0,0,0,0,0").split(",");
        predator = settings.getString("predator", "0,0,0,0,0,0").split(",");
        reclaimer = settings.getString("reclaimer", "0,0,0,0,0,0").split(",");
        sentrys_call = settings.getString("sentrys_call", "0,0,0,0,0,0").split(",");
        striker = settings.getString("striker", "0,0,0,0,0,0").split(",");
        tactician = settings.getString("tactician", "0,0,0,0,0,0").split(",");


        // Grid row 2 holds alpha_bridge, and each following set takes the next row, up to row 15
        // for tactician; get_tv uses the same mapping for the count cells.
        alpha_bridge_tvs = new TextView[6];
        alpha_bridge_tvs[0] = (TextView) findViewById(R.id.tvRow2Chest);
        alpha_bridge_tvs[1] =  (TextView) findViewById(R.id.tvRow2Mask);
        alpha_bridge_tvs[2] =  (TextView) findViewById(R.id.tvRow2Kneepads);
        alpha_bridge_tvs[3] =  (TextView) findViewById(R.id.tvRow2Backpack);
        alpha_bridge_tvs[4] =  (TextView) findViewById(R.id.tvRow2Gloves);
        alpha_bridge_tvs[5] =  (TextView) findViewById(R.id.tvRow2Holster);
        setSavedValues(alpha_bridge_tvs, alpha_bridge);
        colorTV(alpha_bridge, R.id.tvRow2Count);

        banshee_tvs = new TextView[6];
        banshee_tvs[0] = (TextView) findViewById(R.id.tvRow3Chest);
        banshee_tvs[1] =  (TextView) findViewById(R.id.tvRow3Mask);
        banshee_tvs[2] =  (TextView) findViewById(R.id.tvRow3Kneepads);
        banshee_tvs[3] =  (TextView) findViewById(R.id.tvRow3Backpack);
        banshee_tvs[4] =  (TextView) findViewById(R.id.tvRow3Gloves);
        banshee_tvs[5] =  (TextView) findViewById(R.id.tvRow3Holster);
        setSavedValues(banshee_tvs, banshee);
        colorTV(banshee, R.id.tvRow3Count);

        d3fnc_tvs = new TextView[6];
        d3fnc_tvs[0] = (TextView) findViewById(R.id.tvRow4Chest);
        d3fnc_tvs[1] =  (TextView) findViewById(R.id.tvRow4Mask);
        d3fnc_tvs[2] =  (TextView) findViewById(R.id.tvRow4Kneepads);
        d3fnc_tvs[3] =  (TextView) findViewById(R.id.tvRow4Backpack);
        d3fnc_tvs[4] =  (TextView) findViewById(R.id.tvRow4Gloves);
        d3fnc_tvs[5] =  (TextView) findViewById(R.id.tvRow4Holster);
        setSavedValues(d3fnc_tvs, d3fnc);
        colorTV(d3fnc, R.id.tvRow4Count);

        deadeye_tvs = new TextView[6];
        deadeye_tvs[0] = (TextView) findViewById(R.id.tvRow5Chest);
        deadeye_tvs[1] =  (TextView) findViewById(R.id.tvRow5Mask);
        deadeye_tvs[2] =  (TextView) findViewById(R.id.tvRow5Kneepads);
        deadeye_tvs[3] =  (TextView) findViewById(R.id.tvRow5Backpack);
        deadeye_tvs[4] =  (TextView) findViewById(R.id.tvRow5Gloves);
        deadeye_tvs[5] =  (TextView) findViewById(R.id.tvRow5Holster);
        setSavedValues(deadeye_tvs, deadeye);
        colorTV(deadeye, R.id.tvRow5Count);

        final_measure_tvs = new TextView[6];
        final_measure_tvs[0] = (TextView) findViewById(R.id.tvRow6Chest);
        final_measure_tvs[1] =  (TextView) findViewById(R.id.tvRow6Mask);
        final_measure_tvs[2] =  (TextView) findViewById(R.id.tvRow6Kneepads);
        final_measure_tvs[3] =  (TextView) findViewById(R.id.tvRow6Backpack);
        final_measure_tvs[4] =  (TextView) findViewById(R.id.tvRow6Gloves);
        final_measure_tvs[5] =  (TextView) findViewById(R.id.tvRow6Holster);
        setSavedValues(final_measure_tvs, final_measure);
        colorTV(final_measure, R.id.tvRow6Count);

        firecrest_tvs = new TextView[6];
        firecrest_tvs[0] = (TextView) findViewById(R.id.tvRow7Chest);
        firecrest_tvs[1] =  (TextView) findViewById(R.id.tvRow7Mask);
        firecrest_tvs[2] =  (TextView) findViewById(R.id.tvRow7Kneepads);
        firecrest_tvs[3] =  (TextView) findViewById(R.id.tvRow7Backpack);
        firecrest_tvs[4] =  (TextView) findViewById(R.id.tvRow7Gloves);
        firecrest_tvs[5] =  (TextView) findViewById(R.id.tvRow7Holster);
        setSavedValues(firecrest_tvs, firecrest);
        colorTV(firecrest, R.id.tvRow7Count);

        hunters_faith_tvs = new TextView[6];
        hunters_faith_tvs[0] = (TextView) findViewById(R.id.tvRow8Chest);
        hunters_faith_tvs[1] =  (TextView) findViewById(R.id.tvRow8Mask);
        hunters_faith_tvs[2] =  (TextView) findViewById(R.id.tvRow8Kneepads);
        hunters_faith_tvs[3] =  (TextView) findViewById(R.id.tvRow8Backpack);
        hunters_faith_tvs[4] =  (TextView) findViewById(R.id.tvRow8Gloves);
        hunters_faith_tvs[5] =  (TextView) findViewById(R.id.tvRow8Holster);
        setSavedValues(hunters_faith_tvs, hunters_faith);
        colorTV(hunters_faith, R.id.tvRow8Count);

        lone_star_tvs = new TextView[6];
        lone_star_tvs[0] = (TextView) findViewById(R.id.tvRow9Chest);
        lone_star_tvs[1] =  (TextView) findViewById(R.id.tvRow9Mask);
        lone_star_tvs[2] =  (TextView) findViewById(R.id.tvRow9Kneepads);
        lone_star_tvs[3] =  (TextView) findViewById(R.id.tvRow9Backpack);
        lone_star_tvs[4] =  (TextView) findViewById(R.id.tvRow9Gloves);
        lone_star_tvs[5] =  (TextView) findViewById(R.id.tvRow9Holster);
        setSavedValues(lone_star_tvs, lone_star);
        colorTV(lone_star, R.id.tvRow9Count);

        nomad_tvs = new TextView[6];
        nomad_tvs[0] = (TextView) findViewById(R.id.tvRow10Chest);
        nomad_tvs[1] =  (TextView) findViewById(R.id.tvRow10Mask);
        nomad_tvs[2] =  (TextView) findViewById(R.id.tvRow10Kneepads);
        nomad_tvs[3] =  (TextView) findViewById(R.id.tvRow10Backpack);
        nomad_tvs[4] =  (TextView) findViewById(R.id.tvRow10Gloves);
        nomad_tvs[5] =  (TextView) findViewById(R.id.tvRow10Holster);
        setSavedValues(nomad_tvs, nomad);
        colorTV(nomad, R.id.tvRow10Count);

        predator_tvs = new TextView[6];
        predator_tvs[0] = (TextView) findViewById(R.id.tvRow11Chest);
        predator_tvs[1] =  (TextView) findViewById(R.id.tvRow11Mask);
        predator_tvs[2] =  (TextView) findViewById(R.id.tvRow11Kneepads);
        predator_tvs[3] =  (TextView) findViewById(R.id.tvRow11Backpack);
        predator_tvs[4] =  (TextView) findViewById(R.id.tvRow11Gloves);
        predator_tvs[5] =  (TextView) findViewById(R.id.tvRow11Holster);
        setSavedValues(predator_tvs, predator);
        colorTV(predator, R.id.tvRow11Count);

        reclaimer_tvs = new TextView[6];
        reclaimer_tvs[0] = (TextView) findViewById(R.id.tvRow12Chest);
        reclaimer_tvs[1] =  (TextView) findViewById(R.id.tvRow12Mask);
        reclaimer_tvs[2] =  (TextView) findViewById(R.id.tvRow12Kneepads);
        reclaimer_tvs[3] =  (TextView) findViewById(R.id.tvRow12Backpack);
        reclaimer_tvs[4] =  (TextView) findViewById(R.id.tvRow12Gloves);
        reclaimer_tvs[5] =  (TextView) findViewById(R.id.tvRow12Holster);
        setSavedValues(reclaimer_tvs, reclaimer);
        colorTV(reclaimer, R.id.tvRow12Count);

        sentrys_call_tvs = new TextView[6];
        sentrys_call_tvs[0] = (TextView) findViewById(R.id.tvRow13Chest);
        sentrys_call_tvs[1] =  (TextView) findViewById(R.id.tvRow13Mask);
        sentrys_call_tvs[2] =  (TextView) findViewById(R.id.tvRow13Kneepads);
        sentrys_call_tvs[3] =  (TextView) findViewById(R.id.tvRow13Backpack);
        sentrys_call_tvs[4] =  (TextView) findViewById(R.id.tvRow13Gloves);
        sentrys_call_tvs[5] =  (TextView) findViewById(R.id.tvRow13Holster);
        setSavedValues(sentrys_call_tvs, sentrys_call);
        colorTV(sentrys_call, R.id.tvRow13Count);

        striker_tvs = new TextView[6];
        striker_tvs[0] = (TextView) findViewById(R.id.tvRow14Chest);
        striker_tvs[1] =  (TextView) findViewById(R.id.tvRow14Mask);
        striker_tvs[2] =  (TextView) findViewById(R.id.tvRow14Kneepads);
        striker_tvs[3] =  (TextView) findViewById(R.id.tvRow14Backpack);
        striker_tvs[4] =  (TextView) findViewById(R.id.tvRow14Gloves);
        striker_tvs[5] =  (TextView) findViewById(R.id.tvRow14Holster);
        setSavedValues(striker_tvs, striker);
        colorTV(striker, R.id.tvRow14Count);

        tactician_tvs = new TextView[6];
        tactician_tvs[0] = (TextView) findViewById(R.id.tvRow15Chest);
        tactician_tvs[1] =  (TextView) findViewById(R.id.tvRow15Mask);
        tactician_tvs[2] =  (TextView) findViewById(R.id.tvRow15Kneepads);
        tactician_tvs[3] =  (TextView) findViewById(R.id.tvRow15Backpack);
        tactician_tvs[4] =  (TextView) findViewById(R.id.tvRow15Gloves);
        tactician_tvs[5] =  (TextView) findViewById(R.id.tvRow15Holster);
        setSavedValues(tactician_tvs, tactician);
        colorTV(tactician, R.id.tvRow15Count);
    }


    /**
     * Copies slot i of values into cell i, so values needs at least as many entries as tvs. Only
     * non-"0" cells get the colorCollected background, looked up by name; other cells keep
     * whatever background they had, which is why callers reset them to white first.
     */
    public void setSavedValues(TextView[] tvs, String[] values) {
        for (int i = 0; i < tvs.length; ++i) {
            tvs[i].setText(values[i]);
            if (!(values[i].equals("0"))) {
                tvs[i].setBackgroundResource(getResources()
                        .getIdentifier("colorCollected","color", getPackageName()));
            }
        }
    }

    /**
     * Counts the non-"0" slots and uses that count both as the index into colors and as the cell
     * text. Example: "0,2,0,1,0,0" gives 2, so the cell gets colorTwo and the text "2". A count of
     * six gives "ALL", and zero leaves the text empty. counter can reach at most the array length,
     * so seven color names cover a six-slot set.
     */
    public void colorTV(String[] value_array, int tv_id) {
        int counter = 0;
        for (String type : value_array)
            if (!(type.equals("0")))
                ++counter;

        TextView tvResult = (TextView)findViewById(tv_id);
        tvResult.setBackgroundResource(getResources().getIdentifier(colors[counter],"color", getPackageName()));
        if (counter == 0)
            tvResult.setText("");
        else if (counter == 6)
            tvResult.setText("ALL");
        else
            tvResult.setText("" + counter);
    }

    /**
     * Cells of each grid row, one per slot in set-array order; created by setup() and reset to
     * white by clearTVs.
     */
    TextView[] alpha_bridge_tvs;
    TextView[] banshee_tvs;
    TextView[] d3fnc_tvs;
    TextView[] deadeye_tvs;
    TextView[] final_measure_tvs;
    TextView[] firecrest_tvs;
    TextView[] hunters_faith_tvs;
    TextView[] lone_star_tvs;
    TextView[] nomad_tvs;
    TextView[] predator_tvs;
    TextView[] reclaimer_tvs;
    TextView[] sentrys_call_tvs;
    TextView[] striker_tvs;
    TextView[] tactician_tvs;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two-tap editing of a grid cell: the first tap highlights it, and a second tap on the same
     * cell flips its value. The cell's tag must be "setname,index", which routes the new value
     * into the matching set array and count cell.
     */
    public void onClick(View view) {
        if (selected == view.getId()) {
            TextView tvCurrent = (TextView) findViewById(selected);
            String current = tvCurrent.getText().toString();
            // Flip rule: "0" becomes "1" and anything else becomes "0", so a cell showing a count
            // such as 3 is cleared rather than decremented.
            String result = "0";
            if (current.equals("0"))
                result = "1";
            tvCurrent.setText(result);
            String tag = tvCurrent.getTag().toString();

            // get_array stores result in the set before colorTV recounts it, so the count cell
            // reflects the change. The tapped cell's own background is not repainted here and
            // keeps the highlight.
            colorTV(get_array(tag.split(",")[0],
                              result,
                              tag.split(",")[1]),
                    get_tv(tag.split(",")[0]));
        }
        else {
            // Before highlighting the new cell, give the previously highlighted one its collected
            // or white background back, based on whether its text is "0".
            if (selected != -1) {
                TextView tvPrev = (TextView) findViewById(selected);
                if (!(tvPrev.getText().equals("0")))
                    tvPrev.setBackgroundResource(R.color.colorCollected);
                else
                    tvPrev.setBackgroundResource(R.color.colorWhite);
            }

            // The view id is kept rather than the view itself, and findViewById looks the cell up
            // again on the next tap or on deselect.
            selected = view.getId();
            TextView tvCurrent = (TextView) findViewById(selected);
            tvCurrent.setBackgroundResource(R.color.colorLight);
        }
    }

    /**
     * Maps a set name to its array field and returns that same array, not a copy, so writes by
     * callers change the activity's state. When value is non-null, it is first stored at slot
     * index, which must parse as an integer inside the array. Unknown names return null and store
     * nothing.
     */
    public String[] get_array(String name, String value, String index) {
        String[] result;
        switch (name) {
            case "alpha_bridge":
                if (value != null)
                    alpha_bridge[Integer.parseInt(index)] = value;
                result = alpha_bridge;
                break;

            case "banshee":
                if (value != null)
                    banshee[Integer.parseInt(index)] = value;
                result = banshee;
                break;

            case "d3fnc":
                if (value != null)
                    d3fnc[Integer.parseInt(index)] = value;
                result = d3fnc;
                break;

            case "deadeye":
                if (value != null)
                    deadeye[Integer.parseInt(index)] = value;
                result = deadeye;
                break;

            case "final_measure":
                if (value != null)
                    final_measure[Integer.parseInt(index)] = value;
                result = final_measure;
                break;

            case "firecrest":
                if (value != null)
                    firecrest[Integer.parseInt(index)] = value;
                result = firecrest;
                break;

            case "hunters_faith":
                if (value != null)
                    hunters_faith[Integer.parseInt(index)] = value;
                result = hunters_faith;
                break;

            case "lone_star":
                if (value != null)
                    lone_star[Integer.parseInt(index)] = value;
                result = lone_star;
                break;

            case "nomad":
                if (value != null)
                    nomad[Integer.parseInt(index)] = value;
                result = nomad;
                break;

            case "predator":
                if (value != null)
                    predator[Integer.parseInt(index)] = value;
                result = predator;
                break;

            case "reclaimer":
                if (value != null)
                    reclaimer[Integer.parseInt(index)] = value;
                result = reclaimer;
                break;

            case "sentrys_call":
                if (value != null)
                    sentrys_call[Integer.parseInt(index)] = value;
                result = sentrys_call;
                break;

            case "striker":
                if (value != null)
                    striker[Integer.parseInt(index)] = value;
                result = striker;
                break;

            case "tactician":
                if (value != null)
                    tactician[Integer.parseInt(index)] = value;
                result = tactician;
                break;

            default:
                result = null;
                break;
        }

        return result;
    }

    /**
     * Maps a set name to its row's count cell id, from row 2 for alpha_bridge to row 15 for
     * tactician; unknown names give -1.
     */
    public int get_tv(String name) {
        int result;
        switch (name) {
            case "alpha_bridge":
                result = R.id.tvRow2Count;
                break;

            case "banshee":
                result = R.id.tvRow3Count;
                break;

            case "d3fnc":
                result = R.id.tvRow4Count;
                break;

            case "deadeye":
                result = R.id.tvRow5Count;
                break;

            case "final_measure":
                result = R.id.tvRow6Count;
                break;

            case "firecrest":
                result = R.id.tvRow7Count;
                break;

            case "hunters_faith":
                result = R.id.tvRow8Count;
                break;

            case "lone_star":
                result = R.id.tvRow9Count;
                break;

            case "nomad":
                result = R.id.tvRow10Count;
                break;

            case "predator":
                result = R.id.tvRow11Count;
                break;

            case "reclaimer":
                result = R.id.tvRow12Count;
                break;

            case "sentrys_call":
                result = R.id.tvRow13Count;
                break;

            case "striker":
                result = R.id.tvRow14Count;
                break;

            case "tactician":
                result = R.id.tvRow15Count;
                break;

            default:
                result = -1;
                break;
        }
        return result;
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Saving here keeps cell taps and panel edits that were held only in memory when the
        // activity leaves the screen.
        saveAll();
    }

    /**
     * Writes all fourteen sets back under the same keys that setup() reads, each joined with
     * commas. commit() applies the edits before returning, so a setup() call right after sees the
     * new values.
     */
    public void saveAll() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("alpha_bridge", TextUtils.join(",", alpha_bridge));
        editor.putString("banshee", TextUtils.join(",", banshee));
        editor.putString("d3fnc", TextUtils.join(",", d3fnc));
        editor.putString("deadeye", TextUtils.join(",", deadeye));
        editor.putString("final_measure", TextUtils.join(",", final_measure));
        editor.putString("firecrest", TextUtils.join(",", firecrest));
        editor.putString("hunters_faith", TextUtils.join(",", hunters_faith));
        editor.putString("lone_star", TextUtils.join(",", lone_star));
        editor.putString("nomad", TextUtils.join(",", nomad));
        editor.putString("predator", TextUtils.join(",", predator));
        editor.putString("reclaimer", TextUtils.join(",", reclaimer));
        editor.putString("sentrys_call", TextUtils.join(",", sentrys_call));
        editor.putString("striker", TextUtils.join(",", striker));
        editor.putString("tactician", TextUtils.join(",", tactician));

        // Commit the edits!
        editor.commit();
    }


    /**
     * Asks for confirmation first; only the positive button runs clear(), and the negative button
     * just dismisses the dialog.
     */
    public void onClearAll(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure?")
                .setMessage("Do you really want to clear all fields?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clear();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * Paints every given cell plain white, whatever its value or highlight.
     */
    public void setTvsWhite(TextView[] tvs) {
        for (TextView tv : tvs)
            tv.setBackgroundResource(R.color.colorWhite);
    }

    /**
     * Resets every set to six "0" slots, saves them, then rebuilds. clearTVs runs after setup()
     * because it needs the view arrays that setup() creates. Together they leave every slot cell
     * white and every count cell with colorZero and empty text.
     */
    public void clear() {

        // Fresh arrays replace the fields, so any array reference obtained earlier through
        // get_array no longer reaches the activity's state.
        alpha_bridge = "0,0,0,0,0,0".split(",");
        banshee = "0,0,0,0,0,0".split(",");
        d3fnc = "0,0,0,0,0,0".split(",");
        deadeye = "0,0,0,0,0,0".split(",");
        final_measure = "0,0,0,0,0,0".split(",");
        firecrest = "0,0,0,0,0,0".split(",");
        hunters_faith = "0,0,0,0,0,0".split(",");
        lone_star = "0,0,0,0,0,0".split(",");
        nomad = "0,0,0,0,0,0".split(",");
        predator = "0,0,0,0,0,0".split(",");
        reclaimer = "0,0,0,0,0,0".split(",");
        sentrys_call = "0,0,0,0,0,0".split(",");
        striker = "0,0,0,0,0,0".split(",");
        tactician = "0,0,0,0,0,0".split(",");

        saveAll();
        setup();
        clearTVs();
    }

    /**
     * Paints every slot cell of all fourteen rows white, dropping both collected and highlight
     * backgrounds. Count cells are left for colorTV to paint.
     */
    public void clearTVs() {

        setTvsWhite(alpha_bridge_tvs);
        setTvsWhite(banshee_tvs);
        setTvsWhite(d3fnc_tvs);
        setTvsWhite(deadeye_tvs);
        setTvsWhite(final_measure_tvs);
        setTvsWhite(firecrest_tvs);
        setTvsWhite(hunters_faith_tvs);
        setTvsWhite(lone_star_tvs);
        setTvsWhite(nomad_tvs);
        setTvsWhite(predator_tvs);
        setTvsWhite(reclaimer_tvs);
        setTvsWhite(sentrys_call_tvs);
        setTvsWhite(striker_tvs);
        setTvsWhite(tactician_tvs);

    }

    /**
     * Removes the highlight from the selected cell, restoring its collected or white background by
     * the same text test onClick uses, and forgets the selection; it does nothing when no cell is
     * selected.
     */
    public void onDeselect(View view) {
        if (selected != -1) {
            TextView tvCurrent = (TextView) findViewById(selected);
            if (!(tvCurrent.getText().equals("0")))
                tvCurrent.setBackgroundResource(R.color.colorCollected);
            else
                tvCurrent.setBackgroundResource(R.color.colorWhite);

            selected = -1;
        }
    }
}
