package com.tv.eiho.ptv200729;

/**
 * The menu's "Torrent" rows: the torrents of a menu category, shown by SearchList with the extras
 * uid, title, ItemNum, searchkeyword and toption.
 */
public class TorrentList extends SearchList
{

    public TorrentList()
    {

    }
}
