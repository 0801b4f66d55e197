/*
 * Shows a list of search or category results fetched as JSON from a server, with banner and
 * interstitial ads, and sends a tap on each row to a video screen, an external player, a torrent
 * client or another list. onCreate reads the intent extras, sets up the action bar and ads, builds
 * the adapter and calls loadPage. loadPage starts LoadPageTask, whose background step calls
 * uploadData; uploadData stores the raw response in the shared resultof field, and onPostExecute
 * parses that field into arrayItem and refreshes the adapter. The page requested comes from the
 * cur_page field, so cur_page must be set before loadPage. Row taps arrive through the adapter's
 * button listener, and link rows that need server data run StreamCheck before ItemLinkList opens.
 */
package com.tv.eiho.ptv200729;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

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

public class SearchList extends AppCompatActivity {
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

	/**
	 * gl_num and gl_totalpage hold the num and totalpage strings of the last parsed response.
	 * gl_num stays null until the first successful parse.
	 */
	private String MainDownfile_01, MainDownurl, gl_num, gl_totalpage, title, uid,
			toption;
	/**
	 * Both values are replaced in onCreate by intent extras. An empty searchkeyword selects a
	 * header based on the title instead of the keyword.
	 */
	private String searchkeyword = "", ItemNum = "";
	private ImageView noItems;
	private ListView list;
	/**
	 * arrayItem is the list the adapter displays. loadPage replaces the list and the adapter
	 * together, so rows appended by LoadPageTask go into the list that the current adapter holds.
	 */
	private ArrayList<Items> arrayItem = new ArrayList<Items>();
	private ItemAdapter_search adapter_item; // 어댑터 변수를 만든다.
	private Items item;
	/**
	 * pd is shown by loadPage and dismissed by LoadPageTask. dialog is shown before StreamCheck
	 * starts and is dismissed by it.
	 */
	private ProgressDialog  progressDialog, pd, dialog;
	SQLiteDatabase db;
	MySQLiteOpenHelper helper;

	/**
	 * noOfBtns stays 0 and btns stays null until makePageButtons runs. cur_page is 1-based and is
	 * read directly by uploadData.
	 */
	private int noOfBtns, psize = 10, cur_page = 1;
	private Button[] btns;
	/**
	 * resultof carries the raw response body from the background request to the main-thread
	 * parser. Null means no HTTP 200 body was received.
	 */
	private String resultof = null;
	private InterstitialAd interstitial;
	private ActionBar actionBar;
	private TextView topf;

	private AdView mAdView;
	private String DamgiClick = "no";
	private int delete_int = 0;
	private String sum_uid = "", MainDownAdCheck_outAll = "Y", first_chk="Y";

