package com.tv.eiho.ptv200729;

/**
 * Stub type; only its class literal is used as an intent target.
 */
class NoticeList {}
