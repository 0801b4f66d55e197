/*
 * Dialog that asks for a search keyword and opens SearchList with it. onCreateView inflates the
 * searchpop layout, drops the dialog title and sets up two buttons. The confirm button checks the
 * trimmed text, shows a toast when it is blank, and otherwise starts SearchList with the keyword
 * in the searchkeyword extra and closes the dialog. The cancel button only closes it.
 */
package com.tv.eiho.ptv200729;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class SearchPopup extends DialogFragment
{
    TextView title;
    EditText content_edit;
    private AdView mAdView;
    View root;
    public static SearchPopup newInstance()
    {
        return new SearchPopup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
    {
        
        // getDialog() is null when the fragment is added as a plain view instead of being shown as
        // a dialog, so the no-title feature is requested only in the dialog case, before any
        // layout is inflated.
        if (getDialog() != null)
        {
            /* 타이틀 없애기 */
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        root = inflater.inflate(R.layout.searchpop, container, false);
        Button btnok = (Button) root.findViewById(R.id.button2);
        Button btncancel = (Button) root.findViewById(R.id.button1);
        title = root.findViewById(R.id.title);
        content_edit = root.findViewById(R.id.content_edit);

        btnok.setOnClickListener(new View.OnClickListener()
                                 {
                                     public void onClick(View v)
                                     {

                                        // Trimming first means input of only spaces, such as "
                                        // ", counts as empty and gets the toast instead of a
                                        // search.
                                        if(content_edit.getText().toString().trim().equals(""))
                                        {
                                            Toast.makeText(getActivity(), "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Intent intent = new Intent(v.getContext(),
                                                        SearchList.class);
                                            // Only title and searchkeyword carry real values here;
                                            // uid, ItemNum and toption are passed as empty
                                            // strings.
                                            intent.putExtra("uid", "");
                                            intent.putExtra("title", "검색");
                                            intent.putExtra("ItemNum", "");
                                            intent.putExtra("searchkeyword",
                                                    content_edit.getText().toString().trim());
                                            intent.putExtra("toption", "");
                                            // With CLEAR_TOP, if a SearchList is already in the
                                            // task, the activities above it are finished, so
                                            // repeated searches do not pile new lists on top of
                                            // old ones.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            v.getContext().startActivity(intent);
                                            // The dialog closes only once a search has started; a
                                            // blank input leaves it open for another try.
                                            dismiss();
                                        }
                                     }
                                 }
        );
        btncancel.setOnClickListener(new View.OnClickListener()
                                     {
                                         public void onClick(View v)
                                         {
                                             dismiss();
                                         }
                                     }
        );

        return root;
    }


    @Override
    public void onDestroy()
    {
        // mAdView is released only when it has been set; otherwise this just passes on to the
        // superclass.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
