/*
 * Holds process-wide static state that the screens read and write: backend URLs built from one
 * base address, settings copied from the intro answer, the cart lists, ad counters and the texts
 * of toasts and dialogs. The URL fields are computed once, when the class initializes, so changing
 * ServerUrl afterwards leaves them as they were. The tests instead overwrite single URL fields and
 * restore them in finally. Every field is a mutable static rather than a constant, so a value
 * passed between screens (uid, item_nm and the like) has to be set before the screen that reads it
 * starts.
 */
package com.tv.eiho.ptv200729;

import java.util.ArrayList;

/**
 * Values shared by every screen: the backend addresses, the settings that IntroActivity copies
 * from the intro answer, the cart (담기) and the texts of toasts and dialogs.
 */
public class DeveloperKey {

    // 서버 주소 (system property ptv.server)
    public static String ServerUrl = System.getProperty("ptv.server", "http://127.0.0.1:18729");
    /**
     * The common endpoint is ServerUrl followed by /app/android/json/JsonDataOutput.php, and the
     * mode parameter of each URL below selects what the backend returns.
     */
    private static String JSON = ServerUrl + "/app/android/json/JsonDataOutput.php";

    /**
     * The URLs that end in "=" (bsk_pop, cate_pop, cate_pop2, cate_pop2_m) expect the caller to
     * append an id. For example, cate_pop2 plus "1003" ends in ?mode=cate_pop2&uid=1003.
     */
    public static String FORM_TARGET_URL_Main_intro = JSON + "?mode=intro";
    public static String FORM_TARGET_URL_Main = JSON + "?mode=main";
    public static String FORM_TARGET_URL_noad = JSON + "?mode=noad";
    public static String FORM_TARGET_URL_reward = JSON + "?mode=reward";
    public static String FORM_TARGET_URL_main_Notice = JSON + "?mode=main_notice";
    public static String FORM_TARGET_URL_CATE_TOP = JSON + "?mode=cate_top";
    public static String FORM_TARGET_URL_bsk_pop = JSON + "?mode=bsk_pop&bsk_uid=";
    public static String FORM_TARGET_URL_BangList = JSON + "?mode=bang_list";
    public static String FORM_TARGET_URL_MBangList = JSON + "?mode=mbang_list";
    public static String FORM_TARGET_URL_BskList = JSON + "?mode=bsk_list";
    public static String FORM_TARGET_URL_ItemList = JSON + "?mode=item_list";
    public static String FORM_TARGET_URL_cate_pop = JSON + "?mode=cate_pop&uid=";
    public static String FORM_TARGET_URL_cate_pop2 = JSON + "?mode=cate_pop2&uid=";
    public static String FORM_TARGET_URL_cate_pop2_M = JSON + "?mode=cate_pop2_m&uid=";
    public static String FORM_TARGET_URL_navercast = JSON + "?mode=navercast";
    public static String Search = JSON + "?mode=search";
    /**
     * The subtitle base is built from ServerUrl directly, not from the JSON endpoint, so
     * redirecting it does not affect the mode URLs.
     */
    public static String Jamak_url = ServerUrl + "/app/jamak";

    /**
     * GongyuPopup puts this value into the store link it shares.
     */
    public static String packageName = "com.tv.eiho.ptv200729";
    public static String reg_id = "";

    // 인트로에서 받는 설정
    public static int linkchknum = 1;
    /**
     * These defaults hold only until the intro answer overwrites them.
     */
    public static int torrentchknum = 1;
    public static int naver_chknum = 1;
    public static int paging_width = 40;
    public static int paging_height = 40;
    public static int paging_font = 7;
    public static int movie_click = 3;

    /**
     * The flags here are the strings "Y" and "N", not booleans. The key strings stay null until
     * the intro answer sets them.
     */
    public static String ADKeyMainChk = "N";
    public static String ADKeyMain;
    public static String ADKeyItemLink;
    public static String ADKeyTorrentDown;
    public static String ADKeyBanner;
    public static String ADKeyAdSize = "BANNER";

    public static String SelfAdChk = "N";
    public static String SelfAdFImg;
    public static String SelfAdBImg;
    public static String SelfAdTitle01;
    public static String SelfAdTitle02;
    public static String SelfAdUrl;

    public static String notice_yn = "N";
    public static String notice_msg = "";
    public static String MainNoticeView = "N";
    /**
     * The tests set this to "Y" before each case, the state of a fresh start. The main screen
     * opens its menu by itself only after the first load of such a start.
     */
    public static String MenuOpen = "Y";

    public static String rewardTime;
    public static String rewardMsg;
    public static String rewardAppid;
    public static String rewardKey;
    /**
     * This becomes "Y" once the reward has been granted, and the tests reset it to "N".
     */
    public static String rewardYN = "N";
    public static String rewardUseYn = "N";

    // 화면 사이에 넘기는 값
    public static String uid;
    /**
     * The link screens read uid and item_nm from here. LinkListTest sets these two fields and
     * passes only placeholder extras.
     */
    public static String item_nm;
    public static String bsk_uid;
    public static String bsk_nm;
    public static String naver_key;

    // 광고 카운터
    public static int linkchknumindex = 0;
    public static int torrentchknumindex = 0;
    public static int naver_numindex = 0;
    public static int movie_click_index = 0;

    // 담기 리스트 (같은 index 가 같은 항목)
    public static ArrayList<String> ArrDamgi_Uid = new ArrayList<String>();
    /**
     * Readers use one position across these lists, so the lists a reader touches must stay equal
     * in length. MainScreenTest builds a one-item cart from Uid, subject and img alone.
     */
    public static ArrayList<String> ArrDamgi_playid = new ArrayList<String>();
    public static ArrayList<String> ArrDamgi_img = new ArrayList<String>();
    public static ArrayList<String> ArrDamgi_subject = new ArrayList<String>();
    public static ArrayList<String> ArrDamgi_time = new ArrayList<String>();
    public static ArrayList<String> ArrDamgi_cate = new ArrayList<String>();

    // 메시지
    public static String msg_01 = "서버에 접근중입니다.";
    public static String msg_02 = " 스트리밍 검사 합니다.\n 쬐끔 지연될수 있습니다..";
    public static String msg_03 = "네이버 최신";
    public static String msg_05 = "다운로드 하시겠습니까?";
    public static String msg_06 = "uTorrent 앱이 설치되어 있지 않습니다";
    /**
     * This is not a display text but the package id of the torrent app. The link screens check for
     * it and offer it in the store.
     */
    public static String msg_06_01 = "com.utorrent.client";
    public static String msg_06_02 = "구글플레이에서 설치 하시겠습니까?";
    public static String msg_08 = "네이버 미디어 플레이어를 설치 하셔야 합니다.";
    public static String msg_09 = "구글플레이에서 설치 하시겠습니까?";
    public static String msg_10 = "일시적인 오류 입니다. 다시 시도 해 주세요.";
    public static String msg_18 = "즐겨찾기 해제 되었습니다";
    public static String msg_19 = "즐겨찾기 추가 되었습니다";
    public static String msg_20 = "네이버 미디어 플레이어를 설치 하셔야 합니다.";
    public static String msg_21 = "네이버 미디어 플레이어를 설치 하시겠습니까?";
    public static String Exit = "앱을 종료 하시겠습니까?";
}
