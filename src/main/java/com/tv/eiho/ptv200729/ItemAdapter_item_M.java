/*
 * Turns Items into rows of the listitem_item_m layout, each with a thumbnail, text fields, a
 * "damgi" marker and a history icon backed by the item_history table in person.db. getView reuses
 * recycled rows through a ViewHolder tag. On every bind it picks the damgi icon by looking for the
 * item's uid in DeveloperKey.ArrDamgi_Uid, and picks the history icon by querying item_history.
 * Damgi clicks go to the registered onButtonClickListener, and are ignored while none is set.
 * History clicks add or remove the item's row. Clicks on the row body or the thumbnail store the
 * item in static DeveloperKey fields and then start ItemLinkList_M.
 */
package com.tv.eiho.ptv200729;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

public class ItemAdapter_item_M extends ArrayAdapter<Items> {

    int layoutResourceId;
    String[] imageUrls;
    ImageLoader imageLoader;
    ViewHolder viewHolder = null;
    private Context context;
    private ArrayList<Items> arrayItem;
    /**
     * Shared by every getView call and reassigned on each one, so it only describes the row
     * currently being bound.
     */
    ViewHolder holder;
    private ActionBar actionBar;
    private Context ctx;
    /**
     * Both are replaced on each bind and each history click, and helper is closed after each use.
     */
    MySQLiteOpenHelper helper;
    SQLiteDatabase db;

    /**
     * Of the four callbacks, only onButton2Click is invoked by this adapter, from the damgi icon.
     */
    public interface onButtonClickListener {
        void onButton1Click(Items item, View v, int position);

        void onButton2Click(Items item, View v, int position);

        void onButton3Click(Items item, View v, int position);

        void onButton4Click(Items item, View v, int position);
    }

    private onButtonClickListener adptCallback = null;

    /**
     * arrayItem is the same list object handed to super, so getView reads from the list that backs
     * the adapter.
     */
    public ItemAdapter_item_M(Context context, int resource, ArrayList<Items> objects) {
        super(context, resource, objects);

        this.arrayItem = objects;
        this.context = context;
    }

