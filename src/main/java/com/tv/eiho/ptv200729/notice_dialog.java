/*
 * Dialog that shows a notice built from DeveloperKey.notice_msg as HTML and offers three buttons.
 * The confirm button saves a time one week ahead in the notice_wdate preferences and closes the
 * dialog. The cancel button just closes it. The third button opens the store page for
 * DeveloperKey.packageName and leaves the dialog open. All wiring happens in onCreateView.
 */
package com.tv.eiho.ptv200729;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class notice_dialog extends DialogFragment implements AdapterView.OnItemClickListener {

    TextView title;
    private AdView mAdView;
    View root;
    public static notice_dialog newInstance()
    {
        return new notice_dialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
    {

        if (getDialog() != null)
        {
            /* 타이틀 없애기 */
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        root = inflater.inflate(R.layout.notice_dialog, container, false);
        Button btnok = (Button) root.findViewById(R.id.button2);
        Button btncancel = (Button) root.findViewById(R.id.button1);
        Button b3 = (Button) root.findViewById(R.id.button3);
        title = root.findViewById(R.id.title);
        // Html.fromHtml turns the notice's markup into styled text, so tags in notice_msg render
        // as formatting instead of appearing as raw text.
        title.setText(Html.fromHtml(DeveloperKey.notice_msg));
        btnok.setOnClickListener
        (
            new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    Log.e("torrent", "btnok");
                    SharedPreferences prefs = getActivity().getSharedPreferences("notice_wdate", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The value is Unix seconds plus 604800 (60*60*24*7, one week), stored as a
                    // string; for example, a current time of 1,000,000 s is saved as "1604800".
                    editor.putString("wdate222", String.valueOf ( System.currentTimeMillis()/1000 + (60*60*24*7) ) );
                    // commit() writes synchronously before dismiss(), so the saved time is already
                    // stored when the dialog closes.
                    editor.commit();

                    dismiss();
                }
            }
        );
        btncancel.setOnClickListener
        (
            new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    Log.e("torrent", "btncancel");
                    // Cancel saves nothing, so wdate222 keeps whatever value it already had.
                    dismiss();
                }
            }
        );
        b3.setOnClickListener(new View.OnClickListener()
                              {
                                  public void onClick(View arg0)
                                  {
                                      Log.e("torrent", "b3");
                                      // The market: scheme is handled by a store app, and the id
                                      // query names the package whose page opens.
                                      Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(
                                              Uri.parse("market://details?id="+DeveloperKey.packageName));
                                      // If no installed app handles market: links, startActivity
                                      // throws ActivityNotFoundException, which is swallowed here,
                                      // so the tap does nothing and the dialog stays open.
                                      try {
                                          startActivity(goToMarket);
                                      } catch (ActivityNotFoundException e) {
                                      }
                                  }
                              }
        );

        return root;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

}
