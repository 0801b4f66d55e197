/*
 * Covers the channel list, search results, notices and torrent list. Each test opens a screen from
 * the main screen or with explicit extras, waits for rows, taps row areas and checks the dialog,
 * screen or URI that results. Tests that launch outside packages mark them installed with install
 * before tapping, so the same row gives a store page before install and a direct launch after.
 * Where the URL is swapped, it is restored in finally.
 */
package com.tv.eiho.ptv200729;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** NaverCast, SearchList, NoticeList and TorrentList. */
public class SearchAndChannelTest extends AppTestBase {

    /** SearchList as the search popup starts it for the word. */
    static SearchList search(String word) {
        // Sets every extra the search popup sends, with the word in searchkeyword and empty
        // strings elsewhere.
        SearchList s = open(SearchList.class, new Intent().putExtra("uid", "").putExtra("title", "검색")
                .putExtra("ItemNum", "").putExtra("searchkeyword", word).putExtra("toption", ""));
        waitFor(() -> rowCount(s) > 0);
        return s;
    }

    @Test
    public void naverCastRowOffersThePlayerStoreThenPlaysTheChannel() {
        MainActivity main = startApp();
        main.findViewById(R.id.navercast).performClick();
        NaverCast cast = next(main);
        waitFor(() -> rowCount(cast) > 0);
        assertEquals(asList("한빛TV 라이브", "누리방송 뉴스", "가람 키즈", "새봄 음악방", "캠핑 라디오"), column(cast, R.id.nm));
        // While the player package is missing, a row tap first asks in a msg_20 dialog, and yes
        // opens its store page. After install, the same tap launches the play URI with no dialog.
        tap(row(cast, 1), R.id.golay);
        assertEquals(DeveloperKey.msg_20, dialogTitle());
        yes();
        assertEquals("https://play.google.com/store/apps/details?id=com.nhn.android.naverplayer", lastUri(cast));
        install("com.nhn.android.naverplayer");
        tap(row(cast, 1), R.id.golay);
        assertEquals("naverplayer://vng_play?minAppVersion=1580&channelId=ch2002&uuid=B6O5YMJNLUEFQ&qualityId=720", lastUri(cast));
    }

    @Test
    public void naverCastFailedLoadDismissesTheDialogAndShowsTheError() {
        MainActivity main = startApp();
        String saved = DeveloperKey.FORM_TARGET_URL_navercast;
        // The wait ends on either toast, so the next assertion reports which one appeared.
        DeveloperKey.FORM_TARGET_URL_navercast = "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=navercast";
        try {
            main.findViewById(R.id.navercast).performClick();
            NaverCast cast = next(main);
            waitFor(() -> DeveloperKey.msg_01.equals(lastToast()) || DeveloperKey.msg_10.equals(lastToast()));
            assertEquals(DeveloperKey.msg_10, lastToast());
            assertFalse(latestDialog().isShowing());
            assertEquals(0, rowCount(cast));
        } finally {
            DeveloperKey.FORM_TARGET_URL_navercast = saved;
        }
    }

    @Test
    public void searchWordListsItsRowsAndALinkRowOpensItsLinks() {
        MainActivity main = startApp();
        tap(bar(main), R.id.searchbtn);
        idle(100);
        // The search popup is a DialogFragment from the platform fragment manager, not the support
        // one, found under the tag datePicker.
        View pop = ((DialogFragment) main.getFragmentManager().findFragmentByTag("datePicker")).getView();
        ((EditText) pop.findViewById(R.id.content_edit)).setText("하늘빛");
        tap(pop, R.id.button2);
        SearchList s = next(main);
        waitFor(() -> rowCount(s) > 0);
        // The title holds the result count and the search word.
        assertEquals("검색(6):하늘빛", text(bar(s), R.id.top_title));
        assertEquals(asList("하늘빛 연가 12회", "하늘빛 연가 12회 720p [1.3GB]", "하늘빛 연가 12회 1080p [3.1GB]",
                "하늘빛 연가 11회", "하늘빛 연가 11회 720p [1.2GB]", "하늘빛 연가 10회"), subjects(s));
        tap(row(s, 3), R.id.golay);
        ItemLinkList links = nextWhenStarted(s, ItemLinkList.class);
        waitFor(() -> rowCount(links) > 0);
        assertEquals(asList("하늘빛 연가 11회 고화질", "하늘빛 연가 11회 720p 1.2GB"), column(links, R.id.item_subject2));
    }