	/**
	 * searchkeyword, toption and ItemNum are each dereferenced with equals and uid with equals
	 * later, so an intent missing one of these extras makes the code throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		uid = intent.getExtras().getString("uid");
		title = intent.getExtras().getString("title");
		ItemNum = intent.getExtras().getString("ItemNum");
		searchkeyword = intent.getExtras().getString("searchkeyword");
		toption = intent.getExtras().getString("toption");

		androidx.appcompat.app.ActionBar bar = getSupportActionBar();
		bar.setCustomView(R.layout.abs_layout);
		bar.setIcon(R.drawable.transicon);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayHomeAsUpEnabled(false);
		setContentView(R.layout.activity_main);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
		AdRequest adRequested = new AdRequest.Builder().build();
		interstitial.loadAd(adRequested);

		View v1 = getSupportActionBar().getCustomView();
		topf = (TextView) v1.findViewById(R.id.top_title);
		// A non-empty keyword shows the keyword, and LoadPageTask later rewrites this text with
		// the result count. History mode or an empty ItemNum shows the title as HTML. Otherwise
		// the item number is appended, e.g. title Drama and ItemNum 3 gives Drama ep:3.
		if (!searchkeyword.equals("")) {
			topf.setText("Searching....(" + gl_num + "):" + searchkeyword);
		} else {
			if (toption.equals("history")) {
				topf.setText(Html.fromHtml(title));
			} else {
				if (ItemNum.equals("")) {
					topf.setText(Html.fromHtml(title));
				} else {
					topf.setText(Html.fromHtml(title + " ep:" + ItemNum));
				}

			}

		}
		// ADMOB START
		if(DeveloperKey.SelfAdChk.equals("Y")){
			ImageView banerimg=(ImageView) findViewById(R.id.banerimg);
			banerimg.setVisibility(View.VISIBLE);
			String imageUri = DeveloperKey.SelfAdBImg; // from Web
			new ImageLoader(getApplication()).DisplayImage(imageUri, banerimg);
			banerimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
					startActivity(browserIntent);
				}
			});
			mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);

		}else{

			mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest); // 광고로드

			View adMobView = findViewById(R.id.adMobView);
			AdView adView = new AdView(getApplication());
			// Any value other than BANNER falls back to the smart banner size.
			if (DeveloperKey.ADKeyAdSize.equals("BANNER")) {
				adView.setAdSize(AdSize.BANNER);
			} else {
				adView.setAdSize(AdSize.SMART_BANNER);
			}
			adView.setAdUnitId(DeveloperKey.ADKeyBanner);

			((LinearLayout) adMobView).addView(adView);

			AdRequest adRequest2 = new AdRequest.Builder().build();
			adView.loadAd(adRequest2);

		}

		//header icon change
		ImageView drawer_btn=(ImageView) v1.findViewById(R.id.drawerbtn);//상단메뉴버튼
		drawer_btn.setImageResource(R.drawable.awwor);
		//Dam Gi List
		TextView damgi_count=(TextView)v1.findViewById(R.id.damgi_count); //담기갯수
		// The badge shows the size of the shared basket list. onStart and onResume repeat this so
		// the count is current after the user returns from other screens.
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

		Button damgilist_btn=(Button)v1.findViewById(R.id.damgilist);//담기이미지버튼
		ImageView icon_number_round=(ImageView)v1.findViewById(R.id.icon_number_round);//.보상(혹은 ADREMOVE버튼)

		ImageView drawerbtn=(ImageView)v1.findViewById(R.id.drawerbtn);//상단메뉴버튼
		drawerbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top-left button only closes this screen.
				finish();
			}
		});

		Button searchbtn=(Button)v1.findViewById(R.id.searchbtn);//상단메뉴버튼
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchPopup().show(getFragmentManager(), "datePicker");
			}
		});


		// cur_page is reset to 1 before the first load. The adapter built here is replaced by
		// loadPage right after.
		cur_page = 1;
		arrayItem = new ArrayList<Items>();
		list = (ListView) findViewById(R.id.mListView); // 인플레이션
		adapter_item = new ItemAdapter_search(this,
				R.layout.listitem_search, arrayItem); // 어댑터를 생성한다.

		list.setAdapter(adapter_item); // 생성된 어댑터를 각 위젯에 적용 한다.
		loadPage(cur_page);

		mAdView = (AdView) findViewById(R.id.adView);

		// onButton1Click picks its branch from the row's chk value: movie, link, or any other
		// value, which is treated as a torrent magnet.
		adapter_item.setOnButtonClickListener(new ItemAdapter_search.onButtonClickListener() {
			@Override
			public void onButton1Click(final Items data, final View clickView, int position) {
				// Movie rows pass their uid and name through DeveloperKey statics, not through the
				// intent, whose extras are fixed values.
				if(data.chk.equals("movie")){
					DeveloperKey.uid=data.uid;
					DeveloperKey.item_nm=data.nm;
					Intent intent = new Intent(clickView.getContext(), ItemLinkList_M.class);
					intent.putExtra("uid","-");
					intent.putExtra("title", "-");
					intent.putExtra("ItemNum", "0");
					intent.putExtra("searchkeyword","\u81fe\ub304\ube33");
					intent.putExtra("toption","");
					startActivity(intent);
				}else if(data.chk.equals("link")){
					//링크로가기
					if(data.cate_uid.equals("6") ||data.cate_uid.equals("7")){
						// 네이버플레이어나 oerve tv 재생버튼
						if(isAppInstalled("com.nhn.android.naverplayer")){
							//Start intent or if you're in an activity you can startActivity
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							// The row name and msg_01 are URI-encoded into the external player's
							// deep link so spaces and symbols survive.
							intent2.setData(Uri.parse("naverplayer://vod_play?curVideoEncodingOptionId=480P_854_1024_128&playTime=0&isAdult=N&title="+Uri.encode(data.nm)+"&videoQualityList=(\u6028\uc88f\uc195\u5360\ufffd???????????????????????????????????????????????,"+Uri.encode(data.msg_01)+")"));
							clickView.getContext().startActivity(intent2);
							// The play counter is shared app-wide in DeveloperKey. With
							// naver_chknum 3, plays 3, 6 and 9 pass the modulo test; naver_chknum
							// must not be 0, or the modulo throws ArithmeticException.
							DeveloperKey.naver_numindex++;
							Log.e("torrent", "DeveloperKey.naver_chknum = " + DeveloperKey.naver_numindex);
							if(DeveloperKey.naver_numindex%DeveloperKey.naver_chknum==0){
								//display full ad here
								displayInterstitial();
							}

						}else{
							// Without the player app, the dialog offers to open its store page,
							// with the intent pinned to the Play Store package.
							new AlertDialog.Builder(clickView.getContext())
									.setTitle(DeveloperKey.msg_08)
									.setMessage(DeveloperKey.msg_09)
									.setIcon(android.R.drawable.ic_menu_save)
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ "com.nhn.android.naverplayer"));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setPackage("com.android.vending");
											startActivity(intent);
											dialog.dismiss();
										}
									}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
						}
					}else{
						// StreamCheck builds its URL from DeveloperKey.uid, so the uid is set
						// before the task starts.
						DeveloperKey.uid = data.uid;
						DeveloperKey.item_nm = data.nm;
						// The dialog field must be assigned before StreamCheck runs, because
						// its onPostExecute dismisses this same instance.
						dialog = ProgressDialog.show(SearchList.this, "", DeveloperKey.msg_01, true);
						dialog.show();
						new StreamCheck()
								.execute();
					}

				}else{
					// The torrent branch needs one of four client packages. If none is installed,
					// the dialog offers the store page named by msg_06_01.
					if(!isAppInstalled("com.utorrent.client")&&!isAppInstalled("com.utorrent.client.pro")&&
							!isAppInstalled("hu.tagsoft.ttorrent.lite")&&!isAppInstalled("hu.tagsoft.ttorrent.noads")){
						new AlertDialog.Builder(clickView.getContext())
								.setTitle(DeveloperKey.msg_06)
								.setMessage(DeveloperKey.msg_06_02)
								.setIcon(android.R.drawable.ic_menu_save)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Every torrentchknum-th confirmation calls
										// displayInterstitial, for example the 2nd and 4th when
										// the value is 2. A value of 0 would make the modulo
										// throw.
										DeveloperKey.torrentchknumindex++;
										Log.e("torrent", "DeveloperKey.torrentchknumindex = " + DeveloperKey.torrentchknumindex);
										if(DeveloperKey.torrentchknumindex%DeveloperKey.torrentchknum==0){
											//display full ad here
											displayInterstitial();
										}
										final String appPackageName = DeveloperKey.msg_06_01; // getPackageName() from Context or Activity object
										String webaddress="https://play.google.com/store/apps/details?id="+ appPackageName;
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webaddress));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setPackage("com.android.vending");
										startActivity(intent);
										dialog.dismiss();
									}
								}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

					}else{
						// With a client installed, confirming calls displayInterstitial and hands
						// magnet_url to whatever app handles a view intent for it.
						new AlertDialog.Builder(clickView.getContext())
								.setTitle(data.nm)
								.setMessage(DeveloperKey.msg_05)
								.setIcon(android.R.drawable.ic_menu_save)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										displayInterstitial();
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.magnet_url));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										dialog.dismiss();
									}
								}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}
				}
			}
			@Override
			public void onButton4Click(Items data, View clickView, int position) {
				// A list_uid of "0" only shows a toast. Any other value opens a new SearchList for
				// that list, with an empty keyword and item number.
				if (data.list_uid.equals("0")) {
					Toast.makeText(clickView.getContext(),"\u8adb\u2479\ub11a \uf9cd\u317c\ubb36?\u5360\uc3d9\uc619\u8e42\ub310\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619.",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(clickView.getContext(), SearchList.class);
					intent.putExtra("uid", data.list_uid);
					intent.putExtra("title", data.bang_nm);
					intent.putExtra("ItemNum", "");
					intent.putExtra("searchkeyword", "");
					intent.putExtra("toption", "");
					startActivity(intent);
					// This screen closes after opening the list only when it was itself opened
					// with a non-empty uid. Otherwise it stays on the back stack beneath the new
					// one.
					if (!uid.equals("")) {
						finish();
					}
				}
			}
			@Override
			public void onButton2Click(Items data, View clickView, int position) {
				new BskCatePop().show(getFragmentManager(), "datePicker");
			}
			@Override
			public void onButton3Click(Items data, View clickView, int position) {

				}

		});

	}

	/**
	 * Asks the package manager for the package's info. A NameNotFoundException is the answer that
	 * the package is not installed.
	 */
	boolean isAppInstalled(String packageName) {
		PackageManager pm = getApplication().getPackageManager();
		try {
			pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The interstitial is shown only if it has finished loading and the reward flag is not Y;
	 * otherwise the call does nothing. The ad is loaded only in onCreate.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			if (!DeveloperKey.rewardYN.equals("Y")) {
				interstitial.show();
			}

		}
	}

