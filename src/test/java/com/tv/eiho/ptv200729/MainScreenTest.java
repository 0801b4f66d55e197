/*
 * Robolectric tests of MainActivity covering the page buttons, the side menu and reload, a failed
 * first load, the notice and reward dialogs, the cart and search buttons, and back with the exit
 * dialog. Most tests go through startApp from IntroActivity. firstLoaded instead opens
 * MainActivity directly with MenuOpen "Y" and idles 2.5 s, so the steps that follow the first load
 * have run. Dialog fragments are found by the tag "datePicker" after a 100 ms idle.
 */
package com.tv.eiho.ptv200729;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its list and pages, the action bar, what follows the first load, and back. */
public class MainScreenTest extends AppTestBase {

    /** The dialog fragment that the screen shows (all of them use the tag "datePicker"). */
    private static Fragment popup(Activity a) {
        // Idling first lets a pending fragment transaction run, so the lookup sees a fragment that
        // was just shown or just removed.
        idle(100);
        return a.getFragmentManager().findFragmentByTag("datePicker");
    }

    private static boolean menuShown(Activity a) {
        // isShown is false when the frame or any of its ancestors is hidden, so it reflects the
        // menu as the user sees it.
        return a.findViewById(R.id.menu_frame).isShown();
    }

    /** A main screen of a new start (MenuOpen "Y", as IntroActivity sets it), 2.5 s after its first load. */
    private static MainActivity firstLoaded() {
        DeveloperKey.MenuOpen = "Y";
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> rowCount(main) > 0);
        // The 2.5 s idle covers the delayed menu, notice and reward steps that follow the first
        // load.
        idle(2500);
        return main;
    }

    @Test
    public void pageButtonLoadsItsPageAndTurnsRed() {
        MainActivity main = startApp();
        // The first page holds 8 rows, and the page bar has two buttons labelled 1 and 2.
        assertEquals(8, rowCount(main));
        assertEquals("하늘빛 연가", text(row(main, 0), R.id.item_subject));
        LinearLayout pages = main.findViewById(R.id.btnLay);
        assertEquals(Arrays.asList("1", "2"), texts(pages));
        pages.getChildAt(1).performClick();
        // The wait also checks the first subject, because the old page's rows already give a count
        // above zero.
        waitFor(() -> rowCount(main) > 0 && text(row(main, 0), R.id.item_subject).equals("우리 동네 탐방"));
        // The selected page button gets red_btn, and the other buttons get black_btn.
        assertEquals(R.drawable.red_btn, shadowOf(pages.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.black_btn, shadowOf(pages.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuOpensAfterTheFirstLoadOnlyAndReloadRestartsMain() {
        MainActivity main = startApp();
        // On a fresh start the menu opens by itself only after this delay.
        idle(2500);
        assertTrue(menuShown(main));
        assertTrue(texts(main.findViewById(R.id.content_holder)).contains("드라마"));
        // Reload finishes this screen and starts a new MainActivity. The new screen keeps its menu
        // closed, so the automatic opening happens only for the app's first load.
        bar(main).findViewById(R.id.reload).performClick();
        assertTrue(main.isFinishing());
        MainActivity again = next(main);
        waitFor(() -> rowCount(again) == 8);
        idle(2500);
        assertFalse(menuShown(again));
    }

    @Test
    public void failedFirstLoadToastsAndClosesTheProgress() {
        String saved = DeveloperKey.FORM_TARGET_URL_Main;
        // Pointing the main URL at port 1 makes the first load fail.
        DeveloperKey.FORM_TARGET_URL_Main = "http://127.0.0.1:1/app/android/json/JsonDataOutput.php?mode=main";
        try {
            open(MainActivity.class, new Intent());
            waitFor(() -> "일시적인 오류 입니다. 다시 시도 해 주세요.".equals(lastToast()));
            // Every ProgressDialog shown must be closed after the failure, not only the latest
            // one.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            DeveloperKey.FORM_TARGET_URL_Main = saved;
        }
    }

    @Test
    public void rowsCloseTheDatabaseTheyOpen() {
        MainActivity main = startApp();
        row(main, 0);
        // Building one row opens the adapter's database, and the database must be closed again
        // once getView returns.
        assertFalse(((ItemAdapter_item) list(main).getAdapter()).db.isOpen());
    }

    /** On a device with no store app the store buttons of the notice, the menu and the exit dialog do nothing. */
    @Test
    public void storeButtonsWithoutAStoreAppDoNothing() {
        MainActivity main = startApp();
        idle(2500);
        // checkActivities(true) makes startActivity throw for intents that no activity handles, as
        // on a device without a store app. The three clicks must then neither crash nor finish the
        // screen.
        shadowOf(main.getApplication()).checkActivities(true);
        popup(main).getView().findViewById(R.id.button3).performClick();
        main.findViewById(R.id.marketgo).performClick();
        // The first back closes the menu that opened after the first load, and the second back
        // shows the exit dialog.
        main.onBackPressed();
        main.onBackPressed();
        Application_exit_dialog exit = (Application_exit_dialog) popup(main);
        exit.getView().findViewById(R.id.button3).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void rewardVideoGetsTheRewardOnce() {
        startApp();
        idle(2500);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DeveloperKey.rewardMsg, shadowOf(reward).getMessage().toString());
        // Yes starts the reward flow. rewardYN becomes "Y" once the reward is granted, and the
        // toast shows a timestamp in the form yyyy-MM-dd HH:mm:ss.
        reward.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> DeveloperKey.rewardYN.equals("Y"));
        assertTrue(lastToast(), lastToast().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A later first load must not ask again, so across both loads exactly one shown dialog
        // carries rewardMsg.
        firstLoaded();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && DeveloperKey.rewardMsg.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());
    }

    @Test
    public void noticeStaysAwayForAWeekOnlyWhenAsked() {
        MainActivity main = startApp();
        idle(2500);
        notice_dialog notice = (notice_dialog) popup(main);
        assertEquals("새 회차가 매일 업데이트됩니다. 즐겨찾기로 좋아하는 방송을 모아 보세요.", text(notice.getView(), R.id.title));
        // button1 only closes the notice, so the next first load shows it again. There button2
        // hides it, and a third load confirms that it stays hidden.
        notice.getView().findViewById(R.id.button1).performClick();
        assertNull(popup(main));
        main = firstLoaded();
        popup(main).getView().findViewById(R.id.button2).performClick();
        assertNull(popup(main));
        assertNull(popup(firstLoaded()));
    }

    @Test
    public void backClosesTheMenuElseOffersExitShareAndMarket() {
        MainActivity main = startApp();
        // drawerbtn toggles the menu: it opens, closes, then opens again before back is pressed.
        bar(main).findViewById(R.id.drawerbtn).performClick();
        assertTrue(menuShown(main));
        bar(main).findViewById(R.id.drawerbtn).performClick();
        assertFalse(menuShown(main));
        bar(main).findViewById(R.id.drawerbtn).performClick();
        main.onBackPressed();
        assertFalse(menuShown(main));
        assertNull(popup(main));
        // With the menu closed, back shows Application_exit_dialog instead of leaving.
        main.onBackPressed();
        Application_exit_dialog exit = (Application_exit_dialog) popup(main);
        exit.getView().findViewById(R.id.button3).performClick();
        // button3 opens this app's store page, button1 adds GongyuPopup as a child fragment tagged
        // "insdgo", and button2 finishes the activity.
        assertEquals("market://details?id=com.tv.eiho.ptv200729", shadowOf(main).getNextStartedActivity().getDataString());
        exit.getView().findViewById(R.id.button1).performClick();
        idle(100);
        assertTrue(exit.getChildFragmentManager().findFragmentByTag("insdgo") instanceof GongyuPopup);
        exit.getView().findViewById(R.id.button2).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartButtonOpensTheCart() {
        // Filling only these three cart lists is enough for the bar count of 1, the title 담기리스트(1)
        // and the single Allplay row.
        DeveloperKey.ArrDamgi_Uid.add("1003");
        DeveloperKey.ArrDamgi_subject.add("하늘빛 연가 12회");
        DeveloperKey.ArrDamgi_img.add("");
        MainActivity main = startApp();
        assertEquals("1", text(bar(main), R.id.damgi_count));
        bar(main).findViewById(R.id.damgilist).performClick();
        Allplay cart = next(main);
        assertEquals("damgi", cart.getIntent().getStringExtra("toption"));
        assertEquals("담기리스트(1)", text(bar(cart), R.id.top_title));
        assertEquals("하늘빛 연가 12회", text(row(cart, 0), R.id.item_subject));
    }

    @Test
    public void emptyCartAndEmptyWordOnlyToast() {
        MainActivity main = startApp();
        // With an empty cart the button only toasts and starts nothing.
        bar(main).findViewById(R.id.damgilist).performClick();
        assertEquals("담기목록이 없습니다", lastToast());
        bar(main).findViewById(R.id.searchbtn).performClick();
        // button2 of SearchPopup with no word entered only toasts, and the popup stays open.
        popup(main).getView().findViewById(R.id.button2).performClick();
        assertEquals("검색어를 입력하세요", lastToast());
        assertTrue(popup(main) instanceof SearchPopup);
    }
}
