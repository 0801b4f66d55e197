package com.tv.eiho.ptv200729;

import android.widget.LinearLayout;

import org.junit.Test;

/**
 * The start command (see README): starts the app from its launcher screen as a phone would, with
 * the backend replacement running, and prints what the main screen shows. Not part of the tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startApp();
        System.out.println("== action bar: " + texts(bar(main)));
        for (int i = 0; i < rowCount(main); i++) {
            // Rows are numbered from 1 in the output.
            System.out.println("== row " + (i + 1) + ": " + texts(row(main, i)));
        }
        System.out.println("== pages: " + texts((LinearLayout) main.findViewById(R.id.btnLay)));
    }
}
