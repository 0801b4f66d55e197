/*
 * Shows a paged list of items fetched as JSON from a configured URL, framed by a custom action bar
 * and ads. onCreate reads the launching extras, builds the action-bar controls and calls loadPage,
 * whose LoadPageTask runs uploadData in the background to fill the shared field resultof and then,
 * on the UI thread, parses it into arrayItem, refreshes the adapter, sets up a banner and advances
 * cur_page. Item buttons open an external player app through a custom URI or offer its store page,
 * and add or remove a row in the local item_history table. A replacement default
 * uncaught-exception handler is installed before super.onCreate and put back in onDestroy.
 */
package com.tv.eiho.ptv200729;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaverCast extends AppCompatActivity{
	private static final String TAG = "GCM";
	private Button close;
	private SlidingMenu menu;
	/**
	 * Replaced by a new list on every loadPage call; onPostExecute appends the parsed items to
	 * whichever list this field holds at that time.
	 */
	private ArrayList<Items>arrayItem = new ArrayList<Items>();
	private ItemAdapter_navercast adapter_item;
	private ListView list;
	private Items item;
	private AdView mAdView;
	private InterstitialAd interstitial;
	private String cate_uid, title, toption, bsk_uid, cate;
	private String searchkeyword = "";
	private ActionBar actionBar;
	private TextView notice, topf;
	private ImageView notice_img;
	private ProgressDialog progressDialog;
	private ProgressDialog pd;
	/**
	 * Written by uploadData on the background thread and read by onPostExecute on the UI thread;
	 * null there means no successful response body has been stored.
	 */
	private String resultof = null;
	private String ItemNum = "";
	private LinearLayout adWrapper = null;
	private String MainDownurl;
	private String MainDownAdCheck_outAll = "Y";
	private String MainDownfile_01;
	private String gl_num;
	private String gl_totalpage;
	/**
	 * Page number sent to the server; uploadData builds its URL from this field, and onPostExecute
	 * increments it after every task, so a first load requests page=1 and leaves it at 2.
	 */
	private int cur_page = 1;
	/**
	 * Passed as LoadPageTask's second constructor argument.
	 */
	private int psize = 10;
	private String AdCheck_outAll = "Y";
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	/**
	 * The handler this activity installs, kept so onDestroy can tell whether it is still the
	 * current default.
	 */
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;
	/**
	 * Both are reassigned on each third-button click and closed again at the end of that click.
	 */
	SQLiteDatabase db;
	MySQLiteOpenHelper helper;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The previous default handler is kept here, delegated to by the replacement below and
		// reinstated in onDestroy.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication());
		super.onCreate(savedInstanceState);
		Intent intt = getIntent();
		// getExtras() must be non-null here, so every launch has to carry extras; the reload
		// button passes empty strings for all six keys to meet this.
		cate_uid = intt.getExtras().getString("cate_uid");
		title = intt.getExtras().getString("title");
		searchkeyword = intt.getExtras().getString("searchkeyword");
		toption = intt.getExtras().getString("toption");
		bsk_uid = intt.getExtras().getString("bsk_uid");
		cate = intt.getExtras().getString("cate");
		final androidx.appcompat.app.ActionBar bar = getSupportActionBar();
		// The custom layout replaces the title; every later lookup of the count, title and buttons
		// goes through getCustomView on this bar.
		bar.setCustomView(R.layout.abs_layout);
		bar.setIcon(R.drawable.transicon);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayHomeAsUpEnabled(false);
		setContentView(R.layout.activity_main);
		cur_page = 1;
		list = (ListView) findViewById(R.id.mListView);
		adapter_item = new ItemAdapter_navercast(this, R.layout.listitem_navercast, arrayItem);
		list.setAdapter(adapter_item);
		// loadPage swaps in a fresh list and adapter, so the button listener set further down
		// attaches to the adapter loadPage created, not the one built just above.
		loadPage(cur_page);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
		AdRequest adRequestMain = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestMain);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				String ADidMainC = DeveloperKey.ADKeyMainChk;
				Log.e("torrent","?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8e30\uafa9\ud2e6?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619=" + ADidMainC);
				// The interstitial is shown as soon as it loads, unless displayInterstitial's
				// reward flag blocks it.
				displayInterstitial();
			}
			
			@Override
			public void onAdClosed() {
				Log.e("torrent","\u613f\ubb0e\ud02cf?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619d");
			}
		});
		DeveloperKey.SelfAdChk.equals("Y");
		final View custom = getSupportActionBar().getCustomView();
		((TextView) custom.findViewById(R.id.damgi_count)).setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		topf = (TextView) custom.findViewById(R.id.top_title);
		topf.setText(DeveloperKey.msg_03);
		Button damgilist = (Button) custom.findViewById(R.id.damgilist);
		ImageView damgi_view = (ImageView) custom.findViewById(R.id.icon_number_round);
		damgi_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Opens Allplay with uid "0" and toption "damgi" only when ArrDamgi_Uid has
				// entries; an empty list gets a toast instead.
				if(DeveloperKey.ArrDamgi_Uid.size() > 0){
					Intent intent = new Intent(getApplication(), Allplay.class);
					intent.putExtra("uid","0");
					intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
					intent.putExtra("toption","damgi");
					intent.putExtra("searchkeyword","");
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(),"?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same behavior as the round icon above, wired to the button in the custom view.
		damgilist.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				if(DeveloperKey.ArrDamgi_Uid.size() > 0){
					Intent intent = new Intent(getApplication(), Allplay.class);
					intent.putExtra("uid","0");
					intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
					intent.putExtra("toption","damgi");
					intent.putExtra("searchkeyword","");
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(),"?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619",Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView icon = (ImageView) custom.findViewById(R.id.drawerbtn);
		icon.setImageResource(R.drawable.awwor);
		icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The back-arrow icon closes this screen, like onBackPressed.
				finish();
			}
		});
		Button gongyu = (Button) custom.findViewById(R.id.gongyu);
		gongyu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Opens NoticeList for uid "230"; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
				// instance in the task and clears what lies above it.
				Intent intent = new Intent(getApplication(), NoticeList.class);
				intent.putExtra("uid","230");
				intent.putExtra("title","?\u5360\uc3d9\uc619\u5360\ufffd??????????????????????????????????????????????");
				intent.putExtra("searchkeyword","");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		Button searchbtn = (Button) custom.findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows SearchPopup through the framework fragment manager with the tag
				// "datePicker".
				new SearchPopup().show(getFragmentManager(), "datePicker");
			}
		});
		ImageView reload = (ImageView) custom.findViewById(R.id.reload);
		reload.setVisibility(View.VISIBLE);
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("torrent","?\u5360\uc3d9\uc619\u6fe1\uc493\ud02c\u5360\ufffd??????????????????????????????????????????????");
				// Reloading starts a fresh instance with blank extras and finishes this one, so
				// onCreate runs again and loading restarts at page 1.
				Intent intent = new Intent(NaverCast.this, NaverCast.class);
				intent.putExtra("cate_uid","");
				intent.putExtra("title","");
				intent.putExtra("bsk_uid","");
				intent.putExtra("cate","");
				intent.putExtra("searchkeyword","");
				intent.putExtra("toption","");
				NaverCast.this.startActivity(intent);
				NaverCast.this.finish();
			}
		});
		adapter_item.setOnButtonClickListener(new ItemAdapter_navercast.onButtonClickListener() {
			@Override
			public void onButton1Click(Items data, View v,int num_index) { }
			
			@Override
			public void onButton2Click(Items data, View v,int num_index) {
				Log.e("torrent","aksw="+DeveloperKey.naver_key);
				// When the player app is present, it is opened through its custom URI, built only
				// from DeveloperKey.naver_key and fixed parameters.
				if(isAppInstalled("com.nhn.android.naverplayer")) {
					Intent playintent = new Intent(Intent.ACTION_VIEW);
					playintent.setData(Uri.parse("naverplayer://vng_play?minAppVersion=1580&channelId="+DeveloperKey.naver_key+"&uuid=B6O5YMJNLUEFQ&qualityId=720"));
					startActivity(playintent);
					
				} else {
					Log.e("torrent","DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
					new AlertDialog.Builder(v.getContext())
							.setTitle(DeveloperKey.msg_20)
							.setMessage(DeveloperKey.msg_21).setIcon(android.R.drawable.ic_menu_save)
							
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Every torrentchknum-th confirmation tries the interstitial.
									DeveloperKey.torrentchknumindex++;
									Log.e("torrent","DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
									// Example: with torrentchknum 3, the index goes 1, 2, 3 and
									// the third confirmation tries the interstitial; a
									// torrentchknum of 0 makes this modulo throw
									// ArithmeticException.
									if(DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0){
										Log.e("torrent"," ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
										displayInterstitial();
									}
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.naverplayer"));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// setPackage limits the intent to the com.android.vending app;
									// if that app is absent, startActivity throws
									// ActivityNotFoundException.
									intent.setPackage("com.android.vending");
									startActivity(intent);
									dialog.dismiss();
								}
							})
							
							.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
				}
			}
			
			@Override
			public void onButton3Click(Items data, View v,int num_index) {
				ImageView history_item = (ImageView) v.findViewById(R.id.history_item);
				// A new helper and writable database are opened on every click and closed once the
				// toggle is done.
				helper = new MySQLiteOpenHelper(NaverCast.this, "person.db", null, 1);
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				String sql = "select * from item_history where "+"Uid"+" = ?;";
				// Looks up the clicked item's uid; a non-empty second column in the first row
				// counts as already saved.
				Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(data.uid)});
				String outchkdel = "";
				if (cursor.moveToFirst()) {
					outchkdel = cursor.getString(1);
				}
				cursor.close();
				// Toggles the saved state: a saved item is deleted and its icon set off, otherwise
				// the six fields below are inserted and the icon set on.
				if (!outchkdel.equals("")) {
					Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619",
							Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_off);
					String delete = "delete from item_history where "+"Uid"+" = ?;";
					db.execSQL(delete, new Object[]{data.uid});
				} else {
					Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 \u7570\ubdc2\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619",
							Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_on);
					cv.put("Uid", data.uid);
					cv.put("img", data.file_01);
					cv.put("subject", data.nm);
					cv.put("time", data.str1);
					cv.put("cate", data.cate_top_msg);
					cv.put("playid", data.url);
					db.insert("item_history", null, cv);
				}
				helper.close();
			}
			
			@Override
			public void onButton4Click(Items data, View v,int num_index) {}
		});
		// Deep-link entry: a data URI with a uid query parameter forwards straight to ItemList,
		// passing nm as the title, which may be null if the parameter is missing.
		Uri uri = getIntent().getData();
		if(uri!=null) {
			String uid = uri.getQueryParameter("uid");
			String nm = uri.getQueryParameter("nm");
			if(uid != null){
				Intent intent = new Intent(getApplication(), ItemList.class);
				intent.putExtra("uid", uid);
				intent.putExtra("title", nm);
				intent.putExtra("searchkeyword","");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * turned into false.
	 */
	boolean isAppInstalled(String packageName) {
		PackageManager pm = getApplication().getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	
	
	/**
	 * 메인 데이터 로딩
	 */
	protected void loadPage(int page) {
		// The progress dialog is dismissed in onPostExecute on each branch: no response, parsed
		// data and JSONException.
		pd = ProgressDialog.show(this, "", DeveloperKey.msg_01);
		pd.show();
		// A new list and adapter on each load discard the previous rows before the task adds the
		// new page.
		arrayItem = new ArrayList<Items>();
		list = (ListView) findViewById(R.id.mListView);
		adapter_item = new ItemAdapter_navercast(this, R.layout.listitem_navercast, arrayItem);
		list.setAdapter(adapter_item);
		new LoadPageTask(page, psize).execute();
	}
	
	
	/**
	 * Sends a POST whose multipart body holds only the closing boundary, then on HTTP 200 stores
	 * the whole response body as a String in resultof.
	 */
	private void uploadDataNotice(String FORM_TARGET_URL) {
		try {
			URL url = new URL(FORM_TARGET_URL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--==================================--\r\n");
			dos.writeBytes("\r\n");
			int responseCode = conn.getResponseCode();
			// Any non-200 status returns without touching resultof.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
				return;
			}
			
			InputStream is = conn.getInputStream();
			
			int nRead;
			byte[] data = new byte[1024];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1, so a body of any length is
			// collected before it is converted.
			while ((nRead = is.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			byte[] byteArray = buffer.toByteArray();
			buffer.close();
			is.close();
			Log.e("LOG2", new String(byteArray));
			resultof = new String(byteArray);
			
		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Runs on the AsyncTask background thread; the request goes to FORM_TARGET_URL_navercast plus
	 * "&page=" and cur_page, so that base URL must already contain a query string, e.g. cur_page 2
	 * appends "&page=2".
	 */
	private void uploadData(int page) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(DeveloperKey.FORM_TARGET_URL_navercast +"&page="+cur_page);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--==================================--\r\n");
			dos.writeBytes("\r\n");
			dos.close();
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
				return;
			}
			
			InputStream is = conn.getInputStream();
			
			int nRead;
			byte[] data = new byte[1024];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((nRead = is.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			byte[] byteArray = buffer.toByteArray();
			buffer.close();
			is.close();
			Log.e("LOG2", new String(byteArray));
			// new String uses the platform default charset, which is UTF-8 on Android.
			resultof = new String(byteArray);
		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		} finally {
			// Runs on each path, including the early return for a non-200 status and the caught
			// exceptions.
			if (conn != null) conn.disconnect();
		}
	}
	
	
	/**
	 * Prints th and then each cause in its chain into one StringWriter and returns the combined
	 * text.
	 */
	private String getStackTrace(Throwable th) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = th;
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();
		printWriter.close();
		return stacktraceAsString;
	}
	
	/**
	 * The intro screen is brought to the front, and the crash then goes on to the saved previous
	 * handler.
	 */
	class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
		// 예외가 처리되지 않은 스레드가 오면 아래의 함수를 호출한다.
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.e("torrent","  ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8adb\uc496\uae6e");
			Intent intent = new Intent(getApplication(), IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// After the intro screen is started, the crash is passed on so the saved handler's
			// default behavior still runs.
			mUncaughtExceptionHandler.uncaughtException(t, e);
		}
	}
	/**
	 * Fetches one page off the UI thread and parses it on the UI thread; the network result
	 * travels through the activity field resultof, not through the task's return value.
	 */
	private class LoadPageTask extends AsyncTask<String, Void, String> {
		int from = 0;
		int to = 0;
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		
		LoadPageTask(int from, int to) {
			this.from = from;
			this.to = to;
		}
		
		@Override
		protected String doInBackground(String... m) {
			// The return value is ignored by onPostExecute, which checks resultof instead.
			uploadData(from);
			return "Executed";
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result only shows the msg_10 toast; the list stays empty and cur_page is
			// still incremented below.
			if (resultof == null) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), DeveloperKey.msg_10, Toast.LENGTH_SHORT).show();
				
			} else {
				try {
					Log.e("resultof",resultof);
					// Expects an object with a "data" array and "num" and "totalpage" values; a
					// missing key throws JSONException, which is caught below with the dialog
					// dismissed and no rows added.
					JSONObject jsonObj = new JSONObject(resultof);
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					gl_num = jsonObj.getString("num");
					gl_totalpage = jsonObj.getString("totalpage");
					// A zero count skips the loop.
					if(!gl_num.equals("0")) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							item = new Items(obj.getString("nm"), obj.getString("img"), obj.getString("air"), obj.getString("key"), obj.getString("lanking"), obj.getString("vi"));
							arrayItem.add(item);
						}
					}

					adapter_item.notifyDataSetChanged();
					// With SelfAdChk "Y" the own banner image is loaded from SelfAdBImg, opens
					// SelfAdUrl on click, and the AdView is hidden; otherwise the AdView loads a
					// regular request.
					if(DeveloperKey.SelfAdChk.equals("Y")){
						final ImageView imgAd = (ImageView) findViewById(R.id.banerimg);
						imgAd.setVisibility(View.VISIBLE);
						String imgurl = DeveloperKey.SelfAdBImg;
						ImageLoader imgloader = new ImageLoader(getApplication());
						imgloader.DisplayImage(imgurl,imgAd);
						imgAd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
								startActivity(intent);
							}
						});
						mAdView = (AdView) findViewById(R.id.adView);
						mAdView.setVisibility(View.GONE);
					}else {
						mAdView = (AdView) findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						mAdView.loadAd(adRequest);
					}
					
					pd.dismiss();
				} catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				}
			}
			// Runs after both branches, so cur_page advances whether or not the page loaded.
			cur_page++;
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
	
	
	/**
	 * Shows the interstitial only if it has finished loading and rewardYN is not "Y"; otherwise
	 * the call does nothing and nothing is queued for later.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded() && !DeveloperKey.rewardYN.equals("Y")) {
			interstitial.show();
		}
	}
	public void aed_callback() {
		finish();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a fixed key-value pair before delegating, so the saved bundle always holds at least
		// one entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		// The old handler is restored only while this activity's handler is still the default, so
		// a handler installed later by other code is left in place.
		if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
			Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
		}
		// mAdView is set only in onPostExecute after a successful parse, so it is still null if no
		// page ever loaded.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of calling the default back handling.
		finish();
	}
	@Override
	public void onStart() {
		// Refreshes the saved-item count so a change made while this screen was covered shows when
		// it becomes visible again.
		View custom = getSupportActionBar().getCustomView();
		TextView damgi_count = (TextView) custom.findViewById(R.id.damgi_count);
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onStart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	public void aed2_callback() {
	}
	@Override
	public void onResume() {
		// Repeats the count refresh from onStart so it also shows when the activity resumes
		// without restarting.
		View custom = getSupportActionBar().getCustomView();
		TextView damgi_count = (TextView) custom.findViewById(R.id.damgi_count);
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onResume();
	}
}
