package com.tv.eiho.ptv200729;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the hosting activity of the menu, or the given IntroActivity.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
   final Custom_menu menu;
   final IntroActivity activity;
   FinishClickListener( Custom_menu menu ) {
         this.menu = menu;
         this.activity = null;
        }
    FinishClickListener(IntroActivity activity) {
        this.menu = null;
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
            // The activity is finished first and the dialog is dismissed afterwards.
            if (menu != null) {
                menu.getActivity().finish();
            } else {
                activity.finish();
            }
        dialog.dismiss();
    }
}
