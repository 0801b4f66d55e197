/*
 * Covers the start through IntroActivity: the settings it copies, ending early on a failed
 * request, a differing version, or a denied permission, opening an item list from a link, and the
 * crash handler that list screens install. Failure cases swap a static URL or the shadow package
 * info and restore shared state in finally. The crash test replaces the JVM-wide default
 * uncaught-exception handler and checks that each screen chains to it and puts it back when
 * destroyed.
 */
package com.tv.eiho.ptv200729;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the start with data, and the ways the start ends early. */
public class StartTest extends AppTestBase {

    /**
     * Returns once the intro shows a dialog or finishes, which covers each way the start can end.
     */
    private static IntroActivity intro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> latestDialog() != null || intro.isFinishing());
        return intro;
    }

    @Test
    public void startCopiesTheSettingsAndOpensMain() {
        // The static settings are cleared first, so the values checked below must have been
        // written during this start.
        DeveloperKey.rewardMsg = null;
        DeveloperKey.paging_font = 0;
        startApp();
        assertEquals("광고 영상을 끝까지 보시면 24시간 동안 전면 광고 없이 이용하실 수 있습니다. 보시겠습니까?", DeveloperKey.rewardMsg);
        assertEquals(12, DeveloperKey.paging_font);
        // reg_id must equal the device's ANDROID_ID from secure settings.
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID), DeveloperKey.reg_id);
    }

    @Test
    public void noBackendToastsAndFinishes() throws Exception {
        // The URL is a static field of IntroActivity, so it is swapped by reflection; the null
        // target of get and set means the static field.
        Field url = IntroActivity.class.getDeclaredField("FORM_TARGET_URL");
        url.setAccessible(true);
        Object saved = url.get(null);
        url.set(null, "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=intro");
        try {
            IntroActivity intro = intro();
            assertTrue(intro.isFinishing());
            assertEquals("인터넷 연결을 확인해 주세요.", lastToast());
        } finally {
            url.set(null, saved);
        }
    }

    @Test
    public void otherVersionOpensTheStorePage() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the installed versionName to 0.9 makes the intro show the update dialog. Its
        // positive button opens the store page and finishes the intro.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "0.9";
        IntroActivity intro = intro();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새로운 버전이 나왔습니다. 업데이트 후 이용해 주세요.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=com.tv.eiho.ptv200729", shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        IntroActivity intro = intro();
        ((AlertDialog) latestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle(100);
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("권한을 얻지 못했습니다. 앱을 종료 합니다.", lastToast());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void dataWithUidOpensThatItemList() {
        // A view intent on the main screen forwards to ItemList with the link's uid and title.
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ptv://open?uid=102&nm=바람의 언덕")));
        ItemList items = next(main);
        assertEquals("102", items.getIntent().getStringExtra("uid"));
        assertEquals("바람의 언덕", text(bar(items), R.id.top_title));
        waitFor(() -> rowCount(items) > 0);
        assertEquals("바람의 언덕 8회", text(row(items, 0), R.id.item_subject));
    }

    /** A crash on a list screen restarts the intro and goes on to the handler found before; closing the screen puts that one back. */
    @Test
    public void crashRestartsTheIntroAndReachesTheFormerHandlerUntilTheScreenCloses() {
        DeveloperKey.MenuOpen = "N";
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        // The former handler records each throwable it receives, so the test can check that
        // crashes are passed on to it.
        Thread.UncaughtExceptionHandler former = (t, e) -> reached.add(e);
        Thread.setDefaultUncaughtExceptionHandler(former);
        // One intent carries the extras that every listed screen reads: the programme list keys
        // plus uid for ItemList.
        Intent extras = ProgrammeListTest.bangList("43", "한국영화", "").putExtra("uid", "101");
        try {
            for (Class<? extends Activity> cls : List.of(MainActivity.class, BangList.class, BskList.class,
                    MBangList.class, ItemList.class, NaverCast.class)) {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls,
                        new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls)).setup();
                waitFor(() -> !latestDialog().isShowing());
                // Starts from setup are cleared, so the next started activity can only come from
                // the crash.
                shadowOf(screen.get()).clearNextStartedActivities();
                RuntimeException crash = new RuntimeException(cls.getSimpleName());
                // The current default is called directly; after setup it is the screen's handler,
                // which must hand the crash to former and start IntroActivity.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), crash);
                assertSame(crash, reached.get(reached.size() - 1));
                assertStarted(shadowOf(screen.get()).getNextStartedActivity(), IntroActivity.class);
                screen.pause().stop().destroy();
                // Destroying the screen must put former back, so each pass of the loop starts from
                // the same handler.
                assertSame(former, Thread.getDefaultUncaughtExceptionHandler());
            }
        } finally {
            // The JVM-wide handler is restored even if an assertion fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
