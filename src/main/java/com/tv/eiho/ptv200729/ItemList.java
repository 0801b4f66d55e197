/*
 * Shows one page of items fetched as JSON from a server, either for a list uid or for a search
 * keyword, with numbered page buttons built from the first response. loadPage swaps in a fresh
 * adapter and starts LoadPageTask. Its background uploadData fills the shared field resultof, and
 * its onPostExecute parses that into Items rows and highlights the current page button. Row
 * buttons toggle rows in a local SQLite history table, open another ItemList for a row's list, or
 * post a request through StreamCheck; the header history icon posts through addhistory. A
 * selection kept in six parallel static lists on DeveloperKey is edited by row icons and counted
 * in the action bar, and a replacement uncaught exception handler is installed while the screen
 * lives.
 */
package com.tv.eiho.ptv200729;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemList extends AppCompatActivity{

	private String Uid = "";
	private String uid;
	private String title;
	private String searchkeyword = "";
	private String ItemNum = "";

	private Items item;
	private ListView list;
	private ImageView noItems;
	/**
	 * Backing list of the current adapter; loadPage replaces it with a new empty list on every
	 * page change, so row positions always index into the page now shown.
	 */
	private ArrayList<Items> arrayItem = new ArrayList<Items>();
	private ItemAdapter_detail adapter_item;
	private ItemAdapter_detail.onButtonClickListener btnListener;
	private ActionBar actionBar;

	private TextView topf;

	private int psize = 10;

	/**
	 * One-based page number that uploadData writes into the request URL; the page buttons set it
	 * before calling loadPage.
	 */
	private int cur_page = 1;

	/**
	 * Response body of the most recent request. uploadData and uploadDataNotice both write it, and
	 * LoadPageTask and addhistory read it on the UI thread after their background step.
	 */
	private String resultof = null;

	private String toption;

	private ProgressDialog dialog;
	private ProgressDialog pd;
	private ProgressDialog progressDialog;
	/**
	 * One button per page, created by makePageButtons; noOfBtns is the array length and bounds the
	 * highlight loop in LoadPageTask.
	 */
	private Button[] btns;
	private int noOfBtns;
	/**
	 * Both come from the latest parsed list response: gl_num is the "num" value shown in search
	 * titles, and gl_totalpage sets how many page buttons are made.
	 */
	private String gl_num;
	private String gl_totalpage;
	private ImageView history_item;

	/**
	 * Set to "yes" when the tapped row's uid is already in DeveloperKey.ArrDamgi_Uid, which
	 * decides whether the add handler appends.
	 */
	private String DamgiClick = "no";
	private int delete_int = 0;
	private String sum_uid = "";

	private String MainDownfile_01;
	private String MainDownurl;
	private String MainDownAdCheck_outAll = "Y";

	/**
	 * Opened anew on each history toggle in onButton3Click and closed at the end of that handler.
	 */
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;

	/**
	 * Stays "Y" until the first parsed response has built the page buttons, so later page loads
	 * reuse the same buttons.
	 */
	private String first_chk = "Y";


	private AdView mAdView;

	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	/**
	 * The handler this screen installs; onDestroy compares against it before restoring the
	 * previous one.
	 */
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Keeps the handler that was installed before this screen replaced it. The replacement
		// below passes exceptions on to it, and onDestroy puts it back.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication());

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// ItemNum and toption read as "" when absent; uid and searchkeyword are later compared
		// with equals, so the starting intent must supply them as non-null strings.
		uid = intent.getExtras().getString("uid");
		title = intent.getExtras().getString("title");
		ItemNum = intent.getExtras().getString("ItemNum", "");
		searchkeyword = intent.getExtras().getString("searchkeyword");
		toption = intent.getExtras().getString("toption", "");

		 androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		 ab.setCustomView(R.layout.abs_layout);
		 ab.setIcon(R.drawable.transicon);
		 ab.setDisplayShowTitleEnabled(false);
		 ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		 ab.setDisplayHomeAsUpEnabled(false); 


		setContentView(R.layout.activity_main);

			// With SelfAdChk "Y" the screen shows its own banner image linking to SelfAdUrl and
			// hides the AdMob view; otherwise it loads the layout's AdMob view and adds a second
			// one made in code.
			if (DeveloperKey.SelfAdChk.equals("Y")) {

				ImageView banerimg = (ImageView)findViewById(R.id.banerimg);
				banerimg.setVisibility(View.VISIBLE);
				ImageLoader imageLoader = new ImageLoader(getApplication());
				imageLoader.DisplayImage(DeveloperKey.SelfAdBImg, banerimg);

				banerimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
						startActivity(intent);

					}
				});

				mAdView = (AdView) findViewById(R.id.adView);
				mAdView.setVisibility(View.GONE);
			}
			else {

				mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

				LinearLayout layout = (LinearLayout) findViewById(R.id.adMobView);
				// This second AdView is sized BANNER only when ADKeyAdSize is exactly "BANNER";
				// any other value gives SMART_BANNER.
				AdView adView = new AdView(getApplication());

				if (DeveloperKey.ADKeyAdSize.equals("BANNER")) {
					adView.setAdSize(AdSize.BANNER);
				}
				else {
					adView.setAdSize(AdSize.SMART_BANNER);
				}

				adView.setAdUnitId(DeveloperKey.ADKeyBanner);
				layout.addView(adView);

				AdRequest adRequest2 = new AdRequest.Builder().build();

				adView.loadAd(adRequest2);
			}

		// Both branches above assign mAdView, so the listener is attached in either case.
		mAdView.setAdListener(new AdListener() {

			public void onAdLoaded() {
				Log.e("torrent", "\u613f\ubb0e\ud02c ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");

			}

			public void onAdClosed() {
				Log.e("torrent", "\u613f\ubb0e\ud02cf?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");

			}
		});



		View v = getSupportActionBar().getCustomView();

		topf = (TextView) v.findViewById(R.id.top_title);

		history_item  = (ImageView) v.findViewById(R.id.history_item);



		// A search keyword takes priority, then the history option, then a blank ItemNum;
		// otherwise the episode is appended, so title "Show" with ItemNum "3" displays "Show
		// ep:3". Html.fromHtml renders any markup in the title.
		if(!searchkeyword.equals("")){
			topf.setText("(" + gl_num + "):" + searchkeyword);

		} else if(toption.equals("history")){
			topf.setText(Html.fromHtml(title));
		} else if(ItemNum.equals("")) {
			topf.setText(Html.fromHtml(title));
		} else {
			topf.setText(Html.fromHtml(title + " ep:" + ItemNum));
		}

		ImageView drawerbtn = (ImageView) v.findViewById(R.id.drawerbtn);
		drawerbtn.setImageResource(R.drawable.awwor);

		TextView damgi_count = (TextView) v.findViewById(R.id.damgi_count);
		// Count of entries in the shared selection lists; onStart, onResume and the row icon
		// handlers refresh the same view.
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

		Button damgilist = (Button) v.findViewById(R.id.damgilist);
		ImageView icon_number_round = (ImageView) v.findViewById(R.id.icon_number_round);

		ImageView reloadbtn = (ImageView) v.findViewById(R.id.reload);

		Button searchBtn = (Button) v.findViewById(R.id.searchbtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchPopup().show(getFragmentManager(),"datePicker");

			}
		});

			// The first request always asks for page 1. uploadData reads cur_page, so it must be
			// set before loadPage runs.
			cur_page = 1;

	    	loadPage(cur_page);

			// Both this icon and the damgilist button open Allplay with toption "damgi" when the
			// selection is non-empty; this one passes uid "0", the button passes the current uid.
			icon_number_round.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (DeveloperKey.ArrDamgi_Uid.size() > 0) {
						Intent mDamgi_Intent = new Intent(getApplication(), Allplay.class);

						mDamgi_Intent.putExtra("uid", "0");
						mDamgi_Intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619(" + Integer.toString(DeveloperKey.ArrDamgi_Uid.size()) + ")");
						mDamgi_Intent.putExtra("toption", "damgi");
						startActivity(mDamgi_Intent);
					} else {
						Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
					}
				}
			});

			damgilist.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(DeveloperKey.ArrDamgi_Uid.size() > 0) {
						Intent mDamgi_Intent = new Intent(getApplication(), Allplay.class);

						mDamgi_Intent.putExtra("uid", uid);
						mDamgi_Intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619(" + Integer.toString(DeveloperKey.ArrDamgi_Uid.size()) + ")");
						mDamgi_Intent.putExtra("toption","damgi");

						startActivity(mDamgi_Intent);

					} else {
						Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
					}
				}
			});

		// Reload restarts this screen with the same extras and finishes the current one, so the
		// new instance starts again at page 1 with first_chk "Y" and rebuilds the page buttons.
		reloadbtn.setVisibility(View.VISIBLE);
		reloadbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ItemList.this,
						ItemList.class);
				intent.putExtra("uid", uid);
				intent.putExtra("title", title);
				intent.putExtra("ItemNum", ItemNum);
				intent.putExtra("searchkeyword", searchkeyword);
				intent.putExtra("toption", toption);
				startActivity(intent);
				finish();

			}
		});

		// The header history icon is only wired when a list uid was supplied, and it sends an
		// "add" request for that uid through addhistory.
		if (!uid.equals("")) {
			history_item.setVisibility(View.VISIBLE);
			history_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new addhistory("add", uid,(ImageView) v.findViewById(R.id.history_item)).execute();

				}
			});
		}

		drawerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();


			}
		});

		// For a search, the Allplay title carries gl_num, the count from the latest parsed
		// response, which is null until a response has been parsed.
		Button allplay = (Button) v.findViewById(R.id.item_allplay);
		allplay.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),Allplay.class);
				intent.putExtra("uid", uid);
				if(searchkeyword.equals("")){
					intent.putExtra("title", title);
				} else {
					intent.putExtra("title", "\u5360\ufffd?????????????????????????????????????????????????\u5360\uc3d9\uc619("+gl_num+"):"+searchkeyword);
				}
				intent.putExtra("toption","allplay");
				intent.putExtra("searchkeyword", searchkeyword);

				startActivity(intent);

			}

		});

		Button gongyu = (Button) v.findViewById(R.id.gongyu);
		// Opens NoticeList with fixed extras; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
		// NoticeList in the task instead of stacking a new one.
		gongyu.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),NoticeList.class);
				intent.putExtra("uid", "230");
				intent.putExtra("title", "?\u5360\uc3d9\uc619\u5360\ufffd????????????????????????????????????????????????");
				intent.putExtra("searchkeyword", "");
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}

		});

		// list and adapter_item are assigned inside loadPage, so loadPage must run above before
		// these listeners are attached.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.item_subject);
				ImageView damgi = (ImageView) view.findViewById(R.id.damgi);
				ImageView damgi_on = (ImageView) view.findViewById(R.id.damgi_on);
				DamgiClick = "no";
				Items item = arrayItem.get(position);


				// The icon listeners are attached only when a row is tapped, so a row's icons
				// respond only after that row has been tapped once; each binds the Items at the
				// tapped position.
				damgi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						damgi.setVisibility(View.GONE);
						damgi_on.setVisibility(View.VISIBLE);

						DamgiClick = "no";
						// The six DeveloperKey lists are parallel and share one index per entry,
						// so a uid is appended to all six only when it isn't already present,
						// keeping them the same length.
						for (int i = 0; i < DeveloperKey.ArrDamgi_Uid.size(); i++) {
							if(item.uid.equals(DeveloperKey.ArrDamgi_Uid.get(i))){
								DamgiClick = "yes";
							}
						}

						if (DamgiClick.equals("no")) {
							DeveloperKey.ArrDamgi_playid.add(item.url);
							DeveloperKey.ArrDamgi_Uid.add(item.uid);
							DeveloperKey.ArrDamgi_img.add(item.file_01);
							DeveloperKey.ArrDamgi_subject.add(item.nm);
							DeveloperKey.ArrDamgi_time.add(item.str1);
							DeveloperKey.ArrDamgi_cate.add(item.cate_top_msg);
						}

						View customView = getSupportActionBar().getCustomView();
						TextView damgi_count = (TextView) customView.findViewById(R.id.damgi_count);
						damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
					}
				});

				damgi_on.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						damgi.setVisibility(View.VISIBLE);
						damgi_on.setVisibility(View.GONE);
						// Walking backward removes every entry with this uid from all six lists at
						// the same index without skipping entries that shift down after a removal.
						for (int i = DeveloperKey.ArrDamgi_Uid.size() - 1; i >= 0; i--) {
							if(item.uid.equals(DeveloperKey.ArrDamgi_Uid.get(i))){
								DamgiClick = "yes";

								DeveloperKey.ArrDamgi_playid.remove(i);
								DeveloperKey.ArrDamgi_Uid.remove(i);
								DeveloperKey.ArrDamgi_img.remove(i);
								DeveloperKey.ArrDamgi_subject.remove(i);
								DeveloperKey.ArrDamgi_time.remove(i);
								DeveloperKey.ArrDamgi_cate.remove(i);

							}
						}
						View customView = getSupportActionBar().getCustomView();
						TextView damgi_count = (TextView) customView.findViewById(R.id.damgi_count);
						damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
					}
				});

            }
        });

		// btnListener is null when loadPage first ran, so it is set here on the current adapter;
		// later loadPage calls pass this stored listener to each new adapter.
		adapter_item.setOnButtonClickListener(btnListener = new ItemAdapter_detail.onButtonClickListener() {
			@Override
			public void onButton3Click(Items item, View view, int position) {

				// Toggles the item in the local history table
				ImageView history_item = (ImageView) view.findViewById(R.id.history_item);
				// Looks up the item's uid in item_history; a found row is deleted, otherwise a row
				// is inserted with six of the item's fields, so each tap flips the saved state.
				helper = new MySQLiteOpenHelper(ItemList.this, "person.db", null, 1);
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				String sql = "select * from item_history " + "where Uid = ?;";
				Cursor cursor = db.rawQuery(sql, new String[] { item.uid });

				String item_history_Uid = "";
				// Column index 1 is read from the matched row; an empty result leaves
				// item_history_Uid blank, which selects the insert branch.
				if (cursor.moveToFirst()) {
					item_history_Uid = cursor.getString(1);
				}

				cursor.close();

				if (!item_history_Uid.equals("")) {

					Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_off);
					String sql2 = "delete from item_history " + "where Uid = ?;";
					db.execSQL(sql2, new Object[] { item.uid });

					// In the history view a removed entry also leaves the list, so the row
					// disappears right away; elsewhere the row stays and only its icon changes.
					if(toption.equals("history")){
						arrayItem.remove(position);
						adapter_item.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 \u7570\ubdc2\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();

					history_item.setImageResource(R.drawable.saveicon_on);
					values.put("Uid", item.uid);
					values.put("img", item.file_01);
					values.put("subject", item.nm);
					values.put("time", item.str1);
					values.put("cate", item.cate_top_msg);
					values.put("playid", item.url);
					db.insert("item_history", null, values);
				}
				helper.close();
			}
			@Override
			public void onButton1Click(Items item, View view, int position) {
				new BskCatePop().show(getFragmentManager(),"datePicker");
			}
			@Override
			public void onButton4Click(Items item, View view, int position) {

				// A list_uid of "0" means the row has no parent list to open, so only a toast is
				// shown.
				if(item.list_uid.equals("0")){
					Toast.makeText(view.getContext(), "\u8adb\u2479\ub11a \uf9cd\u317c\ubb36?\u5360\uc3d9\uc619\u8e42\ub310\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619.", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(view.getContext(), ItemList.class);
					intent.putExtra("uid", item.list_uid);
					intent.putExtra("title", item.bang_nm);
					intent.putExtra("ItemNum", "");
					intent.putExtra("searchkeyword", "");
					intent.putExtra("toption", "");
					startActivity(intent);

					// When this screen was opened without a list uid it stays on the back stack
					// under the new one; otherwise it closes.
					if (!uid.equals("")) {
						finish();
					}
				}


			}
			@Override
			public void onButton2Click(Items item, View view, int position) {
				Log.e("torrent", "DeveloperKey.uid=" + DeveloperKey.uid);
				Log.e("torrent", "DeveloperKey.item_nm=" + DeveloperKey.item_nm);

				// This dialog is dismissed in StreamCheck.onPostExecute once the request
				// finishes.
				dialog = ProgressDialog.show(ItemList.this, "", DeveloperKey.msg_02, true);
				dialog.show();

				new StreamCheck().execute();


			}
		});
		
	}
	/**
	 * Prints the trace of the throwable and then of each cause in turn into one string, so an
	 * exception with one cause yields two printed traces.
	 */
	private String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		while (throwable != null) {
			throwable.printStackTrace(printWriter);
			throwable = throwable.getCause();
		}
		String result = writer.toString();
		printWriter.close();
		return result;
	}
	

	/**
	 * Each call builds a fresh list and adapter, so moving to another page replaces the rows
	 * instead of appending to them. The dialog pd is dismissed in LoadPageTask.onPostExecute.
	 */
	protected void loadPage(final int page) {
		pd = ProgressDialog.show(ItemList.this, "", DeveloperKey.msg_01);
		pd.show();
	    
		// A new list and adapter per call mean rows from the previous page are dropped rather than
		// kept.
		arrayItem = new ArrayList<Items>();
		list = (ListView) findViewById(R.id.mListView);
		adapter_item = new ItemAdapter_detail(this, R.layout.listitem_detail, arrayItem);
		// On the first call btnListener is still null; onCreate sets it on this adapter
		// afterwards.
		adapter_item.setOnButtonClickListener(btnListener);
		list.setAdapter(adapter_item);

		new LoadPageTask(page, psize).execute();
	}
	
	// initial operation
	private class LoadPageTask extends AsyncTask<String, Void, String> {
		/**
		 * from carries the page number handed to uploadData; to receives psize.
		 */
		int from = 0;
		int to = 0;
		
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		
		LoadPageTask( int from, int to ) {
			this.from = from;
			this.to = to;
		}

	    /**
	     * The request runs here off the UI thread; the returned string is ignored, since
	     * onPostExecute reads the shared resultof.
	     */
	    protected String doInBackground(String... values) {
	    	uploadData(from);
	    	return "Executed";
	    }

	    @Override
	    protected void onPreExecute() {

	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	// resultof is one field shared by every request in this class; uploadData resets it to
	    	// null first, so a failed list request reads null here.
	    	if(resultof == null) {
	    		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}else {
				try {
					// Expects an object with a "data" array plus "num" and "totalpage" strings; a
					// missing key throws JSONException, which skips the rest of the parse,
					// including the adapter refresh.
					jsonObj = new JSONObject(resultof);

					jsonArray = jsonObj.getJSONArray("data");
					gl_num = jsonObj.getString("num");
					gl_totalpage = jsonObj.getString("totalpage");
					
					// Page buttons are only built for the first response
					if(first_chk == "Y") {
						// totalpage must parse as an integer; for "4" this makes four buttons
						// labelled 1 to 4.
						makePageButtons(cur_page, Integer.parseInt(gl_totalpage));
						first_chk = "N";
					}

					if (gl_num != "0") {
						Log.e("torrent", "sdfsdf="+jsonArray.length());

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject c = jsonArray.getJSONObject(i);

							// The header history icon is set once per row, so the last row's
							// msg_01 decides whether it ends on or off.
							if (c.getString("msg_01").equals("")) {
								history_item.setImageResource(R.drawable.saveicon_off);
							} else {
								history_item.setImageResource(R.drawable.saveicon_on);
							}

							// getString throws for any absent key, so every element must carry all
							// twenty fields for its row to be added.
							item = new Items(c.getString("uid"),
									c.getString("list_uid"),
									c.getString("nm"),
									c.getString("bang_nm"),
									c.getString("onair"),
									c.getString("cate_uid"),
									c.getString("cate_nm"),
									c.getString("write_wdate"),
									c.getString("bsk_nm"),
									c.getString("bsk_img"),
									c.getString("file_01"),
									c.getString("wdate"),
									c.getString("wdate_msg"),
									c.getString("msg_01"),
									c.getString("msg_02"),
									c.getString("msg_03"),
									c.getString("msg_04"),
									c.getString("bsk_uid"),
									c.getString("link_cnt"),
									c.getString("torrent_cnt")
							);

							arrayItem.add(item);
						}
					}

					adapter_item.notifyDataSetChanged();

					if(!searchkeyword.equals("")){
						// Replaces the onCreate search title, which was built before gl_num had a
						// value.
						topf.setText(Html.fromHtml(title+"("+gl_num + "):"+searchkeyword));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

	    	pd.dismiss();
            // Highlights the button for cur_page and resets the rest. btns is null until makePageButtons
            // has run, which happens only after a parsed response.
            for(int i=0;i<noOfBtns;i++){
                // With cur_page 3 and four buttons, btns[2] turns red and indices 0, 1 and 3 turn
                // black.
                if(i==cur_page-1){
                    btns[cur_page-1].setBackgroundResource(R.drawable.red_btn);
                }
                else{
                    btns[i].setBackgroundResource(R.drawable.black_btn);
                }
            }   
	    	// end of the operation
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
 	    }
	}

	/**
	 * Adds numofpage buttons to btnLay; curPage is not read. Each click loads the page matching
	 * its label.
	 */
	private void makePageButtons(final int curPage, int numofpage) {		
		// Initializing buttons
        noOfBtns = numofpage;
        LinearLayout btnLay = (LinearLayout)findViewById(R.id.btnLay);
        btns = new Button[noOfBtns]; 
    	
        for(int i=0;i<noOfBtns;i++){
            btns[i] = new Button(this);
            btns[i].setBackgroundResource(R.drawable.black_btn);
            btns[i].setTextAppearance(this, R.style.ButtonText);
            btns[i].setText("" + (i + 1));

            // Font size, width and height come from DeveloperKey values in dp and are converted to
            // pixels for this display.
            btns[i].setTextSize((int) convertDpPixel(DeveloperKey.paging_font));
  
            // button width(DP)
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		(int) convertDpPixel(DeveloperKey.paging_width), 
            		(int) convertDpPixel(DeveloperKey.paging_height));
            
            // Setting Margin
            params.setMargins((int) convertDpPixel(5), (int) convertDpPixel(5), 
            		(int) convertDpPixel(0), (int) convertDpPixel(4));
            
            btnLay.addView(btns[i], params);

            final int ind = i;
            
            btns[i].setOnClickListener(new View.OnClickListener() {
        	    @Override
        	    public void onClick(View v) {
        	    	// cur_page must be set before loadPage, because uploadData builds the URL from
        	    	// the field rather than from the page argument.
        	    	cur_page = ind + 1;
        	    	
        	    	loadPage(ind + 1);
        	    	

        	    }
        	});
        }
	}
	// ********************************************** 디피화면 픽셀로 변환 *************************************
	private float convertDpPixel(int dp){
	    // applyDimension multiplies dp by the display density, so 5 dp on a 2.0 density screen
	    // gives 10 pixels.
	    Resources resources = getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	public void aed_callback() {
		finish();
	}
	/**
	 * Posts an empty multipart body to the given URL and, on HTTP 200, stores the response text in
	 * resultof. Unlike uploadData it does not clear resultof first, so on any other status or an
	 * IOException callers read whatever value it last held.
	 */
	private void uploadDataNotice(String id) {
		// open a URL connection to the Servlet

		String Tag = "LOG";
		URL url;
		try {
			url = new URL(id);
			
		    HttpURLConnection conn =(HttpURLConnection) url.openConnection();
		    conn.setDoOutput(true);
		    conn.setDoInput(true);
		    conn.setUseCaches(false);
		    conn.setRequestMethod("POST");
		    conn.setRequestProperty("Connection", "Keep-Alive");
		    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "===================================");

		    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		       
		    dos.writeBytes("--" + "==================================" + "--\r\n");
		    dos.writeBytes("\r\n");
		    
		    // getResponseCode completes the request and waits for the server's status line.
		    int responseStatus = conn.getResponseCode();
		    
		    if (responseStatus == HttpURLConnection.HTTP_OK)
		    {
		        InputStream in = conn.getInputStream();
		        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		        int nRead;
		        byte[] data = new byte[1024];
		        while ((nRead = in.read(data, 0, data.length)) != -1) {
		            byteArrayOutputStream.write(data, 0, nRead);
		        }
		        byte[] result = byteArrayOutputStream.toByteArray();
		        byteArrayOutputStream.close(); in.close();
		        Log.e("LOG2", new String(result));
		        resultof = new String(result);
		    }
		    else {
		        Log.e(Tag, String.format("Received the response code %d from the URL %s", responseStatus, url));
		    }   
		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}
	private void uploadData(int page) {
		resultof = null;
		// open a URL connection to the Servlet
		String Tag = "LOG";

		URL url;
		HttpURLConnection conn = null;
		try {


			// For cur_page 3 and keyword "a b" the query ends with "&pagesize=20&page=3&list_uid="
			// plus the encoded uid and "&s_word=a+b"; URLEncoder turns spaces into "+".
			url = new URL(DeveloperKey.FORM_TARGET_URL_ItemList + "&reg_id=" + DeveloperKey.reg_id+ "&pagesize=20&page="+cur_page+"&list_uid="+ URLEncoder.encode(uid, "UTF-8")+"&s_word="+ URLEncoder.encode(searchkeyword, "UTF-8"));
			Log.e("torrent", DeveloperKey.FORM_TARGET_URL_ItemList + "&page="+cur_page+"&list_uid="+ URLEncoder.encode(uid, "UTF-8")+"&s_word="+ URLEncoder.encode(searchkeyword, "UTF-8"));

			conn =(HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "===================================");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes("--" + "==================================" + "--\r\n");
			dos.writeBytes("\r\n");
			dos.close();

			int responseStatus = conn.getResponseCode();

			if (responseStatus == HttpURLConnection.HTTP_OK)
			{
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				int nRead;
				byte[] data = new byte[1024];
				while ((nRead = in.read(data, 0, data.length)) != -1) {
					byteArrayOutputStream.write(data, 0, nRead);
				}
				byte[] result = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close(); in.close();
				Log.e("LOG2", new String(result));
				resultof = new String(result);
			}
			else {
				Log.e(Tag, String.format("Received the response code %d from the URL %s", responseStatus, url));
			}
		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the connection is released whatever the
			// outcome.
			if (conn != null) conn.disconnect();
		}
	}


	/**
	 * Posts the category popup request for DeveloperKey.uid; onPostExecute only dismisses the
	 * dialog shown in onButton2Click and does not read the response.
	 */
	private class StreamCheck extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected Void doInBackground(Void... values) {
			uploadDataNotice(DeveloperKey.FORM_TARGET_URL_cate_pop+DeveloperKey.uid+"&pagesize=50");

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.e("torrent", "?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619\uf9e1\u247a\ubefc\u5360\ufffd???????????????????????????????????????????????3?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");
			dialog.dismiss();
		}
	}
	/**
	 * Sends an add or remove request for one item uid and sets the passed icon from the server's
	 * reply.
	 */
	private class addhistory extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		String oo = "";
		String itemUid = "";

		ImageView history_item;

		addhistory(String oo, String itemUid,ImageView history_item) {
			this.oo = oo;
			this.itemUid = itemUid;

			this.history_item = history_item;
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}
		protected Void doInBackground(Void... values) {

			// oo and itemUid are appended to the URL as given, without encoding.
			uploadDataNotice(DeveloperKey.ServerUrl + "/app/android/json/addhistory.php?oo=" + oo + "&itemUid=" + itemUid + "&reg_id=" + DeveloperKey.reg_id);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			try {
				// Parses the shared resultof; an "oo" of "add" turns the icon on with msg_19, any
				// other value turns it off with msg_18.
				jsonObj = new JSONObject(resultof);

				if (jsonObj.getString("oo").equals("add")) {
					Toast.makeText(getApplication(), DeveloperKey.msg_19, Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_on);

				} else {
					Toast.makeText(getApplication(), DeveloperKey.msg_18, Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_off);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refetches the page held in cur_page; uploadData ignores its argument, and this task's
	 * onPostExecute does nothing with the result.
	 */
	private class sendingpost33333 extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected Void doInBackground(Void... values) {

			uploadData(0);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
	    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outState);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void aed2_callback(){}
	
	@Override
	public void onStart() {

		TextView damgi_count = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.damgi_count);
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onStart();
	}

	@Override
	public void onDestroy() {

		// Restores the earlier handler only if this screen's handler is still the default, so one
		// installed later by another screen is not overwritten.
		if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
			Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
		}
		// pd can still be showing if the screen closes while a page load is running.
		if (pd != null && pd.isShowing()) pd.dismiss();
		// Restarts the intro screen when the app process is no longer listed as running
		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();

		String RunningYN = "N";
		// Marks the app as running when any process name equals DeveloperKey.packageName.
		for (int i = 0; i < processInfo.size(); i++) {
			if (processInfo.get(i).processName.equals(DeveloperKey.packageName)) {
				RunningYN = "Y";
			}
		}

		// When running, only the AdMob view is released; otherwise IntroActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP.
		if(RunningYN.equals("Y")){
			Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");
			if (mAdView != null) {
				mAdView.destroy();
			}


		} else {
			Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");

			Intent intent = new Intent(ItemList.this, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

		super.onDestroy();
	}

	@Override
	public void onResume() {

		// The shared selection lists can change while this screen is in the background, for
		// example from another ItemList opened through onButton4Click, so the count is read again.
		TextView damgi_count = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.damgi_count);
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// Finishes directly instead of calling super.onBackPressed.
		finish();
	}

	// Sends the user back to the intro screen on any uncaught exception
	class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {

		/**
		 * Starts IntroActivity, then forwards the exception to the handler saved in onCreate so
		 * its normal handling still runs.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			Log.e("torrent", "ItemList  ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8adb\uc496\uae6e");

			Intent intent = new Intent(getApplication(), IntroActivity.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			// mUncaughtExceptionHandler is the default handler that existed when onCreate ran.
			mUncaughtExceptionHandler.uncaughtException(thread, throwable);
		}
	}
}
