/*
 * Robolectric tests for the two link screens. They open ItemLinkList or ItemLinkList_M, wait for
 * the backend rows, tap rows, then check the started URI, the confirm dialogs, the subtitle file
 * and the toasts. links puts the item into DeveloperKey.uid and item_nm first, because the screens
 * take the item from there. Tests that point a URL field at an address with no answer restore it
 * in finally, since DeveloperKey is shared with every later test in the process.
 */
package com.tv.eiho.ptv200729;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** ItemLinkList (links and torrents of an episode) and ItemLinkList_M (links of a movie). */
public class LinkListTest extends AppTestBase {

    /** The screen as a row starts it: the item in DeveloperKey, fixed extras. */
    static <T extends Activity> T links(Class<T> cls, String uid, String nm) {
        DeveloperKey.uid = uid;
        DeveloperKey.item_nm = nm;
        // All extras are fixed placeholders (uid "-"), so what loads depends only on the
        // DeveloperKey fields set above.
        T a = open(cls, new Intent().putExtra("uid", "-").putExtra("title", "-").putExtra("ItemNum", "0")
                .putExtra("searchkeyword", "무한").putExtra("toption", ""));
        waitFor(() -> rowCount(a) > 0);
        return a;
    }

    @Test
    public void episodeRowOpensItsLinksAndALinkRowItsAddress() {
        ItemList list = EpisodeListTest.episodes("101", "하늘빛 연가", "3");
        tap(row(list, 0), R.id.golay);
        // The link screen starts only after a request is answered, so this waits for it rather
        // than expecting it already started as next does.
        ItemLinkList links = nextWhenStarted(list, ItemLinkList.class);
        waitFor(() -> rowCount(links) > 0);
        assertEquals("하늘빛 연가 12회", text(bar(links), R.id.top_title));
        assertEquals(asList("하늘빛 연가 12회 고화질", "하늘빛 연가 12회 보조", "스트리밍 링크 사망!",
                "하늘빛 연가 12회 720p 1.3GB", "하늘빛 연가 12회 1080p 3.1GB"), column(links, R.id.item_subject2));
        // Row 1 is the second streaming link. Tapping its subject opens the address directly, with
        // no dialog.
        tap(row(links, 1), R.id.item_subject2);
        assertEquals("https://stream.example.com/v/1003b", lastUri(links));
    }

    /** No answer from the backend: each link screen closes its loading dialog. */
    @Test
    public void failedLoadClosesTheLoadingDialog() {
        // Both URL fields are saved first because the static fields outlive this test.
        String links = DeveloperKey.FORM_TARGET_URL_cate_pop2, movies = DeveloperKey.FORM_TARGET_URL_cate_pop2_M;
        // Port 1 on the loopback address gets no answer, so the load of each screen fails.
        DeveloperKey.FORM_TARGET_URL_cate_pop2 = DeveloperKey.FORM_TARGET_URL_cate_pop2_M = "http://127.0.0.1:1/?uid=";
        try {
            for (Class<? extends Activity> cls : asList(ItemLinkList.class, ItemLinkList_M.class)) {
                open(cls, new Intent().putExtra("uid", "-"));
                // latestDialog is the loading dialog the screen has just opened. The loop goes on
                // only once that dialog has been dismissed after the failure.
                waitFor(() -> !latestDialog().isShowing());
            }
        } finally {
            DeveloperKey.FORM_TARGET_URL_cate_pop2 = links;
            DeveloperKey.FORM_TARGET_URL_cate_pop2_M = movies;
        }
    }

    @Test
    public void torrentRowOffersTheStoreThenTheMagnetOnceAnAppIsInstalled() {
        ItemLinkList links = links(ItemLinkList.class, "1003", "하늘빛 연가 12회");
        // Row 3 is the first torrent (720p). With no torrent app installed, the tap shows the
        // msg_06 dialog instead of a magnet prompt.
        tap(row(links, 3), R.id.item_subject2);
        assertEquals(DeveloperKey.msg_06, dialogTitle());
        yes();
        assertEquals("https://play.google.com/store/apps/details?id=com.utorrent.client", lastUri(links));
        install("com.utorrent.client");
        tap(row(links, 3), R.id.item_subject2);
        // Once the app is installed, the dialog title becomes the torrent's name, and yes opens
        // its magnet URI.
        assertEquals("하늘빛 연가 12회 720p", dialogTitle());
        yes();
        assertEquals("magnet:?xt=urn:btih:1003a0000000000000000000000000000000720a", lastUri(links));
    }