    /** A row by its chk: movie, web link (naver player), torrent. */
    @Test
    public void searchRowsByKind() {
        SearchList movie = search("별빛");
        // A movie row shows its subject with the Movie. prefix and opens the movie link screen,
        // which lists four links.
        assertEquals(asList("Movie.별빛 수사대"), subjects(movie));
        tap(row(movie, 0), R.id.golay);
        ItemLinkList_M movieLinks = next(movie);
        waitFor(() -> rowCount(movieLinks) == 4);

        SearchList web = search("출근길");
        // The player is marked installed after the list loads but before the tap. The launched URI
        // carries the URL-encoded episode title.
        install("com.nhn.android.naverplayer");
        tap(row(web, 0), R.id.golay);
        String play = lastUri(web);
        assertTrue(play, play.startsWith("naverplayer://vod_play?") && play.contains("&title=" + Uri.encode("출근길 퀴즈쇼 10회") + "&")
                && play.endsWith(",nv1023e9)"));

        SearchList torrent = search("노래하는");
        install("com.utorrent.client");
        // Row 1 is a torrent row. With the client installed, the tap asks in a dialog titled by
        // the row's subject, and yes opens the magnet link.
        tap(row(torrent, 1), R.id.golay);
        assertEquals("노래하는 골목 31회 720p", dialogTitle());
        yes();
        assertEquals("magnet:?xt=urn:btih:1013a0000000000000000000000000000000720a", lastUri(torrent));
    }

    /** An ordinary row bound to a view recycled from a movie row shows its on-air label and broadcaster. */
    @Test
    public void searchRowRecycledFromAMovieRow() {
        SearchList s = search("빛");
        ListView list = list(s);
        // The last result is the movie row, and its view is passed to getView below as the
        // convertView for row 0.
        View movie = row(s, rowCount(s) - 1);
        assertEquals("Movie.별빛 수사대", text(movie, R.id.item_subject));
        // Rebinding a view built for a movie row must leave the ordinary row's on-air label and
        // broadcaster visible.
        View ordinary = list.getAdapter().getView(0, movie, list);
        assertEquals("하늘빛 연가 12회", text(ordinary, R.id.item_subject));
        assertEquals(View.VISIBLE, ordinary.findViewById(R.id.onair).getVisibility());
        assertEquals(View.VISIBLE, ordinary.findViewById(R.id.id_bang).getVisibility());
    }

    @Test
    public void searchRowBroadcasterImageAndName() {
        SearchList s = search("바람의");
        // bsk_nm opens the broadcaster's category popup, and bang_nm opens the programme's
        // ItemList.
        tap(row(s, 0), R.id.bsk_nm);
        View pop = catePop(s);
        assertEquals("누리방송", text(pop, R.id.title));
        assertEquals(asList("드라마", " (1) ", "예능", " (1) ", "웹예능", " (1) "), texts(pop.findViewById(R.id.content_holder)));
        tap(row(s, 0), R.id.bang_nm);
        ItemList programme = next(s);
        waitFor(() -> rowCount(programme) > 0);
        assertEquals(asList("바람의 언덕 8회", "바람의 언덕 7회"), subjects(programme));
    }

    @Test
    public void noticeButtonOpensTheNotices() {
        MainActivity main = startApp();
        tap(bar(main), R.id.gongyu);
        NoticeList notices = next(main);
        waitFor(() -> rowCount(notices) > 0);
        assertEquals("알림", text(bar(notices), R.id.top_title));
        assertEquals(asList("서버 점검 안내 (5월 20일 새벽 2시~4시)", "즐겨찾기 기능이 새로 생겼습니다",
                "하늘빛 연가 12회가 올라왔습니다"), subjects(notices));
    }

    @Test
    public void torrentMenuRowListsTheTorrentsOfItsCategory() {
        MainActivity main = startApp();
        // menuRow clicks the side-menu row with that label. No torrent client is installed in this
        // test, and the tap shows the msg_06 dialog.
        menuRow(main, "드라마 토렌트");
        TorrentList torrents = next(main);
        waitFor(() -> rowCount(torrents) > 0);
        assertEquals("드라마 토렌트", text(bar(torrents), R.id.top_title));
        assertEquals(asList("하늘빛 연가 12회 720p [1.3GB]", "하늘빛 연가 12회 1080p [3.1GB]",
                "하늘빛 연가 11회 720p [1.2GB]", "바람의 언덕 8회 720p [1.1GB]"), subjects(torrents));
        tap(row(torrents, 0), R.id.golay);
        assertEquals(DeveloperKey.msg_06, dialogTitle());
    }
}
