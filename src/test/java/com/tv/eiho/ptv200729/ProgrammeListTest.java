/*
 * Checks the programme rows of the main screen and of BangList, the favourites list and the live
 * list. Each test opens a screen, waits for its rows, and then clicks row areas or page buttons
 * and checks the screen or popup that follows. Lists are opened with bangList extras, which the
 * other test classes also use. The failure case swaps the static list URL for an unreachable one
 * and restores it in finally.
 */
package com.tv.eiho.ptv200729;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;

/** The programme rows of the main screen and of BangList, and the live list. */
public class ProgrammeListTest extends AppTestBase {

    /**
     * Every key a programme list might read is set, with empty strings for unused ones, so
     * getStringExtra never returns null for them.
     */
    static Intent bangList(String cateUid, String title, String cate) {
        return new Intent().putExtra("cate_uid", cateUid).putExtra("title", title).putExtra("bsk_uid", "")
                .putExtra("cate", cate).putExtra("searchkeyword", "").putExtra("toption", "");
    }

    /**
     * Returns the same screen once it has rows, so a call can be wrapped around open or next.
     */
    static BangList loaded(BangList b) {
        waitFor(() -> rowCount(b) > 0);
        return b;
    }

    @Test
    public void rowOpensProgrammeAndBroadcasterCategories() {
        MainActivity main = startApp();
        // The golay area of row 0 starts that programme's ItemList with its uid, title and episode
        // count.
        assertStarted(clickStarts(main, row(main, 0).findViewById(R.id.golay)), ItemList.class,
                "uid", "101", "title", "하늘빛 연가", "ItemNum", "3", "toption", "");

        // golay_img opens the broadcaster's category popup; button1 is clicked before the page
        // change.
        row(main, 0).findViewById(R.id.golay_img).performClick();
        View pop = catePop(main);
        assertEquals("한빛TV", text(pop, R.id.title));
        assertEquals(List.of("드라마", " (1) ", "예능", " (1) ", "시사교양", " (1) "), texts(pop.findViewById(R.id.content_holder)));
        pop.findViewById(R.id.button1).performClick();

        // After a page change the new rows' damgi icon opens the popup of their own broadcaster.
        ((LinearLayout) main.findViewById(R.id.btnLay)).getChildAt(1).performClick();
        waitFor(() -> subjects(main).contains("우리 동네 탐방"));
        row(main, 0).findViewById(R.id.damgi).performClick();
        pop = catePop(main);
        assertEquals("새봄채널", text(pop, R.id.title));
        child(pop.findViewById(R.id.content_holder), "시사교양").performClick();
        BangList bang = loaded(next(main));
        // The title is the broadcaster name followed by the category name.
        assertStarted(bang.getIntent(), BangList.class, "bsk_uid", "14", "cate", "3", "title", "새봄채널 시사교양");
        assertEquals(List.of("우리 동네 탐방"), subjects(bang));
    }

    @Test
    public void favouriteTogglesOnBackendAndShowsWithStoredOnes() {
        MainActivity main = startApp();
        ContentValues stored = new ContentValues();
        stored.put("Uid", "106");
        stored.put("subject", "노래하는 골목");
        // A favourite is written straight into item_history, so the favourites list must merge it
        // with the one toggled here.
        new MySQLiteOpenHelper(main, "person.db", null, 1).getWritableDatabase().insert("item_history", null, stored);

        View history = row(main, 0).findViewById(R.id.history_item);
        history.performClick();
        // Unlike the movie list, where the toast is read at once, the toast here is waited for
        // because the toggle finishes asynchronously.
        waitFor(() -> DeveloperKey.msg_19.equals(lastToast()));
        assertEquals(R.drawable.saveicon_on, imageRes(history));

        View menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        menu.findViewById(R.id.hitory_menu).performClick();
        BangList favourites = loaded(next(main));
        // The toggled row comes first, then the stored one, and the title counts both.
        assertEquals(List.of("하늘빛 연가", "노래하는 골목"), subjects(favourites));
        assertEquals("즐겨찾기(2)", text(bar(favourites), R.id.top_title));

        history.performClick();
        waitFor(() -> DeveloperKey.msg_18.equals(lastToast()));
        assertEquals(R.drawable.saveicon_off, imageRes(history));
    }

    @Test
    public void listsByMenuCategoryAndWebCategory() {
        // Category 2 is chosen through cate_uid and web category 6 through cate with an empty
        // cate_uid; both routes must load.
        BangList variety = loaded(open(BangList.class, bangList("2", "예능", "")));
        assertEquals(List.of("주말엔 캠핑", "노래하는 골목", "웃음 충전소", "골목 요리왕"), subjects(variety));
        assertEquals("예능(4)", text(bar(variety), R.id.top_title));
        assertEquals(List.of("편의점 로맨스", "옥상 위 청춘"), subjects(loaded(open(BangList.class, bangList("", "웹드라마", "6")))));
    }

    @Test
    public void linkOpensItsItemListAndAFailedPageShowsNoOldRows() {
        // A view intent with only a link forwards at once to ItemList with the uid and nm from its
        // query.
        BangList all = open(BangList.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ptv://open?uid=102&nm=바람의 언덕")));
        assertStarted(shadowOf(all).getNextStartedActivity(), ItemList.class, "uid", "102", "title", "바람의 언덕");
        ViewGroup pages = loaded(all).findViewById(R.id.btnLay);

        String saved = DeveloperKey.FORM_TARGET_URL_BangList;
        // With the list URL unreachable, a page click must leave no rows from the earlier load and
        // toast an error.
        DeveloperKey.FORM_TARGET_URL_BangList = "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=bang_list";
        try {
            pages.getChildAt(0).performClick();
            waitFor(() -> !latestDialog().isShowing());
            assertEquals(0, rowCount(all));
            assertFalse(lastToast().isEmpty());
        } finally {
            DeveloperKey.FORM_TARGET_URL_BangList = saved;
        }
    }

    @Test
    public void liveListPagesAndItsRowsKeepTheirButtons() {
        MainActivity main = startApp();
        main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.livebtn).performClick();
        // loaded takes a BangList and its result is cast to LiveBangsong, so LiveBangsong is a
        // BangList subtype.
        LiveBangsong live = (LiveBangsong) loaded(next(main));
        assertEquals(15, rowCount(live));
        ViewGroup pages = live.findViewById(R.id.btnLay);
        assertEquals(List.of("1", "2"), texts(pages));

        pages.getChildAt(1).performClick();
        // Page 2 holds one row, and its damgi icon must open its broadcaster's popup.
        waitFor(() -> subjects(live).equals(List.of("사랑의 온도차")));
        row(live, 0).findViewById(R.id.damgi).performClick();
        assertEquals("푸른방송", text(catePop(live), R.id.title));
    }
}
