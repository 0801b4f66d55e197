/*
 * Robolectric tests that open ItemList and Allplay with the extras a row passes, wait until the
 * backend answer fills the list, then check the rows, taps, favourite icon and cart. Each test
 * starts with the empty cart that AppTestBase leaves. The helpers episodes and damgi give a loaded
 * screen and put one row in the cart.
 */
package com.tv.eiho.ptv200729;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

/** ItemList (episodes of a programme, new videos) and Allplay (the cart, all items of a list). */
public class EpisodeListTest extends AppTestBase {

    /** ItemList with a programme row's extras (uid "", no count: the menu's new videos). */
    static ItemList episodes(String uid, String title, String count) {
        // searchkeyword and toption are always empty here, as for a plain episode list.
        ItemList list = open(ItemList.class, new Intent().putExtra("uid", uid).putExtra("title", title)
                .putExtra("ItemNum", count).putExtra("searchkeyword", "").putExtra("toption", ""));
        // The list loads asynchronously, so the screen is returned only once at least one row is
        // present. If no row ever arrives, waitFor fails after its 10 s limit.
        waitFor(() -> rowCount(list) > 0);
        return list;
    }

    /** Taps the row, then its damgi icon; returns the row. */
    static View damgi(ItemList list, int pos) {
        View r = row(list, pos);
        // pos is passed as both position and row id. The same view r then gets the icon tap, so
        // the returned view shows the icon state after the tap.
        list(list).performItemClick(r, pos, pos);
        tap(r, R.id.damgi);
        return r;
    }

    @Test
    public void programmeRowOpensItsEpisodesNewestFirst() {
        MainActivity main = startApp();
        // The golay area of the first programme row is what starts ItemList from the main screen.
        tap(row(main, 0), R.id.golay);
        ItemList list = next(main);
        waitFor(() -> rowCount(list) > 0);
        // The bar title joins the programme name and its episode count as " ep:N", here N is 3.
        assertEquals("하늘빛 연가 ep:3", text(bar(list), R.id.top_title));
        assertEquals(asList("하늘빛 연가 12회", "하늘빛 연가 11회", "하늘빛 연가 10회"), subjects(list));
    }

    /** Page 2 gets a new adapter; its rows' broadcaster names must still open their programme. */
    @Test
    public void newVideosPageTwoAndItsBroadcasterName() {
        ItemList list = episodes("", "신규영상", "");
        ViewGroup pages = list.findViewById(R.id.btnLay);
        assertEquals(asList("1", "2"), texts(pages));
        // The page buttons are the children of btnLay, labelled by number, so child 1 is page 2.
        pages.getChildAt(1).performClick();
        waitFor(() -> rowCount(list) > 0);
        assertEquals(asList("초록 교실 15회", "웃음 충전소 52회", "옥상 위 청춘 12화 (완결)"), subjects(list));
        // The first row after the page switch is 초록 교실 15회, so its programme list holds 15회 and
        // the later 16회.
        tap(row(list, 0), R.id.bang_nm);
        ItemList programme = next(list);
        waitFor(() -> rowCount(programme) > 0);
        assertEquals(asList("초록 교실 16회 (마지막회)", "초록 교실 15회"), subjects(programme));
    }

    @Test
    public void broadcasterImageOpensItsCategories() {
        ItemList list = episodes("", "신규영상", "");
        tap(row(list, 0), R.id.bsk_nm); // 편의점 로맨스 6화 of 가람미디어
        View pop = catePop(list);
        assertEquals("가람미디어", text(pop, R.id.title));
        // Each category appears as its name followed by a count text of the form " (n) ", so the
        // texts alternate between name and count.
        assertEquals(asList("드라마", " (1) ", "예능", " (1) ", "웹드라마", " (1) "), texts(pop.findViewById(R.id.content_holder)));
    }

    @Test
    public void webRowOffersThePlayerStoreThenPlaysInThePlayer() {
        ItemList list = episodes("110", "편의점 로맨스", "2");
        tap(row(list, 0), R.id.golay);
        // Without the player installed, the tap raises a store dialog, and yes opens the player's
        // store page.
        yes();
        assertEquals("https://play.google.com/store/apps/details?id=com.nhn.android.naverplayer", lastUri(list));
        install("com.nhn.android.naverplayer");
        // After the install, the same tap skips the dialog and starts the naverplayer URI
        // directly, with the title percent-encoded by Uri.encode.
        tap(row(list, 0), R.id.golay);
        assertEquals("naverplayer://vod_play?curVideoEncodingOptionId=480P_854_1024_128&playTime=0&isAdult=N"
                + "&title=" + Uri.encode("편의점 로맨스 6화") + "&videoQualityList=(고화질,nv1020b3)", lastUri(list));
    }

