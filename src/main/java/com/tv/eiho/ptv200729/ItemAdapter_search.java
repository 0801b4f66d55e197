/*
 * An ArrayAdapter that draws each search result from the listitem_search layout. getView inflates
 * a row or reuses a recycled one, then reads the Items at that position. It picks the title format
 * and icon from the suffix of chk ("link", "movie" or anything else) and shows broadcast details
 * unless bang_nm holds the text "null". The row layout and the basket image pass taps to the
 * callback given to setOnButtonClickListener, while a tap on the broadcast name opens ItemList
 * directly.
 */
package com.tv.eiho.ptv200729;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

public class ItemAdapter_search extends ArrayAdapter<Items> {

    private Context context;
    MySQLiteOpenHelper helper;
    SQLiteDatabase db;
    private ArrayList<Items> arrayItem;
    int layoutResourceId;
    ViewHolder holder;
    ImageLoader imageLoader;
    String[] imageUrls;
    private ActionBar actionBar;
    private Context ctx;

    public interface onButtonClickListener {
        public void onButton1Click(Items items, View v, int position);
        public void onButton2Click(Items items, View v, int position);
        public void onButton3Click(Items items, View v, int position);
        public void onButton4Click(Items items, View v, int position);
    }

    /**
     * Stays null until setOnButtonClickListener is called, and both forwarding handlers check it,
     * so without a listener, row and basket taps do nothing.
     */
    private onButtonClickListener adptCallback = null;

    public void setOnButtonClickListener(onButtonClickListener callback) {
        adptCallback = callback;
    }

    ViewHolder viewHolder = null;

    public ItemAdapter_search(Context context, int layoutResourceId,
                              ArrayList<Items> arrayItem) {
        super(context, layoutResourceId, arrayItem);

        this.arrayItem = arrayItem;
        this.context = context;

    }

    /**
     * Stored as the row's tag so a recycled row can get it back, although getView still finds
     * every widget with findViewById on each call.
     */
    static class ViewHolder {

        TextView subject;
        Button btn1, btn2, btn3;
        int position;
        TextView item_time2;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.listitem_search, null);

            this.holder = new ViewHolder();

            // Set only when a row is first inflated, so after recycling it keeps the position the
            // row was created for.
            this.holder.position = position;
            v.setTag(this.holder);
        }else{
            this.holder = (ViewHolder) v.getTag();
        }

        // arrayItem is the same list handed to the superclass, so getItem(position) below returns
        // this same element.
        final Items items = arrayItem.get(position);

        if ( items != null) {

            ImageView file_01 = (ImageView) v.findViewById(R.id.file_01);
            TextView subject = (TextView) v.findViewById(R.id.item_subject);
            TextView wdate_msg = (TextView) v.findViewById(R.id.wdate_msg);
            ImageView bsk_nm = (ImageView) v.findViewById(R.id.bsk_nm);
            TextView cate_nm = (TextView) v.findViewById(R.id.cate_nm);
            TextView bang_nm = (TextView) v.findViewById(R.id.bang_nm);
            TextView onair = (TextView) v.findViewById(R.id.onair);
            ImageView chk3 = (ImageView) v.findViewById(R.id.chk3);

            RelativeLayout golay = (RelativeLayout) v.findViewById(R.id.golay);
            LinearLayout idBang = (LinearLayout) v.findViewById(R.id.id_bang);

            String file_01url = items.file_01;
            // A new ImageLoader is built on every getView call, for this image and again for the
            // basket image.
            new ImageLoader(context).DisplayImage(file_01url, file_01);

            final Items item = getItem(position);

            // Only the end of chk is tested, so "xlink" also takes the link branch. For other rows
            // the text is nm followed by yong in cyan brackets: nm "A" and yong "x" show as "A
            // [x]".
            if (items.chk.endsWith("link")) {

                subject.setText(Html.fromHtml(items.nm));
                chk3.setImageResource(R.drawable.link);

            }else if (items.chk.endsWith("movie")) {

                chk3.setImageResource(R.drawable.torrent);
                subject.setText(Html.fromHtml("<font color='#559dff'>Movie.</font>"+items.nm));
            }else{
                chk3.setImageResource(R.drawable.torrent);
                subject.setText(Html.fromHtml(items.nm + "<font color='#00FFFF'>" + " [" + items.yong +"]" + "</font>" ));
            }

            // Every branch sets the visibility of each view it touches, because a recycled row
            // still carries whatever visibility its previous item left behind.
            if (items.chk.endsWith("movie")) {

                onair.setVisibility(View.GONE);
                idBang.setVisibility(View.GONE);

                wdate_msg.setVisibility(View.VISIBLE);
                wdate_msg.setText(items.msg_01+" | "+items.msg_02);

            }else{
                // This compares against the four-letter string "null", not a Java null reference.
                // A match hides the date, the status label and the broadcast block.
                if (items.bang_nm.equals("null")) {

                    wdate_msg.setVisibility(View.GONE);
                    onair.setVisibility(View.GONE);
                    idBang.setVisibility(View.GONE);

                }else {

                    wdate_msg.setVisibility(View.VISIBLE);
                    idBang.setVisibility(View.VISIBLE);
                    wdate_msg.setText(Html.fromHtml(items.wdate_msg));

                    String  bsk_nmurl = items.bsk_img;

                    new ImageLoader(context).DisplayImage(bsk_nmurl, bsk_nm);

                    bang_nm.setText(Html.fromHtml(items.bang_nm));

                    // "Y" gives the green on-air label, and any other value gives the red
                    // broadcast-ended label.
                    if (items.onair.equals("Y")) {
                        onair.setText(Html.fromHtml("<font color=#5a8a57>방송중</font>"));
                    } else {
                        onair.setText(Html.fromHtml("<font color=red>방송종료</font>"));
                    }

                    // Category uids "6" and "7" hide the status label even though the rest of the
                    // broadcast block stays visible.
                    if (item.cate_uid.equals("6") || item.cate_uid.equals("7")) {
                        onair.setVisibility(View.GONE);
                    } else {
                        onair.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Movie rows always show the fixed movie label instead of cate_nm.
            if (items.chk.endsWith("movie")) {
                cate_nm.setText(Html.fromHtml("영화"));
            }else{

                cate_nm.setText(Html.fromHtml(items.cate_nm));
            }

            golay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (adptCallback != null) {

                        // Passes the parent layout (golay) as the view and the position captured
                        // by this getView call.
                        adptCallback.onButton1Click(items, v, position);

                    }
                }
            });

            bsk_nm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (adptCallback != null) {
                        // These static fields are written before the callback runs, so the
                        // listener can read the selected basket's uid and name from DeveloperKey.
                        DeveloperKey.bsk_uid = items.bsk_uid;
                        DeveloperKey.bsk_nm = items.bsk_nm;

                        adptCallback.onButton2Click(items, v, position);

                    }
                }
            });

            bang_nm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Starts ItemList with the list uid and the broadcast name as title, and
                    // passes empty strings for the item number, search keyword and option.
                    Intent intent = new Intent(v.getContext(),ItemList.class);
                    intent.putExtra("uid", items.list_uid);
                    intent.putExtra("title",items.bang_nm);
                    intent.putExtra("ItemNum","");
                    intent.putExtra("searchkeyword","");
                    intent.putExtra("toption","");
                    v.getContext().startActivity(intent);
                }
            });

        }
        // When the item is null, nothing is rebound, so a recycled row keeps showing its previous
        // contents and listeners.
        return v;
    }

}
