/*
 * Exit dialog for MainActivity with a title from DeveloperKey.Exit and three buttons. OK calls
 * MainActivity.aed_callback and then closes the dialog. Cancel opens GongyuPopup on top while this
 * dialog stays open. The third button opens the store page for DeveloperKey.packageName. Because
 * OK casts its host, the dialog must be shown from MainActivity.
 */
package com.tv.eiho.ptv200729;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Application_exit_dialog extends DialogFragment implements AdapterView.OnItemClickListener {
    TextView title;
    View root ;
    private InterstitialAd interstitial;
    private AdView mAdView;
    /**
     * A public no-argument constructor lets the framework recreate the fragment; newInstance just
     * calls it.
     */
    public Application_exit_dialog() {
    }

    public static Application_exit_dialog newInstance() {
        return new Application_exit_dialog ();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog. The
        // title feature must be dropped before the content is inflated.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        root = inflater.inflate(R.layout.application_exit_dialog, container, false);
        Button okButton = (Button) root.findViewById(R.id.button2);
        Button cancelButton = (Button) root.findViewById(R.id.button1);
        Button marketButton = (Button) root.findViewById(R.id.button3);

        title = (TextView) root.findViewById(R.id.title);
        title.setText(DeveloperKey.Exit);

        // The callback runs before dismiss. A host other than MainActivity makes the cast throw
        // ClassCastException.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("torrent","btnok");
                ((MainActivity) getActivity()).aed_callback();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("torrent","btncancel");
                // GongyuPopup goes through the child fragment manager, so it belongs to this
                // dialog and is destroyed with it.
                FragmentManager pfm = getChildFragmentManager();
                new GongyuPopup().show(pfm, "insdgo");
            }
        });

        marketButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("torrent","b3");
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                // Uses the market scheme; on devices without an app that handles it the button
                // does nothing.
                goMarket.setData(Uri.parse("market://details?id="+DeveloperKey.packageName));
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
