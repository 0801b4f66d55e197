/*
 * Exercises the movie list, its link screen, the history toggle stored in the local SQLite table,
 * paging, link intents, and the broadcaster list with its category popup. The helpers open a
 * screen with the extras a menu row would send and wait for its first rows. Failure cases point a
 * static DeveloperKey URL at loopback port 1 so the load fails, and restore the field in finally
 * because it outlives the test. One case runs a JDK HttpServer to serve a chosen category payload.
 */
package com.tv.eiho.ptv200729;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The movie list of a movie menu row, and the broadcaster list. */
public class MovieAndBroadcasterTest extends AppTestBase {

    /**
     * Reuses ProgrammeListTest's extras with an empty cate, and returns only after rows appear so
     * callers can read them at once.
     */
    static MBangList movies(String cateUid, String title) {
        MBangList m = open(MBangList.class, ProgrammeListTest.bangList(cateUid, title, ""));
        waitFor(() -> rowCount(m) > 0);
        return m;
    }

    /**
     * Opens person.db at version 1 through the app's own helper and queries the subjects stored
     * for the uid. An empty cursor means no history row.
     */
    static Cursor history(String uid) {
        return new MySQLiteOpenHelper(org.robolectric.RuntimeEnvironment.getApplication(), "person.db", null, 1)
                .getReadableDatabase().rawQuery("select subject from item_history where Uid = ?", new String[]{uid});
    }

    @Test
    public void moviesOfCategoryOpenTheirLinks() {
        MBangList korean = movies("43", "한국영화");
        assertEquals(List.of("별빛 수사대", "서울의 밤", "겨울 등대", "종이 비행기", "유리 정원", "붉은 자전거"), subjects(korean));
        assertEquals("한국영화(6)", text(bar(korean), R.id.top_title));
        // Asking for row 0 makes the adapter bind it. The next line checks that the adapter's
        // database handle is closed once binding is done.
        row(korean, 0);
        assertFalse(((ItemAdapter_item_M) list(korean).getAdapter()).db.isOpen());

        // Clicking golay starts the movie link screen, which then loads its own rows.
        row(korean, 0).findViewById(R.id.golay).performClick();
        ItemLinkList_M links = next(korean);
        waitFor(() -> rowCount(links) > 0);
        assertEquals("별빛 수사대 작품 정보", text(row(links, 0), R.id.item_subject2));
    }

    @Test
    public void historyIconTogglesTheStoredRow() {
        MBangList korean = movies("43", "한국영화");
        View icon = row(korean, 0).findViewById(R.id.history_item);
        // The first click stores the row: toast msg_19, the icon turns on, and item_history gains
        // uid 301 with its subject. The second click removes that row again, so the same query
        // finds nothing.
        icon.performClick();
        assertEquals(DeveloperKey.msg_19, lastToast());
        assertEquals(R.drawable.saveicon_on, imageRes(icon));
        Cursor c = history("301");
        c.moveToFirst();
        assertEquals("별빛 수사대", c.getString(0));

        icon.performClick();
        assertEquals(DeveloperKey.msg_18, lastToast());
        assertEquals(R.drawable.saveicon_off, imageRes(icon));
        assertFalse(history("301").moveToFirst());
    }

    @Test
    public void pageButtonLoadsTheNextPage() {
        MBangList popular = movies("46", "인기영화");
        // Page 1 holds 15 rows and there are two page buttons; page 2 holds a single movie.
        assertEquals(15, rowCount(popular));
        ViewGroup pages = popular.findViewById(R.id.btnLay);
        assertEquals(List.of("1", "2"), texts(pages));
        pages.getChildAt(1).performClick();
        waitFor(() -> subjects(popular).equals(List.of("작은 영웅들")));
        // The damgi icon on a row loaded by a page change must still open the category popup that
        // catePop reads.
        row(popular, 0).findViewById(R.id.damgi).performClick();
        catePop(popular);

        String saved = DeveloperKey.FORM_TARGET_URL_MBangList;
        // With the list URL unreachable, reloading page 1 must close the progress dialog, drop the
        // 15 old rows and toast an error.
        DeveloperKey.FORM_TARGET_URL_MBangList = "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=mbang_list";
        try {
            pages.getChildAt(0).performClick();
            waitFor(() -> !latestDialog().isShowing());
            assertEquals(0, rowCount(popular));
            assertFalse(lastToast().isEmpty());
        } finally {
            DeveloperKey.FORM_TARGET_URL_MBangList = saved;
        }
    }

