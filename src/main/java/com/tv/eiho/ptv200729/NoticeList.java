package com.tv.eiho.ptv200729;

/**
 * 알림 (notice list "230"): the callers pass uid, title and searchkeyword as for ItemList.
 */
public class NoticeList extends ItemList {}
