/*
 * Turns each entry of the shared Items list into a row of the listitem_item layout. It shows the
 * texts through Html.fromHtml and two images through ImageLoader. The damgi icon is chosen by
 * whether the uid appears in DeveloperKey.ArrDamgi_Uid, and the history icon by whether msg_01 is
 * empty. Tapping damgi forwards to onButton2Click, golay_img fills static DeveloperKey fields and
 * opens BskCatePop, and golay or the thumbnail opens ItemList. The history icon starts addhistory,
 * which calls uploadDataNotice in the background. Its onPostExecute then reads the shared resultof
 * field to set a toast and the icon.
 */
package com.tv.eiho.ptv200729;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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

import androidx.fragment.app.FragmentActivity;

import com.actionbarsherlock.app.ActionBar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemAdapter_item extends ArrayAdapter<Items> {
	private Context context;
	int layoutResourceId;
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;
	/**
	 * Written by uploadDataNotice, which first resets it to null, and read by
	 * addhistory.onPostExecute; a null value there means the last request produced no HTTP 200
	 * body.
	 */
	private String resultof = null;
	ViewHolder holder;
	ViewHolder viewHolder = null;
	private ActionBar actionBar;
	private Context ctx;
	ImageLoader imageLoader;
	String[] imageUrls;
	/**
	 * Looks up the row's child views on every bind, instead of caching them once in the
	 * ViewHolder, so a recycled view always gets this position's values and listeners.
	 */
	@Override
	
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.listitem_item, null);
			holder = new ViewHolder();

			Items m = arrayItem.get(position);
			

			// holder.damgi is filled only when the view is inflated; recycled views reuse it
			// through the tag.
			holder.damgi = (ImageView) v.findViewById(R.id.damgi);

			holder.position = position;
			// Save the ViewHolder object to layout using setTag() method
			v.setTag(holder);
		} else {
			// Recall the ViewHolder object from
			// the
			// layout using the getTag()
			// method
			holder = (ViewHolder) v.getTag();
		}

		// 데이타 조회해서 가져오기
		Items m = arrayItem.get(position);

		if (m != null) {

			holder.file_01 = (ImageView) v.findViewById(R.id.file_01);
			TextView item_subject = (TextView) v.findViewById(R.id.item_subject);
			TextView cate_nm = (TextView) v.findViewById(R.id.cate_nm);
			TextView onair = (TextView) v.findViewById(R.id.onair);
			TextView item_cnt = (TextView) v.findViewById(R.id.item_cnt);
			TextView bang_time = (TextView) v.findViewById(R.id.bang_time);
			holder.chool_img = (ImageView) v.findViewById(R.id.chool_img);
			// Refers to the same view as holder.chool_img, since both look up R.id.chool_img.
			final ImageView bskImage = (ImageView) v.findViewById(R.id.chool_img);
			ImageView newicon = (ImageView) v.findViewById(R.id.newicon);
			ImageView damgi = (ImageView) v.findViewById(R.id.damgi);
			ImageView damgi_on = (ImageView) v.findViewById(R.id.damgi_on);
			RelativeLayout golay = (RelativeLayout) v.findViewById(R.id.golay);
			RelativeLayout golay_img = (RelativeLayout) v
					.findViewById(R.id.golay_img);

			// Resetting to the off image first matters for recycled rows. Example: a view last
			// bound to a uid in ArrDamgi_Uid would otherwise keep the on image for a row not in
			// the list.
			damgi.setImageResource(R.drawable.damgi);

			// A linear scan with no early exit; one match or several give the same result.
			for (int i = 0; i < DeveloperKey.ArrDamgi_Uid.size(); i++) {
				if (m.uid.equals(DeveloperKey.ArrDamgi_Uid.get(i))) {
					damgi.setImageResource(R.drawable.damgi_on);
				}
			}

			item_subject.setText(Html.fromHtml(m.nm));
			cate_nm.setText(Html.fromHtml(m.cate_nm));
			cate_nm.setText(Html.fromHtml(m.cate_nm));
			onair.setText(Html.fromHtml(m.onair));
			bang_time.setText(Html.fromHtml(m.bang_time));
			item_cnt.setText(Html.fromHtml("에피소드 : " + m.item_cnt));
			final Items item = getItem(position);

			new ImageLoader(context).DisplayImage(item.file_01, holder.file_01);

			// 4방송국 시계표시
			new ImageLoader(context).DisplayImage(item.bsk_img, bskImage);

			
			//담기기능
			holder.damgi.setTag(item.uid);	

			final ImageView history_item = (ImageView) v
					.findViewById(R.id.history_item);
			history_item.setImageResource(R.drawable.saveicon_off);

			// 이미 찜한 리스트는 ON 이미지로 설정
			helper = new MySQLiteOpenHelper(v.getContext(), "person.db", null,
					1);
			db = helper.getWritableDatabase();
			helper.close();

			ContentValues vals = new ContentValues();

			// Any non-empty msg_01 counts as already recorded and selects the on icon.
			if (item.msg_01.equals("")) {
				// 기록안됨
				history_item.setImageResource(R.drawable.saveicon_off);
			} else {
				// 이미 기록됐음!
				history_item.setImageResource(R.drawable.saveicon_on);
			}

			// 담기 기능 click
			damgi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the other handlers, this one skips the call when no listener was set.
					if (adptCallback != null) {
						adptCallback.onButton2Click(m, v, position);
					}
				}
			});

			// 방송국 업데이트 시계 기능 click
			golay_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("torrent", "clock_bsk");
					
					
					// The popup gets these values only through the static DeveloperKey fields,
					// which are written before show. The cast requires the context to be a
					// FragmentActivity.
					DeveloperKey.bsk_uid = item.bsk_uid;
					DeveloperKey.bsk_nm = item.bsk_nm;
					
					Log.e("torrent", "DeveloperKey.bsk_uid="+DeveloperKey.bsk_uid);

					DialogFragment newFragment = new BskCatePop();
					newFragment.show(((FragmentActivity) v.getContext())
							.getFragmentManager(), "datePicker");
				}
			});

			history_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// findViewById on the clicked view returns that view itself because its own id
					// matches, so this is the tapped history icon.
					ImageView history_item = (ImageView) v
							.findViewById(R.id.history_item);

					// Always sends "add"; the icon and toast then follow the server's oo value,
					// not this argument.
					new addhistory("add", item.uid, history_item).execute();

				}
			});

			// golay and the thumbnail open ItemList with identical extras; both must stay in step
			// if one changes.
			golay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(v.getContext(), ItemList.class);

					i.putExtra("uid", item.uid);
					i.putExtra("title", item.nm);
					i.putExtra("ItemNum", item.item_cnt);
					i.putExtra("searchkeyword", "");
					i.putExtra("toption", "");
					v.getContext().startActivity(i);
				}
			});

			holder.file_01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(v.getContext(), ItemList.class);

					i.putExtra("uid", item.uid);
					i.putExtra("title", item.nm);
					i.putExtra("ItemNum", item.item_cnt);
					i.putExtra("searchkeyword", "");
					i.putExtra("toption", "");
					v.getContext().startActivity(i);
				}
			});
		}

		return v;

	} // end GetView

	/**
	 * The icon is kept in the task so onPostExecute can update it. If the view has since been
	 * recycled for another row, that row's icon changes instead.
	 */
	private class addhistory extends AsyncTask<Void, Void, Void> {

		// 가져온 JSON데이타
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		String oo = "";
		String ItemUid = "";
		ImageView history_item;

		addhistory(String oo, String uid, ImageView history_item) {
			this.oo = oo;
			this.ItemUid = uid;
			this.history_item = history_item;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The oo, uid and reg_id values are appended to the query as they are, without URL
			// encoding.
			uploadDataNotice(DeveloperKey.ServerUrl + "/app/android/json/addhistory.php?oo="
					+ oo + "&itemUid=" + ItemUid + "&reg_id=" + DeveloperKey.reg_id);

			return null;
		} // end doInBackground

		@Override
		protected void onPostExecute(Void result) {

			// 서버 응답을 받지 못했으면 처리하지 않음
			if (resultof == null) {
				return;
			}

			try {

				// A reply that is not a JSON object, or that has no "oo" key, throws
				// JSONException. It is printed and the icon stays as it was.
				jsonObj = new JSONObject(resultof);
				// Only the exact value "add" gives the on icon with msg_19; any other value gives
				// the off icon with msg_18.
				if (jsonObj.getString("oo").equals("add")) {
					Toast.makeText(getContext(), DeveloperKey.msg_19,
							Toast.LENGTH_SHORT).show();

					history_item.setImageResource(R.drawable.saveicon_on);

				} else {
					Toast.makeText(getContext(), DeveloperKey.msg_18,
							Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_off);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	} // end addhistory

	private void uploadDataNotice(String webServiceUrl) {
		// Clearing the field first means a failed or non-200 request leaves null, which
		// addhistory.onPostExecute treats as no reply.
		resultof = null;

		try {
			URL url = new URL(webServiceUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary===================================");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// The body is only the closing boundary line, so every parameter reaches the server
			// through the URL.
			dos.writeBytes("--==================================--\r\n");
			dos.writeBytes("\r\n");

			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;

				// Reads in chunks of up to 1024 bytes until -1, keeping the whole body in memory
				// before decoding it with the platform default charset.
				while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
					baos.write(byteBuffer, 0, nLength);
				}
				byteData = baos.toByteArray();
				baos.close();
				is.close();
				String response = new String(byteData);
				Log.e("LOG2", response);

				resultof = new String(byteData);

			} else {
				Log.e("LOG",
						String.format(
								"Received the response code %d from the URL %s",
								responseCode, url));
			}

		} catch (MalformedURLException e) {
			// Exceptions are logged and swallowed, so resultof stays null after a failure.
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}

	/**
	 * Besides position, only chool_img, file_01 and damgi are assigned in this adapter.
	 */
	static class ViewHolder {
		TextView subject, item_time2;
		Button btn1, btn2, btn3;
		int position;
		ImageView chool_img;
		ImageView file_01;
		ImageView damgi;
	}

	// 메인 리스트에서 사용할 배열 리스트
	private ArrayList<Items> arrayItem;
	private onButtonClickListener adptCallback = null;

	/**
	 * The same list object goes to super and to arrayItem, so getItem(position) and
	 * arrayItem.get(position) return the same entry.
	 */
	public ItemAdapter_item(Context context, int layout,
			ArrayList<Items> arrayItem) {
		super(context, layout, arrayItem);

		this.arrayItem = arrayItem;
		this.context = context;
	}

	public void setOnButtonClickListener(onButtonClickListener intf) {
		adptCallback = intf;
	}

	/**
	 * This adapter calls only onButton2Click.
	 */
	public interface onButtonClickListener {
		public void onButton1Click(Items m, View v, int position);

		public void onButton2Click(Items m, View v, int position);

		public void onButton3Click(Items m, View v, int position);

		public void onButton4Click(Items m, View v, int position);
	}
}
