/*
 * Drives MainActivity under Robolectric through its picker, menu and restarts, checking the six
 * clock texts after each step. Each test begins with start() or an ActivityController, makes picks
 * through pick(), which works the SearchableSpinner stub's dialog, and reads the result with
 * clocks(); menu() fires an options item and hands back the intent the activity started. Expected
 * names come from java.util.TimeZone in the same JVM, so they match whatever locale the run uses.
 * When a test turns on activity checking, handle() must run before the activity starts anything.
 */
package br.com.lorsalix.timenow;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The picker rows and clock labels show display names, not ids, so tests type and compare
     * these.
     */
    private static final String TOKYO = java.util.TimeZone.getTimeZone("Asia/Tokyo").getDisplayName();
    private static final String BRASILIA = java.util.TimeZone.getTimeZone("America/Sao_Paulo").getDisplayName();
    private static final String LONDON = java.util.TimeZone.getTimeZone("Europe/London").getDisplayName();
    /**
     * Shared tail of both store URIs, so both rate tests expect the app's own package in the path.
     */
    private static final String STORE = "details?id=br.com.lorsalix.timenow";

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs any work it posted, so the clocks are filled before a test reads them.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The main, second and third clocks' names and times. */
    private static List<String> clocks(MainActivity activity) {
        // The views are read in slot order, so indices 0, 2 and 4 are names and 1, 3 and 5 are the
        // matching times.
        int[] ids = {R.id.mainClockTextView, R.id.mainClockTimeText, R.id.secondClockTextView,
                R.id.secondClockTimeText, R.id.thirdClockTextView, R.id.thirdClockTimeText};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    private static Spinner picker(MainActivity activity) {
        return (Spinner) activity.findViewById(R.id.sp_countries);
    }

    /**
     * Searches depth first and counts the view itself first; it returns null when nothing below
     * matches, and callers don't check for that.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the picker, types the text and taps the first row left. */
    private static AlertDialog pick(MainActivity activity, String typed) {
        // The stub builds and shows a new dialog on every performClick, so the latest dialog is
        // this one.
        picker(activity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // Setting the text fires the stub's TextWatcher, which refilters the list before the loop
        // below reads it.
        find(content, EditText.class).setText(typed);
        ListView list = find(content, ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getAdapter().getItem(i).toString().toLowerCase().contains(typed.toLowerCase()));
        }
        // Position 0 is the first row left, so the text must match at least one row, and when
        // several match, the one earliest in the picker wins; with no match the stub's position
        // lookup fails.
        list.performItemClick(null, 0, 0);
        // Idles so the activity's selection handling runs before the caller reads the clocks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Intent menu(MainActivity activity, int id) {
        // Calls onOptionsItemSelected directly rather than tapping; getNextStartedActivity pops
        // the latest started intent, or gives null when none was started.
        Menu menu = shadowOf(activity).getOptionsMenu();
        activity.onOptionsItemSelected(menu.findItem(id));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void handle(String uri) {
        // Registers a fake viewer for exactly this VIEW URI; with checkActivities(true), every
        // other URI then has no handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void startShowsThreeEmptyClocksAndOneRowPerZoneName() {
        MainActivity activity = start();
        // With no saved picks, each slot shows the placeholder name and 00:00.
        assertEquals(Arrays.asList("...", "00:00", "...", "00:00", "...", "00:00"), clocks(activity));
        // Many ids share a display name, so a LinkedHashSet keeps one entry per name in
        // getAvailableIDs order; the picker must list exactly these after the select row at
        // position 0, hence size + 1.
        Set<String> names = new LinkedHashSet<>();
        for (String id : java.util.TimeZone.getAvailableIDs()) {
            names.add(java.util.TimeZone.getTimeZone(id).getDisplayName());
        }
        Spinner picker = picker(activity);
        assertEquals(activity.getString(R.string.select), picker.getAdapter().getItem(0));
        assertEquals(names.size() + 1, picker.getAdapter().getCount());
        int row = 1;
        for (String name : names) {
            assertEquals(name, picker.getAdapter().getItem(row++));
        }
    }

    @Test
    public void pickMakesTheZoneTheMainClockAndPushesTheOldOneDown() {
        MainActivity activity = start();
        // Five letters in upper case test that a partial match ignores case; the first row
        // containing them must be BRASILIA, as asserted below.
        pick(activity, BRASILIA.substring(0, 5).toUpperCase());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        // Reading the Tokyo time before and after the pick lets the check pass even if the minute
        // changes in between, since either value is accepted.
        String before = format.format(new Date());
        AlertDialog dialog = pick(activity, TOKYO);
        String after = format.format(new Date());
        // The title and button text are whatever the activity passed to the stub's setTitle and
        // setPositiveButton.
        assertEquals(activity.getString(R.string.select), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertFalse(dialog.isShowing());
        List<String> clocks = clocks(activity);
        // Tokyo, picked last, is the main clock and Brasilia is pushed to second; after two picks
        // the third slot is still empty.
        assertEquals(Arrays.asList(TOKYO, BRASILIA, "...", "00:00"),
                Arrays.asList(clocks.get(0), clocks.get(2), clocks.get(4), clocks.get(5)));
        assertTrue(clocks.get(1).equals(before) || clocks.get(1).equals(after));

        // Row 0 is the select text itself, so it comes first among the matches and gets tapped;
        // picking the prompt row must leave all six texts as they were.
        pick(activity, activity.getString(R.string.select));
        assertEquals(clocks, clocks(activity));
    }

    @Test
    public void zoneLookUpMatchesTheExactDisplayName() {
        MainActivity activity = start();
        // The activity's zone list has one entry per picker row, minus the select row.
        assertEquals(picker(activity).getAdapter().getCount() - 1, activity.timeZones.size());
        TimeZone zone = activity.getTimeZoneObjectByName(TOKYO);
        assertEquals(TOKYO, zone.getName());
        // Several ids share this name, so the test checks only the display name of whatever id was
        // stored, not a particular id.
        assertEquals(TOKYO, java.util.TimeZone.getTimeZone(zone.getTextId()).getDisplayName());
    }

    @Test
    public void picksComeBackInTheSameSlotsOnTheNextStart() {
        MainActivity activity = start();
        // Each pick becomes main and pushes the others down, so picking London, then Brasilia,
        // then Tokyo ends with Tokyo main and London third.
        pick(activity, LONDON);
        pick(activity, BRASILIA);
        pick(activity, TOKYO);
        List<String> clocks = clocks(activity);
        assertEquals(Arrays.asList(TOKYO, BRASILIA, LONDON),
                Arrays.asList(clocks.get(0), clocks.get(2), clocks.get(4)));
        // A second activity in the same test sees the same application storage, so the saved picks
        // must come back in the same slots.
        assertEquals(clocks, clocks(start()));
    }

    @Test
    public void turningTheDeviceKeepsTheClocksAndThePickerRows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        pick(activity, TOKYO);
        List<String> clocks = clocks(activity);
        int rows = picker(activity).getAdapter().getCount();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric keeps the same instance through configurationChange only when the activity
        // is declared to handle the change itself, and otherwise recreates it, which the next
        // assertion rules out.
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity, controller.get());
        assertEquals(clocks, clocks(activity));
        assertEquals(rows, picker(activity).getAdapter().getCount());
    }

    @Test
    public void rateOpensTheStoreApp() {
        // Makes starting an intent that has no registered handler throw, so only the URI given to
        // handle() can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("market://" + STORE);
        Intent started = menu(start(), R.id.rate);
        assertEquals(Uri.parse("market://" + STORE), started.getData());
        // The flags are compared as a whole, so adding or dropping any flag on the store intent
        // fails this test.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, started.getFlags());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppIsThere() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only the web URI resolves, so the market intent can't open and the activity must fall
        // back to this one.
        handle("http://play.google.com/store/apps/" + STORE);
        Intent started = menu(start(), R.id.rate);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/" + STORE), started.getData());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        Intent started = menu(start(), R.id.about);
        // The started intent is handed to AboutActivity, whose first TextView under the content
        // root must show about_text.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals(about.getString(R.string.about_text), find(about.getWindow().getDecorView()
                .findViewById(android.R.id.content), TextView.class).getText().toString());
    }

    @Test
    public void exitBringsUpTheHomeScreen() {
        Intent started = menu(start(), R.id.exit);
        // Exit is checked only as a MAIN intent with the HOME category.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }
}
