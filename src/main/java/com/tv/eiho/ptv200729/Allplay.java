/*
 * Shows a list of entries in a ListView. The rows come either from the cart arrays held in
 * DeveloperKey (toption "damgi") or from a server reply fetched on a background thread. onCreate
 * reads the extras, fills the action bar with the title and the cart size, and wires two taps: a
 * row tap opens ItemLinkList, and a programme-name tap opens ItemList. For a server list,
 * LoadPageTask runs uploadData off the UI thread, which leaves the raw reply in resultof;
 * onPostExecute then parses it on the UI thread and appends rows. arrayItem is shared by the
 * adapter and the row listener, and rows are appended only in onCreate and onPostExecute, both on
 * the UI thread.
 */
package com.tv.eiho.ptv200729;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One list of entries: toption "damgi" shows the cart (담기 리스트), toption "allplay" every item of
 * a list or search (uid, searchkeyword) in one page. A row opens its links in ItemLinkList.
 */
public class Allplay extends AppCompatActivity {

	/**
	 * uid and searchkeyword go into the request query, title into the action bar, and toption
	 * picks where the rows come from.
	 */
	private String uid;
	private String title;
	private String searchkeyword;
	private String toption;

	private ListView list;
	/**
	 * Backing list of the adapter; the row click listener indexes it by the tapped position, so it
	 * must hold rows in display order.
	 */
	private ArrayList<Items> arrayItem = new ArrayList<Items>();
	private ItemAdapter_detail adapter_item;
	private ProgressDialog pd;
	// Stays "" when no answer came; the parse then fails into the error toast.
	private String resultof = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getString with a default yields "" for an absent extra, so the later equals and
		// URLEncoder.encode calls get a non-null string.
		uid = intent.getExtras().getString("uid", "");
		title = intent.getExtras().getString("title", "");
		searchkeyword = intent.getExtras().getString("searchkeyword", "");
		toption = intent.getExtras().getString("toption", "");

		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		ab.setCustomView(R.layout.abs_layout);
		ab.setIcon(R.drawable.transicon);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayHomeAsUpEnabled(false);

		setContentView(R.layout.activity_main);

		// The title is parsed as HTML; damgi_count shows how many entries the cart holds when the
		// screen opens.
		View v = getSupportActionBar().getCustomView();
		((TextView) v.findViewById(R.id.top_title)).setText(Html.fromHtml(title));
		((TextView) v.findViewById(R.id.damgi_count)).setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

