/*
 * Binds a list of Items to rows that show an image, an HTML-formatted name and an HTML-formatted
 * count line. Each row's golay layout, when tapped, copies the item's uid and nm into DeveloperKey
 * static fields and then calls onButton2Click on the listener registered through
 * setOnButtonClickListener. Nothing happens on a tap until a listener is set. Inflated rows keep a
 * ViewHolder in their tag so that recycled views can be reused.
 */
package com.tv.eiho.ptv200729;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

//이 클래스는 방송국리스트에서 해당 찬빵리스트를 뿌려준다.

public class ItemAdapter_bsklist extends ArrayAdapter<Items> {
    /**
     * A single adapter-wide holder that is replaced on each getView call.
     */
    ViewHolder viewHolder= null;

    /**
     * getView calls only onButton2Click; the other three callbacks are never called from this
     * adapter.
     */
    public interface onButtonClickListener{
        public void onButton1Click(Items data, View v, int position);
        public void onButton2Click(Items data, View v, int position);
        public void onButton3Click(Items data, View v, int position);
        public void onButton4Click(Items data, View v, int position);
    }

    private onButtonClickListener adptCallback = null;

    public void setOnButtonClickListener(onButtonClickListener cb){
        adptCallback = cb ;
    }
    private Context ctx;
    private Context context;
    private ArrayList<Items> arrayItem;
    ViewHolder holder;
    int layoutResourceId;
    MySQLiteOpenHelper helper;
    SQLiteDatabase db;

    String[] imageUrls;
    ImageLoader imageLoader;

    private ActionBar actionBar;

    /**
     * Keeps the same list that is passed to super, so arrayItem.get and getItem read the same
     * data.
     */
    public ItemAdapter_bsklist(Context context, int textViewResourceId, ArrayList<Items> objects) {
        super(context, textViewResourceId, objects);
        this.arrayItem = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.listitem_bsklist, null);
            holder = new ViewHolder();
            final Items item = arrayItem.get(position);
            holder.damgi = (ImageView) convertView.findViewById(R.id.damgi);
            // Recorded only at inflation, so a recycled row keeps the position it was first
            // created for.
            holder.position = position;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final Items items = arrayItem.get(position);
        if (items!=null){
            // Looked up again on each bind because the holder does not cache these views.
            ImageView img = (ImageView)convertView.findViewById(R.id.img);
            TextView nm = (TextView)convertView.findViewById(R.id.nm);
            TextView bang_item_cnt = (TextView)convertView.findViewById(R.id.bang_item_cnt);
            RelativeLayout golay = (RelativeLayout)convertView.findViewById(R.id.golay);

            ImageView file_01 = holder.file_01;
            ImageView chool_img = holder.chool_img;

            final Items item = getItem(position);

            //이미지를 불러오는 부분
            new ImageLoader(context).DisplayImage(item.img, img);

            // Both texts are parsed as HTML, so tags in the data show as formatting, not as
            // literal text.
            nm.setText(Html.fromHtml(items.nm));
            bang_item_cnt.setText(Html.fromHtml("방송수 : "+items.bang_item_cnt));

            // The listener is attached again on each bind, so a recycled row reports its current
            // item and position.
            golay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adptCallback!=null){
                        // Set before the callback runs so that the handler can read the chosen
                        // item's uid and name from DeveloperKey.
                        DeveloperKey.bsk_uid = item.uid;
                        DeveloperKey.bsk_nm = item.nm;
                        adptCallback.onButton2Click(items, v, position);
                    }
                }
            });

        }
        return convertView;
    }

    static class ViewHolder{

        TextView subject;
        TextView item_time2;
        Button btn1;
        Button btn2;
        Button btn3;
        ImageView damgi;
        ImageView chool_img;
        ImageView file_01;
        int position;
    }
}