    public void setOnButtonClickListener(onButtonClickListener callback) {
        adptCallback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A layout is inflated only when no recycled view is supplied, and the holder rides on its
        // tag so later binds can fetch it without inflating again.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_item_m, null);
            holder = new ViewHolder();

            final Items item = arrayItem.get(position);
            holder.damgi = (ImageView) convertView.findViewById(R.id.damgi);
            // Set only at inflation, so a recycled row keeps the position it was first built for.
            holder.position = position;

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final Items item = arrayItem.get(position);

        // A null entry returns the row untouched, showing whatever the previous bind left in it.
        if (item != null) {

                holder.file_01 = (ImageView) convertView.findViewById(R.id.file_01);


            TextView item_subject = (TextView) convertView.findViewById(R.id.item_subject);
            TextView cate_nm = (TextView) convertView.findViewById(R.id.cate_nm);
            TextView onair = (TextView) convertView.findViewById(R.id.onair);
            TextView item_cnt = (TextView) convertView.findViewById(R.id.item_cnt);
            TextView bang_time = (TextView) convertView.findViewById(R.id.bang_time);

            holder.chool_img = (ImageView) convertView.findViewById(R.id.chool_img); //체크


            final ImageView chool_img = (ImageView) convertView.findViewById(R.id.chool_img); //체크
            final ImageView newicon = (ImageView) convertView.findViewById(R.id.newicon);
            final ImageView damgi = (ImageView) convertView.findViewById(R.id.damgi);
            final ImageView damgi_on = (ImageView) convertView.findViewById(R.id.damgi_on);
            TextView director2 = (TextView) convertView.findViewById(R.id.director2);
            TextView actor = (TextView) convertView.findViewById(R.id.actor);
            TextView user_point = (TextView) convertView.findViewById(R.id.user_point);
            TextView movie_cate_nm = (TextView) convertView.findViewById(R.id.movie_cate_nm);
            TextView torrent_cnt = (TextView) convertView.findViewById(R.id.torrent_cnt);
            TextView jamak_cnt = (TextView) convertView.findViewById(R.id.jamak_cnt);
            RelativeLayout golay = (RelativeLayout) convertView.findViewById(R.id.golay);


            // The icon is reset first because a recycled row may still show damgi_on from another
            // item. For example, with ArrDamgi_Uid ["7","12"] and uid "12", the second pass
            // matches and switches it on; the loop does not stop early.
            damgi.setImageResource(R.drawable.damgi);
            //암기 담았는지 체크
            for(int i = 0; i<DeveloperKey.ArrDamgi_Uid.size(); i++) {
                if (item.uid.equals(DeveloperKey.ArrDamgi_Uid.get(i)))
                    damgi.setImageResource(R.drawable.damgi_on);
            }

            // Fields are placed by the code rather than by matching names: onair shows bang_time,
            // item_cnt shows onair, user_point shows write_wdate, and jamak_cnt and torrent_cnt
            // show bsk_uid and bsk_nm. Html.fromHtml renders any markup in the values, which is
            // how the font tags colour the years and points.
            item_subject.setText(Html.fromHtml(item.nm));
            cate_nm.setText(Html.fromHtml("링크 " + item.cate_nm));
            onair.setText(Html.fromHtml("제작년도  " + "<font color='#ed6941'>"  + item.bang_time + "</font>"));
            bang_time.setText(Html.fromHtml(item.bang_time));
            item_cnt.setText(Html.fromHtml(item.onair));
            director2.setText(Html.fromHtml(item.display_num));
            actor.setText(Html.fromHtml(item.item_cnt));
            user_point.setText(Html.fromHtml("평점  " + "<font color='#ed6941'>"  + item.write_wdate + "</font>"));
            movie_cate_nm.setText(Html.fromHtml(item.bsk_img));
            jamak_cnt.setText(Html.fromHtml("자막 " + item.bsk_uid));
            torrent_cnt.setText(Html.fromHtml("토렌트 " + item.bsk_nm));

            Items i = getItem(position);

            // A fresh ImageLoader loads the image at the item.file_01 address into the thumbnail
            // on every bind.
            new ImageLoader(context).DisplayImage(item.file_01, holder.file_01);

          // The uid tag lets code that holds only the view identify which item it belongs to.
          holder.damgi.setTag(item.uid);


            //암기 담기 버튼
            final ImageView history_item = (ImageView) convertView.findViewById(R.id.history_item);


            // As with damgi, the icon starts off so a recycled row cannot keep another item's
            // saved state.
            history_item.setImageResource(R.drawable.saveicon_off);

            // The history lookup runs on every bind and reads item_history rows matching this uid;
            // the helper is closed once it is read.
            helper = new MySQLiteOpenHelper(convertView.getContext(), "person.db", null, 1);
            db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            String sql_2="select * from item_history where Uid = ?;";
            Cursor cursor = db.rawQuery(sql_2, new String[]{String.valueOf(item.uid)});

            // Column 1 of the first matching row decides the state; when nothing matches, Uid
            // stays empty and the icon stays off.
            String Uid = "";
            if (cursor.moveToFirst()) {
                Uid = cursor.getString(1);
            }
            cursor.close();
            helper.close();

            if (!Uid.equals(""))
                history_item.setImageResource(R.drawable.saveicon_on);




            damgi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adptCallback != null) {
                        adptCallback.onButton2Click(item, v, position);
                    }
                }
            });


           // The toggle repeats the lookup at click time instead of trusting the icon, so it acts
           // on what is stored in the table.
           history_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // v is the clicked history icon, and findViewById on a view returns that view
                    // itself when the ids match.
                    ImageView history_item = (ImageView) v.findViewById(R.id.history_item);

                    helper = new MySQLiteOpenHelper(v.getContext(), "person.db", null, 1);

                    db = helper.getWritableDatabase();

                    ContentValues cv = new ContentValues();
                   String sql_2="select * from item_history where Uid = ?;";

                    Cursor cursor = db.rawQuery(sql_2, new String[]{String.valueOf(item.uid)});
                    String Uid = "";
                    if (cursor.moveToFirst()) {
                        Uid = cursor.getString(1);
                    }
                    cursor.close();


                    // A stored row means "saved", so every row with this uid is deleted and the
                    // icon turns off. Otherwise one row is inserted with the columns Uid, img,
                    // subject, time, cate and playid.
                    if (!Uid.equals("")) {
                        Toast.makeText(v.getContext(), DeveloperKey.msg_18, Toast.LENGTH_SHORT).show();
                        history_item.setImageResource(R.drawable.saveicon_off);

                        String delSql = "delete from item_history where Uid = ?;";
                        db.execSQL(delSql, new Object[]{String.valueOf(item.uid)});
                    } else {
                        Toast.makeText(v.getContext(), DeveloperKey.msg_19, Toast.LENGTH_SHORT).show();
                        Log.e("torrent", "adfsdf=" + item.uid);
                        history_item.setImageResource(R.drawable.saveicon_on);

                        cv.put("Uid", item.uid);
                        cv.put("img", item.file_01);
                        cv.put("subject", item.nm);
                        cv.put("time", item.str1);
                        cv.put("cate", item.cate_top_msg);
                        cv.put("playid", item.url);
                        db.insert("item_history", null, cv);
                    }
                    // Closed after either branch; the cursor was closed before the table was
                    // changed.
                    helper.close();
                }
            });

            // The extras carry only fixed values, so the chosen item reaches ItemLinkList_M only
            // through DeveloperKey.uid and item_nm. These must be set before startActivity.
            golay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeveloperKey.uid = item.uid;
                    DeveloperKey.item_nm = item.nm;


                    Intent intent = new Intent(getContext(), ItemLinkList_M.class);
                    intent.putExtra("uid", "-");
                    intent.putExtra("title", "-");
                    intent.putExtra("ItemNum", "0");
                    intent.putExtra("searchkeyword", "무한");
                    intent.putExtra("toption", "");
                    v.getContext().startActivity(intent);

                }
            });



            // Same navigation as the row body, so tapping the thumbnail behaves the same as
            // tapping the rest of the row.
            holder.file_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeveloperKey.uid = item.uid;
                    DeveloperKey.item_nm = item.nm;

                    Intent intent = new Intent(getContext(), ItemLinkList_M.class);
                    intent.putExtra("uid", "-");
                    intent.putExtra("title", "-");
                    intent.putExtra("ItemNum", "0");
                    intent.putExtra("searchkeyword", "무한");
                    intent.putExtra("toption", "");

                    v.getContext().startActivity(intent);
                }
            });





        }

        return convertView;
    }

    /**
     * In this adapter, only damgi, file_01, chool_img and position are ever assigned.
     */
    static class ViewHolder {
        TextView item_time2;
        Button btn1;
        Button btn2;
        Button btn3;

        TextView subject;
        ImageView file_01;
        int position;
        ImageView damgi;
        ImageView chool_img;

    }
}