		ImageView drawerbtn = (ImageView) v.findViewById(R.id.drawerbtn);
		// On this screen the drawer button only closes the activity and returns to the previous
		// one.
		drawerbtn.setImageResource(R.drawable.awwor);
		drawerbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = (ListView) findViewById(R.id.mListView);
		adapter_item = new ItemAdapter_detail(this, R.layout.listitem_detail, arrayItem);
		// The adapter calls onButton4Click (the row's programme name) without a null check.
		adapter_item.setOnButtonClickListener(new ItemAdapter_detail.onButtonClickListener() {
			public void onButton1Click(Items item, View view, int position) {}
			public void onButton2Click(Items item, View view, int position) {}
			public void onButton3Click(Items item, View view, int position) {}
			public void onButton4Click(Items item, View view, int position) {
				// Cart rows carry list_uid "0", so tapping their programme name does nothing.
				if (!item.list_uid.equals("0")) {
					Intent intent = new Intent(view.getContext(), ItemList.class);
					intent.putExtra("uid", item.list_uid);
					intent.putExtra("title", item.bang_nm);
					intent.putExtra("ItemNum", "");
					intent.putExtra("searchkeyword", "");
					intent.putExtra("toption", "");
					startActivity(intent);
				}
			}
		});
		list.setAdapter(adapter_item);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Items item = arrayItem.get(position);
				// The selection is stored in the static DeveloperKey fields as well as passed as
				// extras.
				DeveloperKey.uid = item.uid;
				DeveloperKey.item_nm = item.nm;
				Intent i = new Intent(Allplay.this, ItemLinkList.class);
				i.putExtra("uid", item.uid);
				i.putExtra("title", item.nm);
				i.putExtra("ItemNum", "");
				i.putExtra("searchkeyword", "");
				i.putExtra("toption", "");
				startActivity(i);
			}
		});

		if (toption.equals("damgi")) {
			// The cart keeps no programme, so list_uid "0" marks the rows as without one.
			for (int i = 0; i < DeveloperKey.ArrDamgi_Uid.size(); i++) {
				// The three cart arrays are read at the same index i, so they must have equal
				// length. The image goes in the eleventh argument, the slot the server path fills
				// from file_01, and every other unknown field is "".
				arrayItem.add(new Items(DeveloperKey.ArrDamgi_Uid.get(i), "0", DeveloperKey.ArrDamgi_subject.get(i),
						"", "", "", "", "", "", "", DeveloperKey.ArrDamgi_img.get(i), "", "", "", "", "", "", "", "", ""));
			}
			// The cart rows are already in memory, so the list is refreshed at once and no
			// progress dialog or request is used.
			adapter_item.notifyDataSetChanged();
		} else {
			// The dialog is shown before the task starts; onPostExecute dismisses it whether
			// parsing succeeds or fails.
			pd = ProgressDialog.show(Allplay.this, "", DeveloperKey.msg_01);
			new LoadPageTask().execute();
		}
	}

	private class LoadPageTask extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... values) {
			uploadData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Each entry must hold all twenty keys. getString throws on a missing one, so rows
				// parsed before it stay in arrayItem, later ones are dropped, and the error toast
				// shows.
				JSONArray jsonArray = new JSONObject(resultof).getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					arrayItem.add(new Items(c.getString("uid"), c.getString("list_uid"), c.getString("nm"),
							c.getString("bang_nm"), c.getString("onair"), c.getString("cate_uid"), c.getString("cate_nm"),
							c.getString("write_wdate"), c.getString("bsk_nm"), c.getString("bsk_img"), c.getString("file_01"),
							c.getString("wdate"), c.getString("wdate_msg"), c.getString("msg_01"), c.getString("msg_02"),
							c.getString("msg_03"), c.getString("msg_04"), c.getString("bsk_uid"), c.getString("link_cnt"),
							c.getString("torrent_cnt")));
				}
				adapter_item.notifyDataSetChanged();
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), DeveloperKey.msg_10, Toast.LENGTH_SHORT).show();
			}
			// Placed after the try/catch, so the dialog closes on both outcomes.
			pd.dismiss();
		}
	}

	// Every item in one page; the body is empty, the parameters travel in the query.
	private void uploadData() {
		try {
			// Requests page 1 with pagesize 300 in one call. uid and searchkeyword are URL-encoded
			// as UTF-8, so spaces and non-ASCII keywords survive in the query.
			URL url = new URL(DeveloperKey.FORM_TARGET_URL_ItemList + "&reg_id=" + DeveloperKey.reg_id + "&pagesize=300&page=1&list_uid="
					+ URLEncoder.encode(uid, "UTF-8") + "&s_word=" + URLEncoder.encode(searchkeyword, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// The header declares a multipart body, but only a closing delimiter line is written,
			// so no form fields are sent.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "===================================");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--" + "==================================" + "--\r\n");
			dos.writeBytes("\r\n");

			// Only a 200 reply fills resultof; other codes and an IOException leave it "", which
			// the UI side turns into the error toast.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int nRead;
				// Collects the whole body in memory before decoding, so a UTF-8 character split
				// across two 1024-byte reads still decodes correctly.
				while ((nRead = in.read(data, 0, data.length)) != -1) {
					out.write(data, 0, nRead);
				}
				in.close();
				resultof = new String(out.toByteArray(), "UTF-8");
			}
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}
}
