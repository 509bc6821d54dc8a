/*
 * Shows three clocks, each an animated dial plus name and time text, for time zones the user picks
 * from a searchable spinner, and keeps the picks in the activity's private preferences as JSON.
 * prepareUI builds all state: it reloads saved zones into a fresh ClockManager, binds the views,
 * builds the zone list and the spinner names in one pass, and wires the selection listener. A pick
 * is looked up by display name and becomes the new main clock while older picks shift down.
 * updateClocks then redraws all three slots and saves them.
 */
package br.com.lorsalix.timenow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import rm.com.clocks.ClockImageView;

public class MainActivity extends AppCompatActivity {

    public static String APP_ID = "YOUR_APP_ID";

    public static String ZONE_IDS = "YOUR_ZONE_ID";

    /**
     * Instance variables
     */
    private TextView mainClockText;
    private TextView mainClockTimeText;
    private TextView secondClockText;
    private TextView secondClockTimeText;
    private TextView thirdClockText;
    private TextView thirdClockTimeText;

    private ClockImageView mainClock;
    private ClockImageView secondClock;
    private ClockImageView thirdClock;

    private SearchableSpinner spinner;
    private int selectionCount;
    /**
     * True until the spinner reports its first selection, which a Spinner delivers by itself for
     * the initial item; that call only draws the loaded clocks instead of counting as a user pick.
     */
    private boolean firstSelection;

    private SharedPreferences mPrefs;

    /**
     * Rebuilt in every prepareUI call and refilled from preferences, so the saved picks, not this
     * field, carry state across a layout rebuild.
     */
    private ClockManager clockManager;

    /**
     * Detects all available timezones and save they into an ArrayList<TimeZone>.
     * The TimeZone class is an entity of the app and not the java.util.TimeZone class.
     */
    public ArrayList<TimeZone> timeZones;

    /**
     * All available timezones display names. This ArrayList is used to fill the items
     * on the spinner to allow the user to choose a country/region.
     */
    public ArrayList<String> timeZonesNames = new ArrayList<String>();

    /**
     * All setup lives in prepareUI so onConfigurationChanged can rerun it after inflating the
     * layout again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prepareUI();
    }

    public void prepareUI() {

        selectionCount = 0;
        // Index 0 of the spinner list is the "select" hint. getAvailableTimeZones appends the real
        // names after it, so position 0 never maps to a zone. The list starts afresh on each call.
        timeZonesNames.clear();
        timeZonesNames.add(""+getResources().getText(R.string.select));
        // mPrefs and clockManager must both exist before loadCurrentConfig, which reads the first
        // and fills the second; getPreferences gives a file private to this activity.
        mPrefs = getPreferences(MODE_PRIVATE);
        clockManager = new ClockManager(null,null,null);
        loadCurrentConfig();

        mainClock = findViewById(R.id.mainClock);
        mainClockText = findViewById(R.id.mainClockTextView);
        mainClockTimeText = findViewById(R.id.mainClockTimeText);
        secondClock = findViewById(R.id.secondClock);
        secondClockText = findViewById(R.id.secondClockTextView);
        secondClockTimeText = findViewById(R.id.secondClockTimeText);
        thirdClock = findViewById(R.id.thirdClock);
        thirdClockText = findViewById(R.id.thirdClockTextView);
        thirdClockTimeText = findViewById(R.id.thirdClockTimeText);

        // Also appends every unique display name to timeZonesNames after the hint, so it must run
        // after the hint is added and before the adapter wraps that list.
        timeZones = getAvailableTimeZones();

        spinner = findViewById(R.id.sp_countries);
        spinner.setTitle(getResources().getString(R.string.select));
        spinner.setPositiveButton(getResources().getString(R.string.ok));
        firstSelection = true;

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeZonesNames){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The first item is the "select" hint
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // Returning false for position 0 keeps the hint from being picked in the dropdown.
            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }

        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

            // Parses as (!firstSelection) == true, so this branch handles every selection after
            // the first.
            if(!firstSelection == true)
            {

                // position > 0 keeps the hint out even if it ends up selected.
                if(spinner.getSelectedItem().toString() != null && !spinner.getSelectedItem().toString().equals("")
                        && position > 0) {

                    // Names in the spinner come from the same deduplicated loop that filled
                    // timeZones, so a match exists; setMainClock then moves the previous main to
                    // second and the second to third.
                    TimeZone newTimeZone = getTimeZoneObjectByName(spinner.getSelectedItem().toString());
                    clockManager.setMainClock(newTimeZone);
                    updateClocks();
                    selectionCount++;
                }
            }
            else {
                // The first callback just draws whatever loadCurrentConfig restored, or the
                // defaults for empty slots.
                firstSelection = false;
                updateClocks();
            }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    /**
     * Forces the next spinner callback to be treated as the initial one again, then rebuilds views
     * and the zone list; the chosen clocks come back through preferences because prepareUI
     * replaces clockManager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        firstSelection = true;
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_main);
        prepareUI();
    }

    /**
     * Each of the three slots shows its zone or, when empty, the default dial; the call ends by
     * saving, so every redraw also persists the current picks.
     */
    public void updateClocks() {

        TimeZone timeZone1 = clockManager.getMainClock();

        if(timeZone1 != null)
        {
            updateClock(mainClock,mainClockText,mainClockTimeText, timeZone1);
        }
        else {
            setClockDefaultValues(mainClock,mainClockText,mainClockTimeText);
        }

        TimeZone timeZone2 = clockManager.getSecondClock();

        if(timeZone2 != null)
        {
            updateClock(secondClock,secondClockText,secondClockTimeText, timeZone2);
        }
        else {
            setClockDefaultValues(secondClock,secondClockText,secondClockTimeText);
        }

        TimeZone timeZone3 = clockManager.getThirdClock();

        if(timeZone3 != null)
        {
            updateClock(thirdClock,thirdClockText,thirdClockTimeText, timeZone3);
        }
        else {
            setClockDefaultValues(thirdClock,thirdClockText,thirdClockTimeText);
        }

        saveCurrentConfig();
    }