	/**
	 * Shows the progress dialog, swaps in an empty list and a new adapter, then starts
	 * LoadPageTask. Each load therefore shows only the rows of the requested page.
	 */
	protected void loadPage(int curpage) {
		pd = ProgressDialog.show(this, "", DeveloperKey.msg_01);
		pd.show();

		arrayItem = new ArrayList<Items>();
		list = (ListView) findViewById(R.id.mListView); // 인플레이션
		adapter_item = new ItemAdapter_search(this,
				R.layout.listitem_search, arrayItem); // 어댑터를 생성한다.

		list.setAdapter(adapter_item); // 생성된 어댑터를 각 위젯에 적용 한다.

		new LoadPageTask(curpage, psize).execute();

	}


	/**
	 * Fetches one page in the background and fills arrayItem on the main thread. The response
	 * passes between the threads through the resultof field, not through the task's return value.
	 */
	private class LoadPageTask extends AsyncTask<String, Void, String> {

		int from = 0;
		int to = 0;

		LoadPageTask(int f, int t) {
			this.from = f;
			this.to = t;
		}

		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		@Override
		protected void onPreExecute() {

		}

		// Here on background
		@Override
		protected String doInBackground(String... params) {
			// The argument is not read. uploadData builds its URL from the cur_page field, so
			// cur_page must be set before loadPage is called, as the page buttons do.
			uploadData(from);
			return "Executed";
		}

