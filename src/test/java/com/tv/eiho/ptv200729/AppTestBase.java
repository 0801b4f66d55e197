package com.tv.eiho.ptv200729;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tv.eiho.ptv200729.server.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend replacement and drives the app as a user would: screens are built from the
 * intents that the app itself starts, and the main looper's clock runs while a request is
 * answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        // Every screen loads from the backend, so it must be up before any test of the class.
        BackendServer.startOnce();
    }

    @Before
    public void resetState() {
        // DeveloperKey's static fields survive from one test to the next in the same JVM. Each
        // test therefore starts with the menu flag on, no reward and an empty cart.
        DeveloperKey.MenuOpen = "Y";
        DeveloperKey.rewardYN = "N";
        DeveloperKey.ArrDamgi_Uid.clear();
        DeveloperKey.ArrDamgi_subject.clear();
        DeveloperKey.ArrDamgi_img.clear();
        DeveloperKey.ArrDamgi_playid.clear();
        DeveloperKey.ArrDamgi_time.clear();
        DeveloperKey.ArrDamgi_cate.clear();
        // Each test gets a different device id, for example the class name followed by the
        // nanoTime, so no two tests send the same ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, getClass().getSimpleName() + System.nanoTime());
    }

    /** Runs the main looper, moving its clock, until the condition holds (10 s of real time at most). */
    static void waitFor(BooleanSupplier condition) {
        // The limit is wall time, not looper time. Network answers come on real threads, so the
        // looper clock alone cannot make them arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round moves the paused looper 50 ms, so delayed posts fire. The short sleep
            // gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets the looper run for the given time, for the app's delayed steps. */
    static void idle(long millis) {
        // The time is taken in 50 ms steps, rounded up. idle(100) is two steps, idle(2500) is
        // fifty, and idle(0) does nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Builds the activity that the given one started last, from its own intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // This consumes the started intent. A second call returns the start after it, or fails if
        // there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity through create, start and resume, so its first request
            // goes out here.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass replaces any component already on the intent.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app from its launcher screen, answers the permission dialog and returns the main screen. */
    static MainActivity startApp() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The first dialog after launch is the one answered with "yes". The permission is then
        // granted in the shadow and the result delivered by hand with request code 1.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The grant is recorded first, so a permission check by the app also sees it granted.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intro.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        MainActivity main = next(intro);
        // The main screen counts as ready once its list has rows.
        waitFor(() -> rowCount(main) > 0);
        return main;
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.mListView);
    }

    static int rowCount(Activity a) {
        // An adapter that is not yet set counts as 0 rows.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    /** The row view of the list at the position, laid out as the list shows it. */
    static View row(Activity a, int position) {
        ListView list = list(a);
        // With a null convertView a new row is built on every call. Clicks act on that unattached
        // view, not on a row shown in the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View bar(Activity a) {
        // This only works on an AppCompat screen with a custom action bar view. Otherwise
        // getCustomView() gives null.
        return ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar().getCustomView();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // The walk is depth first, and buttons and edit fields count, since they are TextViews.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view and returns the intent that the click started. */
    static Intent clickStarts(Activity a, View v) {
        // Clearing first makes the returned intent the one this click started, not an earlier one.
        shadowOf(a).clearNextStartedActivities();
        v.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return started;
    }

    /** Checks the started screen and its extras, given as key, value pairs. */
    static void assertStarted(Intent i, Class<?> cls, String... extras) {
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
        // An odd number of extras throws ArrayIndexOutOfBoundsException on the last key. The key
        // is the assertion message.
        for (int k = 0; k < extras.length; k += 2) org.junit.Assert.assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
    }

    /** The programme names (item_subject) of all rows. */
    static List<String> subjects(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rowCount(a); i++) out.add(text(row(a, i), R.id.item_subject));
        return out;
    }

    /** The view of the BskCatePop shown last, once its categories are loaded. */
    static View catePop(Activity a) {
        waitFor(() -> {
            // Every dialog fragment of the app uses the tag "datePicker". The wait lasts until
            // content_holder has children, that is, until the categories have arrived.
            android.app.Fragment f = a.getFragmentManager().findFragmentByTag("datePicker");
            return f instanceof BskCatePop && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.content_holder)).getChildCount() > 0;
        });
        return a.getFragmentManager().findFragmentByTag("datePicker").getView();
    }

    /** The child of the container whose texts include the text. */
    static View child(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // This returns the first match. The text must equal one whole text under the child,
            // not just a part of it.
            if (texts(parent.getChildAt(i)).contains(text)) return parent.getChildAt(i);
        }
        throw new AssertionError("no " + text + " in " + texts(parent));
    }

    static int imageRes(View image) {
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    // ---- added by test helper 3 (episode, link, search and channel screens) ----

    /** The text of the view with this id in each row of the screen's list. */
    static List<String> column(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rowCount(a); i++) out.add(text(row(a, i), id));
        return out;
    }

    /** Clicks the view with this id inside the given one (a row, the action bar). */
    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Presses "yes" in the dialog shown last. */
    static void yes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog shown last. */
    static String dialogTitle() {
        return shadowOf(latestDialog()).getTitle().toString();
    }

    /** The address of the intent started last (a link, the store, a magnet, a player). */
    static String lastUri(Activity a) {
        // This consumes the intent, like next(). An intent without data gives null.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /** The screen of this class that the given one starts once its request has been answered. */
    static <T extends Activity> T nextWhenStarted(Activity from, Class<T> cls) {
        waitFor(() -> {
            // peek leaves the intent in place, so next() can still build the screen from it.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
        });
        return next(from);
    }

    /** Makes the package count as installed (the naver player, a torrent app). */
    static void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        // After this the PackageManager reports the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the side-menu row with this name on the main screen. */
    static void menuRow(Activity main, String name) {
        ViewGroup rows = main.findViewById(R.id.content_holder);
        // The menu rows come with a load, so the wait lasts until any row exists.
        waitFor(() -> rows.getChildCount() > 0);
        child(rows, name).performClick();
    }
}
