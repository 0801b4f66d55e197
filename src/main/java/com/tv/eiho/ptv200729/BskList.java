/*
 * Shows a list of basket categories fetched as JSON from a server, inside a screen with a left
 * sliding menu, a custom action bar and ad banners. onCreate reads the intent extras, sets up the
 * menu, the bar and a full-screen ad, then calls loadPage, which shows a progress dialog, binds
 * ItemAdapter_bsklist to arrayItem and starts LoadPageTask. The task's doInBackground runs
 * uploadData, which leaves the reply text in the shared field resultof. onPostExecute then parses
 * that text on the UI thread into Items, refreshes the list, sets up the ads and writes the count
 * into the title view topf. Button 3 on a row toggles that row's entry in the local item_history
 * table, and a process-wide crash handler is installed in onCreate and put back in onDestroy.
 */
package com.tv.eiho.ptv200729;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import com.google.android.gms.ads.AdSize;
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

/**
 * Fields carry the intent extras, paging state and ad views; resultof, gl_num and topf pass data
 * from the background request to onPostExecute.
 */
public class BskList extends AppCompatActivity {
    private LinearLayout adWrapper = null;
	private InterstitialAd interstitial;
	private com.google.android.gms.ads.AdView mAdView;

	private String cate_uid; 
	private String title;
	private String toption;
	private String cate;//카테코리 수신값
	private String searchkeyword = "";//검색어
	
	private String bsk_uid;//카테고리 바구니가 들어있다.

  	private final static String TAG = "GCM";
	private ItemAdapter_bsklist adapter_item;
	private Items item;
	/**
	 * Rows parsed in onPostExecute are appended here, and the adapter reads this same list object.
	 */
	private ArrayList<Items> arrayItem = new ArrayList<Items>();
    private ListView list;
    /**
     * Reply body written by uploadData on the background thread and read in onPostExecute; it is
     * only assigned on an HTTP 200 reply, so null means no usable reply.
     */
    private String resultof = null;
    private ProgressDialog pd,progressDialog;
    private int psize=10;
    /**
     * Page number that uploadData places into the request URL; onCreate sets it to 1.
     */
    private int  cur_page = 1;
    /**
     * Total count from the reply's num field, kept as a string; the value "0" skips adding rows,
     * and the count is shown in parentheses after the title.
     */
    private String gl_num ;
    /**
     * The reply's totalpage field, stored as a string.
     */
    private String gl_totalpage;
    private TextView notice;
    private ImageView notice_img;
    private Button close;
    
    private SlidingMenu menu;
    private ActionBar actionBar;
    /**
     * When not empty, onCreate appends it to the title as an ep suffix.
     */
    private String ItemNum = "";

	private String AdCheck_outAll="Y";
	private String MainDownAdCheck_outAll="Y";
	private String MainDownfile_01;
	private String MainDownurl;
	/**
	 * Default handler that was in place before onCreate; the replacement forwards each crash to
	 * it.
	 */
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	/**
	 * The handler object created in onCreate, kept so onDestroy can tell whether it is still the
	 * one installed.
	 */
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;