    @Test
    public void linksWithoutExtrasOpenTheirItemList() {
        // Both screens, opened by a view intent that has only a link and no extras, forward to
        // ItemList with the uid and nm from its query, and still load their own rows.
        for (Class<? extends Activity> cls : List.of(MBangList.class, BskList.class)) {
            Activity a = open(cls, new Intent(Intent.ACTION_VIEW, Uri.parse("ptv://open?uid=102&nm=바람의 언덕")));
            assertStarted(shadowOf(a).getNextStartedActivity(), ItemList.class, "uid", "102", "title", "바람의 언덕");
            waitFor(() -> rowCount(a) > 0);
        }
    }

    @Test
    public void broadcasterOpensItsCategoriesThenItsProgrammes() {
        BskList list = open(BskList.class, ProgrammeListTest.bangList("11", "방송국별 보기", ""));
        waitFor(() -> rowCount(list) > 0);
        // Row 1 shows the broadcaster name and its programme count; the list has five rows in all.
        assertEquals(List.of("누리방송", "방송수 : 3"), texts(row(list, 1)));
        assertEquals(5, rowCount(list));

        row(list, 1).findViewById(R.id.golay).performClick();
        View pop = catePop(list);
        assertEquals("누리방송", text(pop, R.id.title));
        // The popup lists each category, followed by its count in the ' (n) ' form.
        assertEquals(List.of("드라마", " (1) ", "예능", " (1) ", "웹예능", " (1) "), texts(pop.findViewById(R.id.content_holder)));
        child(pop.findViewById(R.id.content_holder), "예능").performClick();
        BangList bang = next(list);
        waitFor(() -> rowCount(bang) > 0);
        // Choosing a category starts BangList filtered by broadcaster 12 and category 2, titled
        // with the broadcaster name and then the category.
        assertStarted(bang.getIntent(), BangList.class, "bsk_uid", "12", "cate", "2", "title", "누리방송 예능");
        assertEquals(List.of("노래하는 골목"), subjects(bang));
    }

    @Test
    public void failedListClosesItsDialogAndCategoryWithoutCountShows() throws Exception {
        String saved = DeveloperKey.FORM_TARGET_URL_BskList, savedPop = DeveloperKey.FORM_TARGET_URL_bsk_pop;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler drains the request body and then answers with two categories; the first has
        // no bang_cnt.
        server.createContext("/", ex -> {
            byte[] body = "{\"data\":[{\"cate_uid\":\"1\",\"cate_nm\":\"드라마\"},{\"cate_uid\":\"2\",\"cate_nm\":\"예능\",\"bang_cnt\":\"1\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // In the first half, the broadcaster list URL fails, so the screen must toast and
            // close its dialog.
            DeveloperKey.FORM_TARGET_URL_BskList = "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=bsk_list";
            open(BskList.class, ProgrammeListTest.bangList("11", "방송국별 보기", ""));
            waitFor(() -> lastToast() != null);
            assertFalse(latestDialog().isShowing());

            DeveloperKey.FORM_TARGET_URL_BskList = saved;
            // In the second half, the list loads normally but the popup fetches from the local
            // server, whose port was chosen at bind time because 0 was passed.
            DeveloperKey.FORM_TARGET_URL_bsk_pop = "http://127.0.0.1:" + server.getAddress().getPort() + "/?bsk_uid=";
            BskList list = open(BskList.class, ProgrammeListTest.bangList("11", "방송국별 보기", ""));
            waitFor(() -> rowCount(list) > 0);
            row(list, 1).findViewById(R.id.golay).performClick();
            // A category without bang_cnt still shows, with empty parentheses.
            assertEquals(List.of("드라마", " () ", "예능", " (1) "), texts(catePop(list).findViewById(R.id.content_holder)));
        } finally {
            DeveloperKey.FORM_TARGET_URL_BskList = saved;
            DeveloperKey.FORM_TARGET_URL_bsk_pop = savedPop;
            server.stop(0);
        }
    }
}
