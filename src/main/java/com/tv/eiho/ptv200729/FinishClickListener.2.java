package com.tv.eiho.ptv200729;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the given IntroActivity.
 */
class FinishClickListener implements DialogInterface.OnClickListener {

    final IntroActivity activity;

    FinishClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // finish() is called before dismiss(). The activity only closes at a later point, so
        // dismissing the dialog afterwards still runs.
        activity.finish();
        dialog.dismiss();
    }
}
