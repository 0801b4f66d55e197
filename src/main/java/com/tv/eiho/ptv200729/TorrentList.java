package com.tv.eiho.ptv200729;

/**
 * Holds no state and does nothing in its package-private constructor.
 */
class TorrentList
{

    TorrentList()
    {

    }
}