    /**
     * Takes the current instant, reads it through a java.util.TimeZone built from the stored text
     * id, and moves the dial to that hour and minute. Example: 9:05 in that zone gives hour 9,
     * minute 5 and the text "09:05"; HOUR_OF_DAY runs 0 to 23. An id unknown to java.util.TimeZone
     * yields GMT.
     */
    public void updateClock(ClockImageView clock, TextView clockText, TextView clockTimeText, TimeZone timeZone) {

        Date data = new Date();
        Calendar calendar = GregorianCalendar.getInstance();
        java.util.TimeZone selectedTimeZone = java.util.TimeZone.getTimeZone(timeZone.getTextId());
        calendar.clear();
        calendar.setTimeZone(selectedTimeZone);
        calendar.setTimeInMillis(data.getTime());
        int hour   = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        clock.animateToTime(hour, minute);
        clockText.setText(selectedTimeZone.getDisplayName());
        clockTimeText.setText(String.format("%02d:%02d",hour, minute));

    }

    /**
     * Used by updateClocks for a slot whose zone is null.
     */
    public void setClockDefaultValues(ClockImageView clock, TextView clockText, TextView clockTimeText) {

        clock.animateToTime(0, 0);
        clockText.setText("...");
        clockTimeText.setText("00:00");
    }

    /**
     * Linear scan for the first entry whose display name matches exactly; returns null when none
     * does.
     */
    public TimeZone getTimeZoneObjectByName(String name) {

        // This entity class TimeZone includes the name id and time offset
        TimeZone timeZone = null;

        for(int i = 0; i < timeZones.size(); i++)
        {
            if(timeZones.get(i).getName().equals(name))
            {
                timeZone = timeZones.get(i);
                break;
            }
        }

        return timeZone;
    }