		// Here on Main thread
		@Override
		protected void onPostExecute(String result) {
			try {
				// resultof is reset at the start of each list request and only assigned after an
				// HTTP 200 response. After a failed request it is null: the list stays empty, the
				// error is shown and the progress dialog is still dismissed.
				if (resultof != null) {
					JSONObject root = new JSONObject(resultof);
					JSONArray jarray = root.getJSONArray("data");
					// num and totalpage are read as strings. A missing key throws JSONException,
					// which the catch below handles.
					gl_num = root.getString("num");
					gl_totalpage = root.getString("totalpage");
					String refere = first_chk;
					// A num of "0" skips the loop and leaves the list empty.
					if(!gl_num.equals("0")){

						for (int i = 0; i < jarray.length(); i++) {

							JSONObject jObject = jarray.getJSONObject(i);
							Log.e("torrent", jObject.getString("list_uid"));
							// Each row needs all nineteen string keys. One missing key throws,
							// which ends the loop and jumps to the catch.
							item = new Items(jObject.getString("uid"),
									jObject.getString("list_uid"),
									jObject.getString("nm"),
									jObject.getString("bang_nm"),
									jObject.getString("onair"),
									jObject.getString("cate_uid"),
									jObject.getString("cate_nm"),
									jObject.getString("wdate_msg"),
									jObject.getString("bsk_uid"),
									jObject.getString("bsk_nm"),
									jObject.getString("bsk_img"),
									jObject.getString("wdate"),
									jObject.getString("magnet_url"),
									jObject.getString("yong"),
									jObject.getString("file_01"),
									jObject.getString("chk"),
									jObject.getString("msg_01"),
									jObject.getString("msg_02"),
									jObject.getString("msg_03")
							);
							arrayItem.add(item);
						}

					}


					adapter_item.notifyDataSetChanged();

					// For searches the header becomes title(count):keyword, for example
					// Results(12):drama.
					if (!searchkeyword.equals("")) {
						topf.setText(Html.fromHtml(title + "(" + gl_num + "):" + searchkeyword));
					}



				} else {
					Toast.makeText(getApplicationContext(), DeveloperKey.msg_10, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// On a parse error the header shows a zero count with the keyword.
				topf.setText(Html.fromHtml(title+"(0):"+searchkeyword));
				Toast.makeText(getApplicationContext(), DeveloperKey.msg_10, Toast.LENGTH_SHORT).show();
			}
			// pd is dismissed on every path, including the null-response and JSON-error cases.
			pd.dismiss();

			// noOfBtns stays 0 until makePageButtons runs, so this loop does nothing and btns is not
			// touched before then.
			for (int j = 0; j < noOfBtns; j++) {
				// The button for cur_page turns red and the others black. With cur_page 2 and
				// three buttons, index 1 is red.
				if (j == cur_page - 1) {
					btns[cur_page - 1]
							.setBackgroundResource(R.drawable.red_btn);
				} else {
					btns[j].setBackgroundResource(R.drawable.black_btn);
				}

			}

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Adds one numbered button per page to btnLay, sized from the dp settings in DeveloperKey. It
	 * records the count in noOfBtns so LoadPageTask can recolor the buttons.
	 */
	private void makePageButtons(int curpage, int pagecount) {
		noOfBtns = pagecount;
		LinearLayout llayout = (LinearLayout) findViewById(R.id.btnLay);

		btns = new Button[noOfBtns];
		for (int i = 0; i < noOfBtns; i++) {

			btns[i] = new Button(this);
			btns[i].setBackgroundResource(R.drawable.black_btn);
			btns[i].setTextAppearance(this, R.style.ButtonText);

			// Labels are 1-based: index 0 shows 1.
			btns[i].setText("" + (i + 1));
			btns[i].setTextSize((int) convertDpPixel(DeveloperKey.paging_font));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) convertDpPixel(DeveloperKey.paging_width),
					(int) convertDpPixel(DeveloperKey.paging_height));
			params.setMargins((int) convertDpPixel(5),
					(int) convertDpPixel(5), (int) convertDpPixel(0),
					(int) convertDpPixel(4));

			llayout.addView(btns[i], params);
			// j is a final copy of i so each listener captures its own page index.
			final int j = i;
			btns[j].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// cur_page is set before loadPage because the request reads the field, not
					// the argument.
					cur_page = j + 1;
					loadPage(j + 1);

				}
			});
		}

	}

	/**
	 * Converts dp to pixels with the current display density. For example, 10 dp on a density 2.0
	 * screen gives 20.0.
	 */
	private float convertDpPixel(int unit) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit,
				getResources().getDisplayMetrics());
	}

	/**
	 * Posts an empty multipart body to the given URL. On HTTP 200 it stores the response text in
	 * the same resultof field that LoadPageTask parses. Any other code or any I/O error is only
	 * logged.
	 */
	private void uploadDataNotice(String myUrlt) {
		try {
			URL url = new URL(myUrlt);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary===================================");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--==================================--\r\n");

			dos.writeBytes("\r\n");

			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {

				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				// Reads in 1024-byte chunks until read returns -1, so the body can be any length.
				while (true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					bos.write(buffer, 0, len);
				}

				byte[] data = bos.toByteArray();
				bos.close();
				is.close();

				Log.e("LOG2", new String(data));
				// new String(data) decodes the bytes with the platform default charset.
				resultof = new String(data);

			} else {

				Log.e("LOG", String.format(
						"Received the response code %d from the URL %s", res, url));
			}

		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}

	/**
	 * Runs the category request for DeveloperKey.uid, then on the main thread dismisses the
	 * progress dialog and opens ItemLinkList. The screen opens whether the request succeeded or
	 * not.
	 */
	private class StreamCheck extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// Here on background
		@Override
		protected Void doInBackground(Void... params) {
			uploadDataNotice(DeveloperKey.FORM_TARGET_URL_cate_pop+DeveloperKey.uid+"&pagesize=50");
			return null;
		}

		// Here on Main thread
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			Intent intent = new Intent(getApplication(), ItemLinkList.class);
			intent.putExtra("uid","-");
			intent.putExtra("title","-");
			intent.putExtra("ItemNum", "0");
			intent.putExtra("searchkeyword","\u81fe\ub304\ube33");
			intent.putExtra("toption","");
			startActivity(intent);
		}

	}

	/**
	 * Builds the list request from DeveloperKey.Search, cur_page, uid and searchkeyword,
	 * URL-encoding the last two as UTF-8. uid and searchkeyword must be non-null, or encode
	 * throws.
	 */
	private void uploadData(int curpage) {
		resultof = null;
		HttpURLConnection conn = null;
		try {

			// The page size is fixed at 300 here; the psize value passed to LoadPageTask is
			// stored but not used in the request.
			URL url = new URL(
					DeveloperKey.Search+"&pagesize=300&page="
							+ cur_page + "&list_uid=" +  URLEncoder.encode(uid, "UTF-8") + "&s_word=" +  URLEncoder.encode(searchkeyword, "UTF-8")
			);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary===================================");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--==================================--\r\n");

			dos.writeBytes("\r\n");
			dos.close();

			// Responses from the server (code and message)
			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {

				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				// Reads in 1024-byte chunks until read returns -1, then joins the chunks into one
				// byte array.
				while (true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					bos.write(buffer, 0, len);
				}

				byte[] data = bos.toByteArray();
				bos.close();
				is.close();

				Log.e("LOG2", new String(data));
				resultof = new String(data);

			} else {

				Log.e("LOG", String.format(
						"Received the response code %d from the URL %s", res, url));
			}

		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		} finally {
			// The connection is released in every case, including after exceptions.
			if (conn != null) conn.disconnect();
		}
	}


	//팝업창끌때
	public void aed_callback() {
		// Closing the popup also closes this screen.
		finish();
	}

	public void aed2_callback() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts an entry into the bundle before the superclass saves its state, so the saved bundle
		// is never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
	}

	/**
	 * Runs uploadData on a background thread and ignores the result. The argument 0 is not read,
	 * so the page still comes from cur_page.
	 */
	private class sendingpost33333 extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}

		// Here on background
		@Override
		protected Void doInBackground(Void... params) {
			uploadData(0);
			return null;
		}

		// Here on Main thread
		@Override
		protected void onPostExecute(Void result) {
		}

	}

	@Override
	public void onStart() {
		View v1 = getSupportActionBar().getCustomView();
		TextView damgi_count=(TextView)v1.findViewById(R.id.damgi_count); //담기갯수
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Scans the running processes for the app's package name. If it is found, only the layout
		// ad view is destroyed; otherwise IntroActivity is started with CLEAR_TOP.
		ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		String proc_chk = "N";
		for(int i = 0; i < list.size() ; i++){
			if(list.get(i).processName.equals(DeveloperKey.packageName)) proc_chk = "Y";
		}
		if(proc_chk.equals("Y")){
			Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");
			if (mAdView != null) {
				mAdView.destroy();
			}
		}else{
			Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");
			Intent i = new Intent(this,IntroActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		super.onDestroy();

	}

	@Override
	public void onResume() {
		View v1 = getSupportActionBar().getCustomView();
		TextView damgi_count=(TextView)v1.findViewById(R.id.damgi_count); //담기갯수
		damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// Back closes the activity directly.
		finish();
	}
	/**
	 * Joins the stack trace of the throwable and of each of its causes into one string.
	 */
	private String getStackTrace(Throwable aThrowable) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = aThrowable;
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();
		printWriter.close();
		return stacktraceAsString;
	}


}
