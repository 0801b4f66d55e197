package com.tv.eiho.ptv200729;

/**
 * Declares no fields or methods, so it carries no behaviour of its own.
 */
class Allplay {
}
