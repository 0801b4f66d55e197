/*
 * Shows a yes/no dialog and, on yes, sends a plain-text store link for DeveloperKey.packageName
 * through the system share chooser. No only dismisses.
 */
package com.tv.eiho.ptv200729;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 공유: asks, then hands the app's store link to the share chooser.
 */
public class GongyuPopup extends DialogFragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment, for example
     * after rotation.
     */
    public GongyuPopup() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("공유")
                .setMessage("친구에게 앱을 공유 하시겠습니까?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + DeveloperKey.packageName);
                        // createChooser makes the user pick the target app each time, even when a
                        // default handler for text exists.
                        startActivity(Intent.createChooser(send, "공유"));
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