    /** A web row's view (no torrents) reused for another row shows its torrent count; each bind closes its database. */
    @Test
    public void reusedWebRowShowsTheTorrentCountAgain() {
        ItemList list = episodes("", "신규영상", "");
        View web = row(list, 0); // 편의점 로맨스 6화, a web drama
        assertEquals(View.GONE, web.findViewById(R.id.torrent_web).getVisibility());
        // Passing web as convertView makes the adapter rebind it for row 1, which has torrents.
        // The rebind therefore has to set torrent_web back to VISIBLE rather than keep row 0's
        // GONE.
        View reused = list(list).getAdapter().getView(1, web, list(list));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.torrent_web).getVisibility());
        // db is read directly from the adapter and is expected to be closed once getView returns.
        assertFalse(((ItemAdapter_detail) list(list).getAdapter()).db.isOpen());
    }

    @Test
    public void rowTapThenDamgiIconsFillAndEmptyTheCart() {
        ItemList list = episodes("101", "하늘빛 연가", "3");
        View r = damgi(list, 1);
        // The bar count updates on the same tap, without a reload.
        assertEquals("1", text(bar(list), R.id.damgi_count));
        assertEquals(asList("하늘빛 연가 11회"), DeveloperKey.ArrDamgi_subject);
        // damgi_on is the icon shown while the item is in the cart. Tapping it removes the entry,
        // and the count goes back to 0.
        tap(r, R.id.damgi_on);
        assertEquals("0", text(bar(list), R.id.damgi_count));
        assertEquals(0, DeveloperKey.ArrDamgi_Uid.size());
    }

    @Test
    public void historyIconTogglesTheFavouriteOnTheBackend() {
        // Each call to episodes opens a new ItemList. The second screen's icon state therefore
        // comes from the backend record written by the first tap, not from the first screen.
        tap(bar(episodes("101", "하늘빛 연가", "3")), R.id.history_item);
        waitFor(() -> DeveloperKey.msg_19.equals(lastToast()));
        ImageView icon = bar(episodes("101", "하늘빛 연가", "3")).findViewById(R.id.history_item);
        assertEquals(R.drawable.saveicon_on, imageRes(icon));
        // Each toggle toasts only after a backend round trip, so the test waits for the toast
        // before checking the icon.
        icon.performClick();
        waitFor(() -> DeveloperKey.msg_18.equals(lastToast()));
        assertEquals(R.drawable.saveicon_off, imageRes(icon));
    }

    @Test
    public void allPlayListsEveryEpisodeOfTheProgramme() {
        ItemList list = episodes("101", "하늘빛 연가", "3");
        tap(bar(list), R.id.item_allplay);
        Allplay all = next(list);
        // item_allplay passes toption "allplay", which lists every episode of the programme, while
        // damgilist passes "damgi" for the cart.
        assertEquals("allplay", all.getIntent().getStringExtra("toption"));
        waitFor(() -> rowCount(all) > 0);
        assertEquals(asList("하늘빛 연가 12회", "하늘빛 연가 11회", "하늘빛 연가 10회"), subjects(all));
    }

    @Test
    public void cartFilledInTheListOpensInAllplayAndAnEntryOpensItsLinks() {
        ItemList list = episodes("101", "하늘빛 연가", "3");
        // Rows 0 and 1 go into the cart in that order, and Allplay lists them in the order they
        // were added.
        damgi(list, 0);
        damgi(list, 1);
        tap(bar(list), R.id.damgilist);
        Allplay cart = next(list);
        assertEquals("damgi", cart.getIntent().getStringExtra("toption"));
        // The cart rows are present as soon as Allplay is set up, so no waitFor comes before
        // reading them.
        assertEquals(asList("하늘빛 연가 12회", "하늘빛 연가 11회"), subjects(cart));
        // Row 1 of the cart is the 11회 entry, so the link screen shows only that episode's links.
        list(cart).performItemClick(row(cart, 1), 1, 1);
        ItemLinkList links = next(cart);
        waitFor(() -> rowCount(links) > 0);
        assertEquals(asList("하늘빛 연가 11회 고화질", "하늘빛 연가 11회 720p 1.2GB"), column(links, R.id.item_subject2));
    }
}
