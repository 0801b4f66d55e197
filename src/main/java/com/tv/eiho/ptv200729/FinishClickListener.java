package com.tv.eiho.ptv200729;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the hosting activity of the menu.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
   final Custom_menu menu;
   FinishClickListener( Custom_menu menu ) {
         this.menu = menu;
        }
    @Override
    public void onClick(DialogInterface dialog, int which) {
            // The activity is finished first and the dialog is dismissed afterwards.
            menu.getActivity().finish();
        dialog.dismiss();
    }
}