    /**
     * Get all available time zones on the smartphone and return a list with displayname,
     * id and timeoffset.
     */
    public ArrayList<TimeZone> getAvailableTimeZones() {

        // This entity class TimeZone includes the name id and time offset
        TimeZone mTimeZone;
        java.util.TimeZone timeZone;
        ArrayList<TimeZone> timeZones = new ArrayList<>();
        String[] ids = java.util.TimeZone.getAvailableIDs();
        ArrayList<String> timeZoneNames = new ArrayList<String>();

        // Zones sharing a display name are kept once, under the first id in getAvailableIDs order;
        // the local timeZoneNames list tracks names already seen while the timeZonesNames field
        // receives them for the spinner. The first constructor argument is i, the index into ids,
        // not into the returned list.
        for (int i = 0; i < ids.length; i++) {

            if(timeZoneNames.contains(java.util.TimeZone.getTimeZone(ids[i]).getDisplayName()) == false)
            {
                timeZone = java.util.TimeZone.getTimeZone(ids[i]);
                Log.d("TimeNow", timeZone.getDisplayName());
                timeZonesNames.add(timeZone.getDisplayName());
                Log.d("TimeNow", timeZone.getID());
                // The raw offset ignores daylight saving, and TimeUnit truncates toward zero:
                // 19800000 ms (5.5 h) becomes "5", and -12600000 ms becomes "-3".
                long timeDifferenceMilliseconds = timeZone.getRawOffset();
                Log.d("TimeNow", "Detected GMT offset: " + TimeUnit.HOURS.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS) + " hours");
                timeZoneNames.add(java.util.TimeZone.getTimeZone(ids[i]).getDisplayName());
                mTimeZone = new TimeZone(i, java.util.TimeZone.getTimeZone(ids[i]).getID(),java.util.TimeZone.getTimeZone(ids[i]).getDisplayName(),""+TimeUnit.HOURS.convert(timeDifferenceMilliseconds, TimeUnit.MILLISECONDS));
                timeZones.add(mTimeZone);
            }

        }
        return timeZones;
    }

    /**
     * Only non-null slots are written, so a key saved earlier for a slot that is now empty is left
     * in place.
     */
    public void saveCurrentConfig() {

        TimeZone timeZone1 = clockManager.getMainClock();

        if(timeZone1 != null) {
            saveClockConfig("Clock1", timeZone1);
        }

        TimeZone timeZone2 = clockManager.getSecondClock();

        if(timeZone2 != null) {
            saveClockConfig("Clock2", timeZone2);
        }

        TimeZone timeZone3 = clockManager.getThirdClock();

        if(timeZone3 != null) {
            saveClockConfig("Clock3", timeZone3);
        }

    }

    /**
     * Clock1 goes through setMainClock, which shifts nothing here because the fresh manager holds
     * only nulls; Clock2 and Clock3 are then set directly, so loading the main clock first keeps
     * them from being overwritten.
     */
    public void loadCurrentConfig() {

        Gson gson = new Gson();
        String gsonClock1 = mPrefs.getString("Clock1", null);

        if(gsonClock1 != null) {
            TimeZone savedTimeZone1 = gson.fromJson(gsonClock1, TimeZone.class);

            if(savedTimeZone1 != null)
            {
                clockManager.setMainClock(savedTimeZone1);
            }
        }

        String gsonClock2 = mPrefs.getString("Clock2", null);

        if(gsonClock2 != null) {
            TimeZone savedTimeZone2 = gson.fromJson(gsonClock2, TimeZone.class);

            if(savedTimeZone2 != null)
            {
                clockManager.setSecondClock(savedTimeZone2);
            }
        }

        String gsonClock3 = mPrefs.getString("Clock3", null);

        if(gsonClock3 != null) {
            TimeZone savedTimeZone3 = gson.fromJson(gsonClock3, TimeZone.class);

            if(savedTimeZone3 != null)
            {
                clockManager.setThirdClock(savedTimeZone3);
            }
        }

    }

    /**
     * Each call opens its own editor and commits synchronously, so one updateClocks can cause up
     * to three separate disk writes.
     */
    public void saveClockConfig(String key, TimeZone selectedTimeZone) {

        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(selectedTimeZone);
        prefsEditor.putString(key, json);
        prefsEditor.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item id, including ones the switch does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case(R.id.rate):{
                rate();
                break;
            }

            case(R.id.about):{
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                break;
            }

            case(R.id.exit):{
                exitApp();
                break;
            }
        }

        return true;
    }

    /**
     * Tries the market: scheme first; when no app handles it, startActivity throws
     * ActivityNotFoundException and the web store page opens instead.
     */
    public void rate(){
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Opens the home screen; the activity itself is not finished here.
     */
    public void exitApp(){
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }
}
