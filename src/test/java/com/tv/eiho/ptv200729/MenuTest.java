/*
 * Drives the main screen's side menu under Robolectric. One test clicks each row loaded from the
 * backend and each fixed button, and checks the intent that each click starts. The other closes
 * the main screen while its menu request is still queued on the serial executor, so the late
 * answer reaches a destroyed screen. Both tests rely on AppTestBase helpers to start the app, wait
 * for asynchronous loads and read started intents.
 */
package com.tv.eiho.ptv200729;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The side menu of the main screen, its rows from the backend and its fixed buttons. */
public class MenuTest extends AppTestBase {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity main = startApp();
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        ViewGroup rows = menu.findViewById(R.id.content_holder);
        // The rows are filled in asynchronously, so the count is read only once the first row
        // exists.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(14, rows.getChildCount());

        // Each row type starts a different screen class with its own extras, given as name and
        // value pairs. An empty string is expected where the row carries no value.
        assertStarted(clickStarts(main, child(rows, "예능")), BangList.class, "cate_uid", "2", "title", "예능", "toption", "");
        assertStarted(clickStarts(main, child(rows, "신규영상")), ItemList.class, "uid", "", "title", "신규영상");
        assertStarted(clickStarts(main, child(rows, "방송국별 보기")), BskList.class, "cate_uid", "11", "toption", "");
        assertStarted(clickStarts(main, child(rows, "드라마 토렌트")), TorrentList.class, "uid", "21", "title", "드라마 토렌트");
        assertStarted(clickStarts(main, child(rows, "애니메이션")), MBangList.class, "cate_uid", "45", "title", "애니메이션");
        // A row that holds a URI starts a view intent whose data is that URI instead of a screen
        // class.
        assertEquals("fb://sample-page-1234567890", clickStarts(main, child(rows, "페이스북 소식")).getDataString());

        // A package row: its store page while the app is missing, the app itself once installed.
        Intent store = clickStarts(main, child(rows, "토렌트 앱 설치"));
        assertEquals("https://play.google.com/store/apps/details?id=com.utorrent.client", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        ComponentName torrentApp = new ComponentName("com.utorrent.client", "com.utorrent.client.Main");
        // Registering an activity with a MAIN/LAUNCHER filter in the shadow package manager makes
        // the package look installed. The same row then resolves to that launch component instead
        // of the store page.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(torrentApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(torrentApp, launcher);
        assertEquals(torrentApp, clickStarts(main, child(rows, "토렌트 앱 설치")).getComponent());

        // The buttons below belong to the menu layout itself, not to the backend rows, so they are
        // found by id.
        assertStarted(clickStarts(main, menu.findViewById(R.id.hitory_menu)), BangList.class, "title", "즐겨찾기", "toption", "history");
        assertEquals("market://details?id=com.app.eiho.torrenttv", clickStarts(main, menu.findViewById(R.id.marketgo)).getDataString());
        assertStarted(clickStarts(main, menu.findViewById(R.id.navercast)), NaverCast.class);
        assertStarted(clickStarts(main, menu.findViewById(R.id.livebtn)), LiveBangsong.class, "cate_uid", "", "cate", "");
        assertStarted(clickStarts(main, menu.findViewById(R.id.navercast_drama)), BangList.class, "title", "웹드라마", "cate", "6");
        assertStarted(clickStarts(main, menu.findViewById(R.id.navercast_ye)), BangList.class, "title", "웹예능", "cate", "7");
    }

    /** The main screen is closed (reload) before the menu's categories arrive: they are dropped. */
    @Test
    public void menuAnsweredAfterTheScreenClosedIsDropped() {
        DeveloperKey.MenuOpen = "N";
        // The app's requests queue on the serial executor behind this one until the screen is closed.
        CountDownLatch closed = new CountDownLatch(1);
        // An interrupt only ends the wait, so the queue behind this task is released either way.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { closed.await(); } catch (InterruptedException e) { } });
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        bar(screen.get()).findViewById(R.id.reload).performClick();
        // The screen is destroyed before the latch opens, so the queued requests run only after
        // the activity is gone.
        screen.pause().stop().destroy();
        closed.countDown();
        AtomicBoolean answered = new AtomicBoolean();
        // A marker queued last on the serial executor runs after every earlier task. Once it sets
        // the flag, the late answers have been handled, and idle then runs any work they posted.
        // The test passes as long as none of this throws.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
        waitFor(answered::get);
        idle(200);
    }
}
