package com.tv.eiho.ptv200729;

/**
 * Declares no members and adds no behavior.
 */
class LiveBangsong {
}