	SQLiteDatabase db;
	MySQLiteOpenHelper helper;
		
/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// 이 앱에서 발생하는 모든 종류의 예외사항에 대하여 처리를 묶어서 한다.
	    mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	    // The previous default handler is kept in mUncaughtExceptionHandler, and this one replaces
	    // it for every thread in the process until onDestroy. An uncaught exception anywhere then
	    // restarts IntroActivity and goes on to the saved handler.
	    Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication());
	    // thread를 catch 함
	    super.onCreate(savedInstanceState);

		Intent it = getIntent();
		// A link intent carries no extras. title, searchkeyword and toption are later read with
		// fromHtml or equals, so they default to ""; toption is only read when searchkeyword is
		// empty.
		Bundle extras = it.getExtras() != null ? it.getExtras() : new Bundle();
		// cate_uid, bsk_uid and cate are read without a default, so they are null when the extra
		// is absent.
		cate_uid = extras.getString("cate_uid");
	    title = extras.getString("title", "");
	    searchkeyword = extras.getString("searchkeyword", "");
	    toption = extras.getString("toption", "");
		bsk_uid = extras.getString("bsk_uid");
		cate = extras.getString("cate");
	    
	    ///////////////sliding menu//////////////////////////////////
	    menu=new SlidingMenu(this);
	    menu.setMode(SlidingMenu.LEFT);
	    // TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge.
	    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
	    menu.setShadowDrawable(R.drawable.shadow);
	    menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    menu.setFadeDegree(0.35f);

	    // SLIDING_WINDOW slides the whole window, action bar included, when the menu opens.
	    menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
	    menu.setMenu(R.layout.menu_frame);
	    
	    // This local androidx bar shadows the actionBar field of the sherlock type, which is never
	    // assigned.
	    androidx.appcompat.app.ActionBar actionBar=getSupportActionBar();
		actionBar.setCustomView(R.layout.abs_layout);
		actionBar.setIcon(R.drawable.transicon);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every earlier display flag, so
		// only the custom view from abs_layout is shown.
		actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setDisplayHomeAsUpEnabled(false);
		
	    ///////////////sliding menu//////////////////////////////////
	    
		setContentView(R.layout.activity_main);

		//fullscreen advertise
	    interstitial = new InterstitialAd(BskList.this);
	    interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
	    
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    interstitial.loadAd(adRequest);
	    interstitial.show();

		     // The listener shows the interstitial as soon as onAdLoaded fires; a failed load and
		     // a close are only logged.
		     interstitial.setAdListener(new AdListener() {
	          @Override
	          public void onAdLoaded() {
	              Log.e("torrent","메인광고... 로딩...==="+DeveloperKey.ADKeyMainChk);
	        	  interstitial.show();
	          }
	               @Override
	               public void onAdClosed(){
	        	   Log.e("torrent","광고f닫힘d");
	               }
	          
	          @Override
	          public void onAdFailedToLoad(int errorCode) {
	        	  Log.e("torrent","no ad chk Main");
	          }
	     });
	    //fullscreen advertise
	    
	    cur_page =1;
	    
	    // loadPage creates adapter_item, so it must run before setOnButtonClickListener
	    // further down. The list request it starts finishes in onPostExecute, which runs only
	    // after onCreate returns, so topf is assigned by then.
	    loadPage(cur_page);
	    
	    // The custom action bar view holds the basket counter, the title view and the buttons
	    // wired below.
	    final View view = getSupportActionBar().getCustomView();//title label
	    TextView damgi_count = ((TextView) view.findViewById(R.id.damgi_count));
	    // The counter shows how many uids are in DeveloperKey.ArrDamgi_Uid.
	    damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

	    topf = (TextView) view.findViewById(R.id.top_title);
	    // Without a search keyword the title is the HTML-rendered title, plus an ep suffix when
	    // ItemNum is set; with a keyword a fixed prefix, gl_num and the keyword are shown.
	    // onPostExecute replaces this text once the list arrives.
	    if(searchkeyword.equals("") ){
	    	if(toption.equals("history")){
	    		topf.setText(Html.fromHtml(title));
	    	}else{
	    		if(ItemNum.equals("")){
	    			topf.setText(Html.fromHtml(title));
	    		}else{
	    			topf.setText(Html.fromHtml(title+" ep:"+ItemNum));
	    		}
	    	}
	    }else{
	    	topf.setText("\u5360\ufffd??????????????????????????????????????????????\u5360\uc3d9\uc619(" + gl_num + "):"+ searchkeyword);
	    }
	    
	    ImageView icon_number_round = (ImageView) view.findViewById(R.id.icon_number_round);
	    Button damgilist = (Button) view.findViewById(R.id.damgilist);
	    // With at least one stored uid this opens Allplay with uid 0, toption damgi and the count
	    // in the title; with none it only shows a toast.
	    icon_number_round.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(DeveloperKey.ArrDamgi_Uid.size()>0){
	        		Intent intent = new Intent(getApplication(),Allplay.class);
					intent.putExtra("uid", "0");
					intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
					intent.putExtra("toption", "damgi");
					intent.putExtra("searchkeyword", "");
					startActivity(intent);
	        	}else{
	        		Toast.makeText(getApplicationContext(),
							"?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619"
							, Toast.LENGTH_SHORT)
							.show();
	        	}
	        }
	    });   
	    // Runs the same code as the round icon above.
	    damgilist.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(DeveloperKey.ArrDamgi_Uid.size()>0){
	        		Intent intent = new Intent(getApplication(),Allplay.class);
					intent.putExtra("uid", "0");
					intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
					intent.putExtra("toption", "damgi");
					intent.putExtra("searchkeyword", "");
					startActivity(intent);
	        	}else{
	        		Toast.makeText(getApplicationContext(),
							"?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619"
							, Toast.LENGTH_SHORT)
							.show();
	        	}
	        }
	    });   
	    ImageView drawerbtn = (ImageView) view.findViewById(R.id.drawerbtn);
	    drawerbtn.setImageResource(R.drawable.awwor);
	    	    drawerbtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        // This button shows the arrow image and closes the screen instead of opening the
		        // sliding menu.
		        finish();
	        }
	    });   
	    
	    Button gongyu = (Button) view.findViewById(R.id.gongyu);
	    gongyu.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				Intent intent = new Intent(getApplication(),NoticeList.class);
        		intent.putExtra("uid", "230");
				intent.putExtra("title", "?\u5360\uc3d9\uc619\u5360\ufffd?????????????????????????????????????????????");
				intent.putExtra("searchkeyword", "");
				// FLAG_ACTIVITY_CLEAR_TOP closes the screens above a NoticeList already in the
				// task rather than stacking a new one over them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent); 
	        }
	    });   
	    
	    final Button search  = (Button) view.findViewById(R.id.searchbtn);
	    search.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	    		// SearchPopup and BskCatePop below are both shown with the tag datePicker.
	    		new SearchPopup().show( getFragmentManager(), "datePicker");
	        }
	    });   
	 	// The listener gets the clicked row's Items and view; buttons 1 and 4 do nothing.
	 	adapter_item.setOnButtonClickListener(new ItemAdapter_bsklist.onButtonClickListener() {


			@Override
			public void onButton1Click(Items item, View v, int position) {
			}
			@Override
			public void onButton2Click(Items item, View v, int position) {
				new BskCatePop().show( getFragmentManager(), "datePicker");
			}

			@Override
			public void onButton3Click(Items item, View v, int position) {
				// The icon is looked up inside the clicked row view, so only that row's icon
				// changes.
				ImageView history_item = (ImageView) v.findViewById(R.id.history_item);
				
				// The helper is created and the writable database opened on every click of button
				// 3, and closed at its end. The database is person.db at version 1.
				helper = new MySQLiteOpenHelper(BskList.this, /*context*/
						"person.db", /*database name*/
						null, /*cursorfactory - 없으면 null*/
						1);/*version*/
				db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				// The uid is bound as a query argument rather than joined into the SQL text.
				String check = "select * from item_history where Uid = ?;";	//저장 여부 확인 쿼리
				Cursor cursor = db.rawQuery(check, new String[] { String.valueOf(item.uid) });
	            String history_uid = "";
				
	            // history_uid takes column index 1 of the first matching row. It stays empty when no
	            // row has this Uid.
	            if(cursor.moveToFirst()){
					history_uid = cursor.getString(1);
				}
				cursor.close();
				
				// An empty history_uid means the row is not saved yet, so the click inserts it and
				// shows the on icon; otherwise every row with this Uid is deleted and the off icon
				// shown, so each click flips the saved state.
				if(history_uid.equals("")){
					Toast.makeText(BskList.this.getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 \u7570\ubdc2\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_on);
					// Columns map from Items fields: file_01 to img, nm to subject, str1 to time,
					// cate_top_msg to cate and url to playid.
					values.put("Uid", item.uid);
					values.put("img", item.file_01);
					values.put("subject", item.nm);
					values.put("time", item.str1);
					values.put("cate", item.cate_top_msg);
					values.put("playid", item.url);
					db.insert("item_history", null, values);
				}else{
					Toast.makeText(BskList.this.getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
					history_item.setImageResource(R.drawable.saveicon_off);
					String delete = "delete from item_history where Uid = ?;";
					db.execSQL(delete, new Object[] { item.uid });
				}
				// Closing the helper also closes db, so neither stays open between clicks.
				helper.close();
			}

			@Override
			public void onButton4Click(Items item, View v, int position) {
			}

		});

	 	//웹사이트 링크로 열렸을 때 해당 항목으로 이동
	  	Uri uri = getIntent().getData();
	  	// Only a link carrying a uid query parameter moves on; ItemList opens with nm as its
	  	// title, which is null when the link has no nm, and this screen stays below it.
	  	if(uri != null){
	  		  	String uid = uri.getQueryParameter("uid");
	  		  	String nm = uri.getQueryParameter("nm");
	  		  	
	  	  		  	 	 if(uid != null){
	  	  		  	 		Intent intent = new Intent(getApplication(),ItemList.class);
	  	  					intent.putExtra("uid", uid);
	  	  					intent.putExtra("title", nm);
	  	  					intent.putExtra("searchkeyword", "");
	  	  					startActivity(intent);
	  	  		  	 	 }
	  	}


    }
    
    /**
     * The ProgressDialog shown here is dismissed in onPostExecute, after a failed request, a
     * successful parse and a JSONException. The adapter is rebuilt over the same arrayItem list, so
     * earlier items stay in it.
     */
    protected void loadPage(int c_cur_page) {

    	// The dialog stays up until onPostExecute dismisses it.
    	pd = ProgressDialog.show(this, "",
    			DeveloperKey.msg_01); 
    	pd.show(); //로딩바 나타내기
    	
    	list = (ListView) findViewById(R.id.mListView);
    	adapter_item = new ItemAdapter_bsklist(BskList.this,
        		R.layout.listitem_bsklist, arrayItem);
        list.setAdapter(adapter_item);
        // BG parse JSON:
        new LoadPageTask(c_cur_page , psize).execute();
    }
    /**
     * from holds the page number and to the page size passed by loadPage; jsonObj and jsonArray
     * are filled in onPostExecute.
     */
    private class LoadPageTask extends AsyncTask<String, Void, String> {
        int from = 0, to = 0;
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        LoadPageTask(int a, int b) {
            this.from = a;
            this.to = b;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {

    		// uploadData hands its result back through resultof, and doInBackground always returns
    		// "Executed", so onPostExecute reads resultof and not its result argument.
    		uploadData(from);

            return "Executed";
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {

        	// resultof stays null after a non-200 code, a malformed URL or an IOException, because
        	// uploadData assigns it only on success.
        	if(resultof==null){
	        	Toast.makeText(BskList.this.getApplicationContext(),
	                     "?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619\u5360\ufffd????????????????????????????????????????????? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619. ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619 \u4e8c\uc1f1\uaf6d?\u5360\uc3d9\uc619.", Toast.LENGTH_SHORT)
	                     .show();
	        	pd.dismiss();

        	} else {

		try {

			Log.e("resultof", resultof);
			// The reply must be a JSON object with a data array and num and totalpage fields; a
			// missing field throws JSONException, which only dismisses the dialog and leaves the
			// list unchanged.
			jsonObj = new JSONObject(resultof);
 
			jsonArray = jsonObj.getJSONArray("data"); //파싱
			gl_num = jsonObj.getString("num");
			gl_totalpage = jsonObj.getString("totalpage");
 
			// With num "0" the data array is not read, so the list stays empty while ads and title
			// still update.
			if(!gl_num.equals("0")){
			// looping using Items object
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject value = jsonArray.getJSONObject(i);
					// Each element needs uid, nm, img and bang_item_cnt; a missing key stops the
					// loop, keeps the rows added so far and skips notifyDataSetChanged.
					item = new Items(
							value.getString("uid"),//0
							value.getString("nm"),//1
							value.getString("img"),//2
							value.getString("bang_item_cnt"));//3

					// 생성자로 설정한 변수를 add 시킴.
					arrayItem.add(item);
				}
			}



			// The ListView redraws from arrayItem, which the loop has just appended to.
			adapter_item.notifyDataSetChanged();

			
			////광고 부분 시작
			if(DeveloperKey.SelfAdChk.equals("Y")){
				
				// With SelfAdChk set to Y, the banner from SelfAdBImg is shown, a tap opens
				// SelfAdUrl with ACTION_VIEW, and the AdView from the layout is hidden.
				ImageView img = (ImageView)findViewById(R.id.banerimg);
				img.setVisibility(View.VISIBLE);
		        String imgpath = DeveloperKey.SelfAdBImg;
				new ImageLoader(getApplication()).DisplayImage(imgpath,    img);
				
				img.setOnClickListener(new View.OnClickListener() {
		        @Override
		        	public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
						startActivity(i);
						
		            }
		        });   
				mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
				mAdView.setVisibility(View.GONE);
			}else{
				
		        // Otherwise the layout's AdView loads an ad and a second AdView is added to
		        // adMobView; it is a BANNER only when ADKeyAdSize equals BANNER and a SMART_BANNER
		        // in every other case.
		        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		        AdRequest adRequest = new AdRequest.Builder()
		        .build();
		        
		        mAdView.loadAd(adRequest);
	        
		        LinearLayout ad = (LinearLayout)findViewById(R.id.adMobView);
				
				AdView bottomView = new AdView(getApplication());
				if (DeveloperKey.ADKeyAdSize.equals("BANNER")) {
					bottomView.setAdSize(AdSize.BANNER);
				}else{
					bottomView.setAdSize(AdSize.SMART_BANNER);
				}
				// Size and unit id are both set before loadAd, which an AdView needs.
				bottomView.setAdUnitId(DeveloperKey.ADKeyBanner);

				ad.addView(bottomView);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				bottomView.loadAd(adRequest2);
		        ////광고 부분 끝
			}

            // The count is now added to the title: title Box with num 12 shows Box(12), or
            // Box(12):key when the keyword is key.
            if (!searchkeyword.equals("")) {
                topf.setText(Html.fromHtml(title + "(" + gl_num + "):"
                        + searchkeyword));
            } else {
                topf.setText(Html.fromHtml(title + "(" + gl_num + ")"));
            }
			pd.dismiss();
		} catch (JSONException e) {
        	pd.dismiss();
			e.printStackTrace();
		}
        }

        }
    }
    
    
    /**
     * POSTs a body made only of a closing boundary line to the given URL and, on HTTP 200, stores
     * the whole reply text in resultof; other codes and IO errors are only logged and leave
     * resultof as it was.
     */
    private void uploadDataNotice(String FORM_TARGET_URL) {

		try {
			URL url = new URL(FORM_TARGET_URL);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + "===================================");

			DataOutputStream request = new DataOutputStream(
					connection.getOutputStream());

			request.writeBytes("--==================================--" + "\r\n");

			request.writeBytes("\r\n");

			// 서버 처리 요청
			int responseCode = connection.getResponseCode();
			
			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream responseStream;

				responseStream = connection.getInputStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				int len = 0;

				while ((len = responseStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}

				byte[] byteData = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				responseStream.close();
				Log.e("LOG2", new String(byteData));

				 resultof = new String(byteData);
				


			} else {
				Log.e("LOG", String.format(
						"Received the response code %d from the URL %s",
						responseCode, url));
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
     * Builds the list URL from DeveloperKey.FORM_TARGET_URL_BskList with the page from the
     * cur_page field and a fixed page size of 300, then stores the body of an HTTP 200 reply in
     * resultof.
     */
    private void uploadData(int c_cur_page) {

    	String FORM_TARGET_URL = null;
    	FORM_TARGET_URL = DeveloperKey.FORM_TARGET_URL_BskList+"&page="+cur_page+"&pagesize=300";
		HttpURLConnection connection = null;
		try {
			URL url = new URL(FORM_TARGET_URL);

			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + "===================================");

			DataOutputStream request = new DataOutputStream(
					connection.getOutputStream());

			request.writeBytes("--==================================--" + "\r\n");

			request.writeBytes("\r\n");
			// The body stream is closed before getResponseCode, which sends the request and waits
			// for the reply.
			request.close();

			// 서버 처리 요청
			int responseCode = connection.getResponseCode();
			
			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream responseStream;

				responseStream = connection.getInputStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				int len = 0;

				// Reads 1024 bytes at a time until read returns -1 at end of stream; a 2500-byte
				// body arrives as 1024, 1024 and 452 bytes.
				while ((len = responseStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}

				byte[] byteData = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				responseStream.close();
				Log.e("LOG2", new String(byteData));

				 // new String without a charset decodes with the platform default, which is UTF-8
				 // on Android.
				 resultof = new String(byteData);
				


			} else {
				Log.e("LOG", String.format(
						"Received the response code %d from the URL %s",
						responseCode, url));
			}
		} catch (MalformedURLException e) {
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		} finally {
			// The connection is released after success, a non-200 code and an exception alike.
			if (connection != null) connection.disconnect();
		}
	}
    
    
    /**
     * Writes the trace of the throwable and then of each cause in turn into one string; a null
     * argument returns an empty string.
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
     * As an inner class it keeps a reference to this activity, which it uses to start
     * IntroActivity.
     */
    class UncaughtExceptionHandlerApplication implements 

    Thread.UncaughtExceptionHandler {  
       @Override
       public void uncaughtException(Thread t, Throwable e) { 
     	  // This runs on whichever thread threw. It starts IntroActivity and then calls the saved
     	  // previous handler.
     	  Log.e("torrent","  ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8adb\uc496\uae6e");
     	  Intent intent = new Intent(getApplication(),IntroActivity.class);

     	  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	  startActivity(intent); 
      	  // The crash is then handed to the handler saved in onCreate.
      	  mUncaughtExceptionHandler.uncaughtException(t, e);
      }
    }
	

	/**
	 * Shows the interstitial only once it has loaded and DeveloperKey.rewardYN is not Y.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded() && !DeveloperKey.rewardYN.equals("Y")) {
			interstitial.show();
		}
	}
	
	
	public void aed_callback(){
		finish();
	}

	public void aed2_callback(){
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A fixed key and value are put into the saved state before the superclass adds its own,
		// so outState is never empty.
		String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onDestroy() {
		// The old handler goes back only while this activity's handler is still the default, so a
		// handler set later by another screen is left in place.
		if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
			Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
		}
		// mAdView is only assigned in onPostExecute, so it is still null if the screen closes
		// before the list arrives.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back always finishes this screen, whether or not the sliding menu is open.
		finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    }
    
    @Override
	public void onStart() {
		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		 View view = actionBar.getCustomView();
		 
		 
		 // The counter is read again each time the screen starts, so a change to ArrDamgi_Uid made
		 // while another screen was in front shows on return.
		 TextView damgi_count = ((TextView) view.findViewById(R.id.damgi_count));
		 damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

		super.onStart();
	}
	 
	@Override
	public void onResume() {
		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		 View view = actionBar.getCustomView();
		
		// onResume repeats the refresh done in onStart.
		TextView damgi_count = ((TextView) view.findViewById(R.id.damgi_count));
		 damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
		super.onResume();
	}
	
	
	/**
	 * Title view from the custom action bar, set in onCreate and rewritten in onPostExecute.
	 */
	private TextView topf;

	}
