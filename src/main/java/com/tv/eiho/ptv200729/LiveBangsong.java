package com.tv.eiho.ptv200729;

/**
 * 라이브방송: the menu's live button opens the 방송 list with BangList's extras.
 */
public class LiveBangsong extends BangList {
}