    @Test
    public void movieRowOpensItsLinksAndInfoAndLinkRowsTheirAddresses() {
        MainActivity main = startApp();
        // The menu row opens MBangList, and the golay area of its first movie row starts
        // ItemLinkList_M.
        menuRow(main, "한국영화");
        MBangList movies = next(main);
        waitFor(() -> rowCount(movies) > 0);
        tap(row(movies, 0), R.id.golay);
        ItemLinkList_M links = next(movies);
        waitFor(() -> rowCount(links) > 0);
        assertEquals("별빛 수사대", text(bar(links), R.id.top_title));
        // For this movie the rows come in the order info, streaming, subtitle, torrent. Each row
        // is opened by tapping item_subject2.
        assertEquals(asList("별빛 수사대 작품 정보", "별빛 수사대 스트리밍", "별빛수사대.srt 자막다운",
                "별빛 수사대 (2023) 1080p 2.4GB"), column(links, R.id.item_subject2));
        tap(row(links, 0), R.id.item_subject2);
        assertEquals("https://movie.example.com/301/info", lastUri(links));
        tap(row(links, 1), R.id.item_subject2);
        assertEquals("https://stream.example.com/m/301", lastUri(links));
    }

    @Test
    public void subtitleRowDownloadsTheFileOnceIntoDownload() throws Exception {
        // The subtitle is written under external storage, so the storage state is set to mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ItemLinkList_M links = links(ItemLinkList_M.class, "303", "마지막 열차");
        // The saved file name drops the title's space (마지막 열차 gives 마지막열차.srt) and sits under
        // Download.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/마지막열차.srt");
        assertFalse(file.exists());
        tap(row(links, 1), R.id.item_subject2);
        waitFor(() -> "/Download 폴더에 다운로드 완료 ".equals(lastToast()));
        // The saved bytes must equal the stub file the backend serves for this subtitle.
        assertEquals(Files.readString(Paths.get("stubs/server/jamak/last_train.srt")), Files.readString(file.toPath()));
        // A second tap finds the existing file and only toasts, without downloading again.
        tap(row(links, 1), R.id.item_subject2);
        assertEquals("/Download 폴더에 같은 파일이 존재 합니다.", lastToast());
    }

    @Test
    public void failedSubtitleDownloadSaysSoAndLeavesNoFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String jamak = DeveloperKey.Jamak_url;
        DeveloperKey.Jamak_url = "http://127.0.0.1:1/app/jamak";
        try {
            ItemLinkList_M links = links(ItemLinkList_M.class, "303", "마지막 열차");
            tap(row(links, 1), R.id.item_subject2);
            // The loop ends at the first toast after the start notice, which must then be the
            // failure text.
            waitFor(() -> !"자막 파일을 다운로드 합니다.".equals(lastToast()));
            assertEquals("/Download 폴더에 다운로드 실패 ", lastToast());
            // A failed download must leave no file behind, otherwise the next tap would report the
            // file as already present.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/마지막열차.srt").exists());
        } finally {
            DeveloperKey.Jamak_url = jamak;
        }
    }

    @Test
    public void movieTorrentRowConfirmsThenOpensTheMagnet() {
        // Installing first skips the store dialog, so the first dialog shown is already the magnet
        // confirmation.
        install("com.utorrent.client");
        ItemLinkList_M links = links(ItemLinkList_M.class, "303", "마지막 열차");
        // Row positions depend on the movie. For uid 303 the subtitle is row 1 and the torrent row
        // 2, unlike the four-row list of uid 301.
        tap(row(links, 2), R.id.item_subject2);
        assertEquals("마지막 열차 720p", dialogTitle());
        yes();
        assertEquals("magnet:?xt=urn:btih:303000000000000000000000000000000000720a", lastUri(links));
    }
}
