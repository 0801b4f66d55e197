/*
 * Fills each row with an image, a name, an air-date line and a rank line built from the item. A
 * tap on the golay layout stores the entry's key in DeveloperKey.naver_key and then hands the item
 * to the registered listener's onButton2Click.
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

public class ItemAdapter_navercast extends ArrayAdapter<Items>{
	
    SQLiteDatabase db;
    MySQLiteOpenHelper helper;
	private ArrayList<Items> arrayItem;
	private Context context;
	private Context ctx;
	ImageLoader imageLoader;
	ViewHolder holder;
	    String[] imageUrls; 
		int layoutResourceId;
	
	
	public ItemAdapter_navercast(Context context, int layoutResourceId,
			ArrayList<Items> arrayItem) {
		super(context, layoutResourceId, arrayItem);

		this.arrayItem = arrayItem;
		this.context = context;
	}
	
	// 버튼 클릭 이벤트 인터페이스 정의
	public interface onButtonClickListener {
		void onButton1Click(Items item, View v, int position);
		void onButton2Click(Items item, View v, int position);
		void onButton3Click(Items item, View v, int position);
		void onButton4Click(Items item, View v, int position);
	}
	
	/**
	 * Null until setOnButtonClickListener is called; while null, taps on golay are ignored.
	 */
	private onButtonClickListener adptCallback = null;
	
    ViewHolder viewHolder = null;

	public void setOnButtonClickListener(onButtonClickListener callback) {
		this.adptCallback = callback;
	}

    private ActionBar actionBar;

	static class ViewHolder {
		TextView subject;
		TextView item_time2;
		Button btn1,btn2,btn3;
		int position;
		ImageView damgi,file_01,chool_img;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		

		// Only damgi and position are stored in the holder when a row is inflated; every other
		// view is looked up again on each call.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listitem_navercast, null);
			holder = new ViewHolder();
			final Items item = arrayItem.get(position);
			
			//근황, 북마크
			holder.damgi = (ImageView) row.findViewById(R.id.damgi);
			
			holder.position = position;
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}
		final Items item = arrayItem.get(position);

		if (item != null) {
		      

			final ImageView img = (ImageView) row.findViewById(R.id.img);
			
			TextView nm = (TextView) row.findViewById(R.id.nm);
			TextView bang_item_cnt = (TextView) row.findViewById(R.id.bang_item_cnt);
			
			TextView nm_msg = (TextView) row.findViewById(R.id.vi);
			TextView wdate = (TextView) row.findViewById(R.id.air);
			
			final RelativeLayout golay = (RelativeLayout) row.findViewById(R.id.golay);
			
			// 근황, 북마크
            final ImageView file_01 = holder.file_01;
            final ImageView chool_img = holder.chool_img;
			   
			// getItem reads the same list as arrayItem, so entry and item refer to the same
			// element.
			final Items entry = getItem(position);
			new ImageLoader(context).DisplayImage(entry.img, img);

            //제목
            nm.setText(Html.fromHtml(item.nm));
            wdate.setText(Html.fromHtml(item.air));
            //한줄 근황
            
            if(item.lanking.equals("")) {
				// An empty lanking shows a dash; otherwise the rank is followed by vi, so lanking
				// "3" and vi "abc" give "3위 abc".
				nm_msg.setText("-");

			}else {
				nm_msg.setText(Html.fromHtml(item.lanking+ "위 "+ item.vi ));
			}
           
            

			golay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {

					if(adptCallback != null) {
							// The key is written before the callback runs so the listener can read
							// it from DeveloperKey.
							DeveloperKey.naver_key = entry.key;
						//콜백을 리스너가 구현해 놓은 메소드로 넘어가 실행
							adptCallback.onButton2Click(item, v, position);
					}
					}
			});

		}

		return row;
	}

}
