/*
 * Shows a paged list of items fetched as JSON from a server, using either the category and search
 * extras or, in history mode, the uids saved in the local item_history table. onCreate reads the
 * extras, sets up the banner ads and the custom action bar, then calls loadPage. loadPage swaps in
 * an empty list and adapter and starts LoadPageTask, whose background step uploadData stores the
 * response body in the shared field resultof. onPostExecute then parses that body into Items,
 * builds the page buttons once and highlights the current page. The row buttons add and remove
 * entries in item_history, and a default uncaught exception handler is installed in onCreate and
 * put back in onDestroy.
 */
package com.tv.eiho.ptv200729;

import android.app.ActivityManager;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBangList extends AppCompatActivity {
	
	private static final String TAG = "GCM";
	private ListView list;
	private ActionBar actionBar;
	private SlidingMenu menu;
	private ImageView notice_img;
	private TextView notice;
	/**
	 * Replaced with a new adapter on every loadPage call, so code outside onCreate must read this
	 * field rather than keep its own reference.
	 */
	private ItemAdapter_item_M adapter_item_M;
	/**
	 * Kept so that each adapter built by loadPage can be given the same row-button listener that
	 * onCreate creates.
	 */
	private ItemAdapter_item_M.onButtonClickListener btnListener;
	/**
	 * The adapter wraps this list; loadPage swaps in an empty one and onPostExecute appends one
	 * Items per JSON row.
	 */
	private ArrayList<Items> arrayItem;
	private Items item;
	/**
	 * Shown by loadPage and dismissed at the end of onPostExecute, whether or not the response
	 * could be parsed.
	 */
	private ProgressDialog pd;
	/**
	 * resultof holds the raw body of the latest successful HTTP response from either loader (a page
	 * load resets it first), and both loaders read and write this one field.
	 */
	private String title, cate_uid,sum_uid="",bsk_uid,cate,toption,resultof=null;
	private InterstitialAd interstitial;
	private AdView mAdView;
	private LinearLayout adWrapper = null;
	/**
	 * cur_page is 1-based and is set by the page buttons before they call loadPage; uploadData
	 * builds the request from it and onPostExecute highlights the matching button. psize is passed
	 * to LoadPageTask as its second argument.
	 */
	private int psize=10,cur_page=1;
	/**
	 * One button per page, labelled 1 to N; noOfBtns is N and stays 0 until the first response has
	 * been parsed, so the highlight loop in onPostExecute does nothing before then.
	 */
	private Button[] btns;
	private Button close;
	private int noOfBtns;
	private TextView topf;
	private ProgressDialog progressDialog;
	/**
	 * Hold the raw "num" and "totalpage" strings from the latest parsed page.
	 */
	private String gl_num,gl_totalpage;
	private String AdCheck_outAll="Y";
	/**
	 * Filled from the last entry of the MainDownAdCheck response; a banner is loaded only when
	 * view_yn is "Y".
	 */
	private String MainDownAdCheck_outAll="Y";
	private String MainDownurl,MainDownfile_01;
	private String searchkeyword="";
	private String ItemNum="";
	/**
	 * Starts at "Y" and is set to "N" once the page buttons exist, so each activity instance
	 * builds them only once.
	 */
	private String first_chk="Y";
	
	//On an uncaught exception, restart from the intro screen
		private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
		/**
		 * Kept so that onDestroy can tell whether the default handler is still this screen's
		 * before putting the saved one back.
		 */
		private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;
		/**
		 * Sends the user back to the intro screen, clearing the activities above it, and then hands
		 * the crash on to the saved previous handler.
		 */
		class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
		     
			@Override
			public void uncaughtException(Thread t, Throwable e) {
					Log.e("torrent", "  ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8adb\uc496\uae6e");
					Intent newIntent = new Intent(getApplication(), IntroActivity.class);
					// With CLEAR_TOP, an IntroActivity already in the task is brought forward and
					// every activity above it is finished.
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newIntent);
					mUncaughtExceptionHandler.uncaughtException(t, e);
		    }
		}
		
	/**
	 * Each row click and each history-mode load creates a new helper for person.db, version 1, and
	 * opens a writable database on it.
	 */
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// The previous default handler is kept in mUncaughtExceptionHandler before this screen
		// replaces it for every thread; onDestroy puts it back.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication());

		Intent intent = getIntent();
		// A link intent carries no extras; cate_uid, title, searchkeyword and toption are read
		// with equals or fromHtml below, so they default to "".
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		cate_uid = extras.getString("cate_uid", "");
		title = extras.getString("title", "");
		searchkeyword = extras.getString("searchkeyword", "");
        toption = extras.getString("toption", "");
        bsk_uid = extras.getString("bsk_uid");
        cate = extras.getString("cate");
        
        if(cate_uid.equals("43")) {
        } else if(cate_uid.equals("44")) {
        }
        
		 /** Set up the custom action bar */
	    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
	    // The custom view from abs_layout carries the title, the saved-item badge and every action
	    // button looked up further down.
	    actionBar.setCustomView(R.layout.abs_layout);
	    actionBar.setIcon(R.drawable.transicon);
	    actionBar.setDisplayShowTitleEnabled(false);
	    // setDisplayOptions with a single flag replaces all display options, so only the custom
	    // view remains visible.
	    actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setDisplayHomeAsUpEnabled(false);
	    
        // The layout must be set before any of the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.activity_main);
        cur_page = 1;
        // When SelfAdChk is "Y", a house banner image is loaded from SelfAdBImg, a tap on it opens
        // SelfAdUrl with an ACTION_VIEW intent, and the AdMob view is hidden. Otherwise the
        // layout's adView is loaded and a second AdView is added to the adMobView container.
        if (DeveloperKey.SelfAdChk.equals("Y")) {
			ImageView BanerImg;
			BanerImg = (ImageView) findViewById(R.id.banerimg);
			BanerImg.setVisibility(View.VISIBLE);
			String imgUrl =DeveloperKey.SelfAdBImg;
			ImageLoader imgLoader = new ImageLoader(getApplication());
			imgLoader.DisplayImage(imgUrl, BanerImg);
			BanerImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
					startActivity(intent);
				}
			});
			mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			View adMobView = findViewById(R.id.adMobView);
			AdView adMobAdView = new AdView(getApplication());
			// Only the exact string "BANNER" selects the fixed banner size; any other value
			// selects SMART_BANNER.
			if (DeveloperKey.ADKeyAdSize.equals("BANNER")) {
				adMobAdView.setAdSize(AdSize.BANNER);
			} else {
				adMobAdView.setAdSize(AdSize.SMART_BANNER);
			}
			adMobAdView.setAdUnitId(DeveloperKey.ADKeyBanner);
			((LinearLayout) adMobView).addView(adMobAdView);
			AdRequest adRequest_2 = new AdRequest.Builder().build();
			adMobAdView.loadAd(adRequest_2);
		}
        
        
        arrayItem       = new ArrayList<Items>();
        list            = (ListView) findViewById(R.id.mListView);
        
        	// loadPage immediately builds another list and adapter, and that second adapter is the
        	// one that the button listener below is attached to.
        	adapter_item_M  = new ItemAdapter_item_M(this, R.layout.listitem_item_m, arrayItem);
        	list.setAdapter(adapter_item_M);
        	// The task's onPostExecute is posted to the main thread, so it runs after onCreate
        	// returns; topf and btnListener, set below, are therefore in place when the first page
        	// arrives.
        	loadPage(cur_page);
        
	    /** Getting a reference to custom actionBar */
        final View customBar = getSupportActionBar().getCustomView();
        
        //Show the number of saved items
        TextView count = (TextView) customBar.findViewById(R.id.damgi_count);
	    // The badge shows the size of the static list DeveloperKey.ArrDamgi_Uid; onStart and
	    // onResume refresh it.
	    count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
	    
        //Top title
	    topf = (TextView) customBar.findViewById(R.id.top_title);
	    // This text is set before any response has arrived; onPostExecute later replaces it with a
	    // title that carries the server's count.
	    if(!searchkeyword.equals("")){
	        topf.setText("\u5360\ufffd???????????????????????????\u5360\uc3d9\uc619(" +gl_num+ "):" + searchkeyword);
	    } else {
	    	if(toption.equals("history")){
	    		topf.setText(Html.fromHtml(title));
	    	}else{
	    		if(ItemNum.equals("")){
		    		topf.setText(Html.fromHtml(title));
	    		}else{
		    		topf.setText(Html.fromHtml(title + " ep:" + ItemNum));
	    		}
	    	}
	    }
	    
	    final Button damgilist = (Button) customBar.findViewById(R.id.damgilist);
        ImageView imgCount = (ImageView) customBar.findViewById(R.id.icon_number_round);
        imgCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Opens the combined player only when something is saved; otherwise it shows a
				 // toast. The damgilist button below does the same.
				 if(DeveloperKey.ArrDamgi_Uid.size()>0){
					 Intent intent = new Intent(getApplication(), Allplay.class);
					 intent.putExtra("uid", "0");
				     intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
				     intent.putExtra("toption", "damgi");
				     intent.putExtra("searchkeyword", "");
				     startActivity(intent);
				 } else {
					 Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
				 }
			}
		});
        
        damgilist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(DeveloperKey.ArrDamgi_Uid.size()>0){
					 Intent intent = new Intent(getApplication(), Allplay.class);
					 intent.putExtra("uid", "0");
				     intent.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619(" +Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
				     intent.putExtra("toption", "damgi");
				     intent.putExtra("searchkeyword", "");
				     startActivity(intent);
				 } else {
					 Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
				 }
			}
		});
        
        ImageView drawerbtn = (ImageView) customBar.findViewById(R.id.drawerbtn);
        drawerbtn.setImageResource(R.drawable.awwor);
	    drawerbtn.setOnClickListener(new View.OnClickListener() {
	    	@Override
		    public void onClick(View view) {
	    		finish();
		    }
		});
	    
	    /** Reload: restart this screen with the same extras */
	    ImageView reload = (ImageView) customBar.findViewById(R.id.reload);
	    reload.setVisibility(View.VISIBLE);
	    // Finishes this screen and starts a new instance with the same six extras, so onCreate
	    // runs again from page 1 and rebuilds the page buttons.
	    reload.setOnClickListener(new View.OnClickListener() {
	    	@Override
		    public void onClick(View view) {
	    		Log.e("torrent", "?\u5360\uc3d9\uc619\u6fe1\uc493\ud02c\u5360\ufffd??????????????????????????");
	    		finish();
	    		Intent mList = new Intent(MBangList.this, MBangList.class);
				mList.putExtra("cate_uid", cate_uid);
				mList.putExtra("title", title);
				mList.putExtra("bsk_uid", bsk_uid);
		        mList.putExtra("cate", cate);
	            mList.putExtra("searchkeyword", searchkeyword);
	            mList.putExtra("toption", toption);
				startActivity(mList);
		    }
		});
	    
	    /**
        * Notice list
        */
        Button gongyu = (Button) customBar.findViewById(R.id.gongyu);
        gongyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens NoticeList with the fixed uid "230"; CLEAR_TOP drops any screens above an
				// existing NoticeList.
				Intent cateid = new Intent(getApplication(), NoticeList.class);
				cateid.putExtra("uid", "230");
			    cateid.putExtra("title", "?\u5360\uc3d9\uc619\u5360\ufffd??????????????????????????");
			    cateid.putExtra("searchkeyword", "");
			    cateid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(cateid);
			}
		});
        
        /**
         * 검색
         */
         Button searchbtn2 = (Button) customBar.findViewById(R.id.searchbtn);
         searchbtn2.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// The popup is shown through the framework fragment manager under the tag
 				// "datePicker".
 				new SearchPopup().show(getFragmentManager(),"datePicker");
 		    }  
 		});
	    
	    //List item buttons: toggle the history entry, open the basket category popup
        adapter_item_M.setOnButtonClickListener(btnListener = new ItemAdapter_item_M.onButtonClickListener(){
            @Override
            public void onButton3Click(Items item, View v, int position) {
            	// The saved-state icon lives inside the clicked row view v, so only that row's
            	// icon is switched.
            	ImageView history_item = (ImageView) v.findViewById(R.id.history_item);
            	
            	helper=new MySQLiteOpenHelper(MBangList.this, "person.db", null, 1);
    			db=helper.getWritableDatabase();
    			ContentValues values =new ContentValues();
    		
        	  	// Column 1 is the Uid column, as the history loop in uploadData also reads it. A
        	  	// non-empty value means that the item is already saved.
        	  	String sql = "select * from item_history where Uid = ?";
        	    Cursor results = db.rawQuery(sql, new String[]{item.uid});
        	    String history_uid = "";
        	    if (results.moveToFirst()) {
        	    		history_uid= results.getString(1);
        	    }
        	    results.close();
        	    
        	    // A second click on a saved item removes it. In history mode the row at position
        	    // is also dropped from the list, so the screen matches the table.
        	    if (!history_uid.equals("")) {
        	    	Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
        		 	history_item.setImageResource(R.drawable.saveicon_off);
        			String sql2 = "delete from item_history where Uid = ?";
        			db.execSQL(sql2, new Object[]{item.uid});
        			
        			if (toption.equals("history")){
        				 arrayItem.remove(position);
                     	 adapter_item_M.notifyDataSetChanged();
                	}

    			} else {
    				Log.e("torrent", "\u5360\ufffd??????????????????????????=" + item.uid);
    				Toast.makeText(getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 \u7570\ubdc2\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
    				history_item.setImageResource(R.drawable.saveicon_on);
    				values.put("Uid",item.uid);
                 	values.put("img",item.file_01);
                 	values.put("subject",item.nm);
                 	values.put("time",item.str1);
                 	values.put("cate",item.cate_top_msg);
                 	values.put("playid",item.url);
                 	
                 	db.insert("item_history", null, values);
    	  		}
            }
            
            @Override
            public void onButton2Click(Items item, View v, int position) {
            	new BskCatePop().show(getFragmentManager(),"datePicker");
            }

			@Override
			public void onButton1Click(Items item, View v, int position) {
			}

			@Override
			public void onButton4Click(Items item, View v, int position) {
			}
        });
        
	  //Opened from a link: show the item list for the given uid
	  Uri data = getIntent().getData();
	  if (data != null) {
		  String params1 = data.getQueryParameter("uid");        
		  String params2 = data.getQueryParameter("nm");        
		  if(params1 != null){
			  Intent itemIntent = new Intent(getApplication(), ItemList.class);
		      itemIntent.putExtra("uid", params1);
		      itemIntent.putExtra("title", params2);
		      itemIntent.putExtra("searchkeyword", "");
		      startActivity(itemIntent);
		  }
      }
	    
    }
	
	/**
	 * Converts dp to pixels with the screen density; for example, 5 dp at density 2.0 gives 10.0
	 * px. The callers cast the result to int, which drops any fraction.
	 */
	private float convertDpPixel(int height) {
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getResources()
	        .getDisplayMetrics());
	}
	
	/**
	 * Appends gl_totalpage buttons to btnLay and never removes old ones, which is why the caller
	 * runs it only while first_chk is "Y". With 3 pages the buttons read 1, 2 and 3.
	 */
	private void makePageButtons(final int cur_page,int gl_totalpage){
		noOfBtns = gl_totalpage;
		LinearLayout lLayout = (LinearLayout)findViewById(R.id.btnLay);
	    
	    btns = new Button[noOfBtns];
	    
	    for (int i=0; i < noOfBtns; i++) {

	      	btns[i] = new Button(this);
	      	btns[i].setBackgroundResource(R.drawable.black_btn);
	      	btns[i].setTextAppearance(this, R.style.ButtonText);
	      	btns[i].setText((i+1)+"");
	      	btns[i].setTextSize((int)convertDpPixel(DeveloperKey.paging_font));
	      	
	      	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)convertDpPixel(DeveloperKey.paging_width),(int)convertDpPixel(DeveloperKey.paging_height));
	      	params.setMargins((int)convertDpPixel(5), (int)convertDpPixel(5), (int)convertDpPixel(0), (int)convertDpPixel(4));
	      	lLayout.addView(btns[i], params);
	     	
	      	// The final copy j fixes each listener to its own index; button index 1 sets cur_page
	      	// to 2 and loads page 2.
	      	final int j = i;
	      	btns[j].setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		
	        		// The field has to be set before loadPage, because uploadData and the
	        		// highlight loop read the field, not the argument.
	        		MBangList.this.cur_page = j+1;
	        		loadPage(j+1);
	        		
	        	}
	      	});
	     	
	    }
	
	} 
	
	/**
	 * The parameter shadows the field and goes only to the task. Building a new list and adapter
	 * clears the old rows at once, and the saved btnListener is attached again because a new
	 * adapter has none.
	 */
	protected void loadPage(int cur_page) {
    	
		pd=ProgressDialog.show(this,"",DeveloperKey.msg_01);
	    pd.show();
	    arrayItem       = new ArrayList<Items>();
        list            = (ListView) findViewById(R.id.mListView);
    	adapter_item_M  = new ItemAdapter_item_M(this, R.layout.listitem_item_m, arrayItem);
    	adapter_item_M.setOnButtonClickListener(btnListener);
    	list.setAdapter(adapter_item_M);
        // The task receives the page number as from and psize as to; only from is passed on to
        // uploadData.
        new LoadPageTask(cur_page,psize).execute();
        
    }
	
	/******************************************************************
	//Loads one page of the list
	*******************************************************************/
   	private class LoadPageTask extends AsyncTask<String, Void, String> {
    	int from = 0;
    	int to = 0;
    	LoadPageTask(int from,int to){
    		this.from=from;
    		this.to=to;
    	}
    	
    	JSONObject jsonObj = null;
        JSONArray jsonArray = null;
		@Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
        	// Runs on the background thread. uploadData resets resultof and sets it only on a 200
        	// response, and it builds the URL from the field cur_page.
        	uploadData(from);
        	return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        	// resultof is null when this request failed or did not return 200. In that case a toast
        	// is shown and the list stays empty.
        	if(resultof==null){
        		Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619\u5360\ufffd?????????????????????????? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619. ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619 \u4e8c\uc1f1\uaf6d?\u5360\uc3d9\uc619.", Toast.LENGTH_SHORT).show();
        	}else{
		    	try {
		    		Log.e("resultof",resultof);
			        JSONObject jsonObj = new JSONObject(resultof);
			        // The body must be a JSON object with a "data" array and "num" and "totalpage"
			        // values. A missing key throws JSONException, which is caught below; the rows
			        // added so far stay, and the title is left unchanged.
			        jsonArray = jsonObj.getJSONArray("data");
			        gl_num = jsonObj.getString("num");
			        gl_totalpage = jsonObj.getString("totalpage");
			        
			        //Build the paging buttons on the first load only
			        if(first_chk=="Y"){
				        // totalpage from the first successful response decides how many page
				        // buttons exist for the life of this screen.
				        makePageButtons(cur_page,Integer.parseInt(gl_totalpage));
				        first_chk="N";
			        }
			        
			        if(gl_num!="0"){
			        	for (int i = 0; i < jsonArray.length(); i++) {
		                    JSONObject obj = jsonArray.getJSONObject(i);
		                   
		                    // Arguments are positional and must follow the Items constructor
		                    // order; img_link and torrent_cnt are each passed in two positions.
		                    item = new Items(
		                    	(obj.getString("uid")),
		                    	(obj.getString("movie_cate")),
		                    	(obj.getString("title")),
		                    	(obj.getString("sub_title")),
		                    	(obj.getString("make_year")),
		                    	(obj.getString("web_link")),
		                    	(obj.getString("img_link")),
		                    	(obj.getString("director")),
		                    	(obj.getString("actor")),
		                    	(obj.getString("user_point")),
		                    	(obj.getString("torrent_cnt")),
		                    	(obj.getString("img_link")),
		                    	(obj.getString("jamak_cnt")),
		                    	(obj.getString("torrent_cnt")),
		                    	(obj.getString("cate_nm")),
		                    	(obj.getString("link_cnt")) );
		                   
		                    arrayItem.add(item);
		                    
		                }
			        }
			        
			        adapter_item_M.notifyDataSetChanged();
			        
			        
			        //Show the total count in the title
			        if(!searchkeyword.equals("")){
			        	topf.setText(Html.fromHtml(title+"("+gl_num+"):"+searchkeyword));
			        } else {
			        	topf.setText(Html.fromHtml(title+"("+gl_num+")"));
			        }
			        
			    } catch (JSONException e) {
			        e.printStackTrace();
			    }
		    	
		    	
        	}
        	// The dialog is dismissed after either branch and after a caught JSONException, so a
        	// failed load never leaves it open.
        	pd.dismiss();
        	
        	//Highlight the current page button
		    for (int i=0; i < noOfBtns; i++) {
		        if (i == cur_page-1) {
		        	btns[cur_page-1].setBackgroundResource(R.drawable.red_btn);
		        } else {
		        	btns[i].setBackgroundResource(R.drawable.black_btn);
		        }
		    }
        }
            
        @Override
        protected void onProgressUpdate(Void... values) {
        	
        }
		
	}
   	
    /**
	 * Checks whether the ad should be shown
	 */
    private class MainDownAdCheck extends AsyncTask<Void, Void, Void> {
      	
            JSONObject jsonObj = null;
            JSONArray jsonArr = null;
            @Override
             protected void onPreExecute() {
            	super.onPreExecute();
            }
            
            @Override
            protected Void doInBackground(Void... arg0) {
            String URL_ItemWriteok ="http://203.0.113.10/SampleApp/app/android/json/JsonDataOutput.php?mode=YoAdView&CateKey=diet&uid=3";
            uploadDataNotice(URL_ItemWriteok);
            
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
           	 if(resultof!=null){
			    	try {
			    		Log.e("resultof",resultof);
				        JSONObject jsonObj = new JSONObject(resultof);
				        JSONArray jsonArray = jsonObj.getJSONArray("data");
				        // Every entry overwrites the same three fields, so the last entry wins.
				        // With an empty array, the earlier values, "Y" by default, remain.
				        for (int i = 0; i < jsonArray.length(); i++) {
			                JSONObject obj = jsonArray.getJSONObject(i);
			                MainDownAdCheck_outAll=obj.getString("view_yn");
			                MainDownurl=obj.getString("url");
			                MainDownfile_01=obj.getString("file_01");
				        }
				        
				        if(MainDownAdCheck_outAll.equals("Y")){
				        	mAdView = (AdView) findViewById(R.id.adView);
					        AdRequest adRequest = new AdRequest.Builder().build();
					        mAdView.loadAd(adRequest);
				        }
				    } catch (JSONException e) {
				        e.printStackTrace();
				    }
		    	  
           	 }
            	
            }
    }
	
    /**
     * Runs on LoadPageTask's background thread and ignores its argument. The request carries an
     * empty multipart body, and the whole response is read into resultof. Any
     * MalformedURLException or IOException is logged, and resultof then stays null.
     */
    private void uploadData(int cur){
    	resultof = null;
    	HttpURLConnection conn = null;
    	DataOutputStream dos = null;  
    	InputStream is = null;

    	String lineEnd = "\r\n";
    	String twoHyphens = "--";
    	String boundary =  "===================================";
    	
    	try
    	{
    		
    		URL url;
    		
    		//History mode: collect the saved uids from the local database
    		if ( toption.equals("history")) {
    			Log.e("diet", "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0");
    			helper=new MySQLiteOpenHelper(MBangList.this, "person.db", null, 1);
      	 		db=helper.getWritableDatabase();
      	 		ContentValues values =new ContentValues();
      	 		
      	 		String sql="select * from item_history";
      	 		Cursor cursor=db.rawQuery(sql, null);
      	 		// Reset on each call, so uids from an earlier load are not appended again.
      	 		sum_uid = "";
     	 		// On an empty table moveToFirst fails and isAfterLast is true, so the loop is
     	 		// skipped and uid is sent empty.
     	 		cursor.moveToFirst(); 
     	 		while (!cursor.isAfterLast()) {
     	 			int I=cursor.getInt(0); 			//Id
     	 			String Uid=cursor.getString(1); 	//Uid  
     	 			String img=cursor.getString(2);	 	//img 
     	 			String subject=cursor.getString(3); //subject 
     	 			String time=cursor.getString(4);	//time 
     	 			String cate=cursor.getString(5);	//cate
     	 			String playid=cursor.getString(6);	//playid
     	 			
     	 			if (sum_uid.equals("")){
     	 				sum_uid = Uid;
     	 			} else {
     	 				// Rows with Uid 7, 12 and 30 give sum_uid "7,12,30".
     	 				sum_uid = sum_uid + "," + Uid;
     	 			}
     	 			cursor.moveToNext();
     	 		}
     	 		// Only the Uid column feeds the request; the other columns read above do not leave
     	 		// the loop.
     	 		cursor.close();
     	 		url		= new URL(DeveloperKey.FORM_TARGET_URL_MBangList+"&page="+cur_page+"&uid="+sum_uid);
    		} else {
    			// The page size sent is the fixed value 15, not psize. The category, basket, cate
    			// and keyword values are appended as they are, without URL encoding.
    			url		= new URL(DeveloperKey.FORM_TARGET_URL_MBangList+"&page="+cur_page+"&pagesize=15&cate_uid="+cate_uid+"&bsk_uid="+bsk_uid+"&cate="+cate+"&searchkeyword="+searchkeyword);
    		}
    		
	        conn	= (HttpURLConnection) url.openConnection();
	        
	        conn.setDoOutput(true);
	        conn.setDoInput(true);
	        conn.setUseCaches(false);
	        conn.setRequestMethod( "GET" );
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
	        // The body written here is only the closing delimiter "--" + boundary + "--" followed
	        // by two CRLFs, with no form parts.
	        dos     = new DataOutputStream( conn.getOutputStream() ); 
	        
	        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	        dos.writeBytes(lineEnd);
	        dos.close();
	        
	        /************* End Input Stream Writing for Text ***********/
	        
	        int responseCode=conn.getResponseCode();
	        // resultof, reset at the start, is only set on a 200 response.
	        if(responseCode == HttpURLConnection.HTTP_OK) {
	        		is = conn.getInputStream();

		        ByteArrayOutputStream baos = new ByteArrayOutputStream();

		        byte[] byteBuffer = new byte[1024];
		        byte[] byteData = null;
		        int nLength = 0;
		        // Copies the stream in chunks of up to 1024 bytes until read returns -1 at the end
		        // of the body.
		        while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
		            baos.write(byteBuffer, 0, nLength);
		        }
		        byteData = baos.toByteArray();
		        baos.close();
		        is.close();
	           
	            Log.e("LOG2",new String(byteData));
		        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
		        // Android.
		        resultof = new String(byteData);
	            
	        } else {
	            // Response code is not OK: log it
	        	Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url ));
	        }
	        
	        
	       
    	}
    	catch (MalformedURLException ex)
    	{
    		Log.e("erroe_upload", "error_MalformedURLException" );
    		ex.printStackTrace();
    	}
    	catch (IOException ex)
    	{
    		Log.e("erroe_upload", "error_IOException" );
    		ex.printStackTrace();
    	}
    	finally
    	{
    		// Runs after the success, the non-200 and both exception paths, so the connection is
    		// always released.
    		if (conn != null) conn.disconnect();
    	}
    
   }

   /**
    * POSTs the same empty multipart body to the given URL and stores the response body in resultof
    * only on a 200 response; other codes and I/O errors are just logged.
    */
   private void uploadDataNotice(String URL_ItemWriteok){
    	 
    	HttpURLConnection conn = null;
    	DataOutputStream dos = null;  
    	InputStream is = null;

    	String lineEnd = "\r\n";
    	String twoHyphens = "--";
    	String boundary =  "===================================";
    	
    	try
    	{
    		URL url = new URL(URL_ItemWriteok);
	        conn = (HttpURLConnection) url.openConnection();
	        
	        conn.setDoOutput(true);
	        conn.setDoInput(true);
	        conn.setUseCaches(false);
	        conn.setRequestMethod( "POST" );
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
	        dos = new DataOutputStream( conn.getOutputStream() ); 
	        
	        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	        dos.writeBytes(lineEnd);
	        
	        /************* End Input Stream Writing for Text ***********/
	        
	        int responseCode=conn.getResponseCode();
	        if(responseCode == HttpURLConnection.HTTP_OK) {
	        		is = conn.getInputStream();

		        ByteArrayOutputStream baos = new ByteArrayOutputStream();

		        byte[] byteBuffer = new byte[1024];
		        byte[] byteData = null;
		        int nLength = 0;
		        while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
		            baos.write(byteBuffer, 0, nLength);
		        }
		        byteData = baos.toByteArray();
		        baos.close();
		        is.close();
	            
	            Log.e("LOG2",new String(byteData));
		        resultof = new String(byteData);
	            
	        } else {
	            // Response code is not OK: log it
	        	Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url ));
	        }
	       
    	}
    	catch (MalformedURLException ex)
    	{
    		Log.e("erroe_upload", "error_MalformedURLException" );
    		ex.printStackTrace();
    	}
    	catch (IOException ex)
    	{
    		Log.e("erroe_upload", "error_IOException" );
    		ex.printStackTrace();
    	}
    
   }
  
	/*Interstitial ad*/
	public void displayInterstitial() {  
	        // Shows the interstitial only when it has finished loading and rewardYN is not "Y".
	        if(interstitial.isLoaded() && !DeveloperKey.rewardYN.equals("Y")){
	        	interstitial.show();
	        } 
	} 
	
	public void aed_callback() {
		finish();
 	}
	
	public void aed2_callback() {
		

 	}
	    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    	super.onSaveInstanceState(outState);
    }   
   
    /**
     * Prints each throwable from th down to its root cause into one string; an exception with one
     * cause gives two printStackTrace outputs, one after the other.
     */
    private String getStackTrace(Throwable th) {
    	StringWriter result = new StringWriter();
    	PrintWriter printWriter = new PrintWriter(result);
    	//Print the whole cause chain
    	for (; th != null; th = th.getCause()) {
    		th.printStackTrace(printWriter);
    	}
    	String stacktraceAsString = result.toString();
    	printWriter.close();
    	return stacktraceAsString;
    }
	
   @Override
   public void onBackPressed() {
    	// Back closes this screen directly, like the drawer arrow in the action bar.
    	finish();
   }   
    
   @Override
   public void onStart() {
       // The saved-item list is static, so its size is read again here to reflect changes made
       // while another screen was in front.
       super.onStart();
       
       //Refresh the number of saved items
       final View customBar = getSupportActionBar().getCustomView();
       TextView count = (TextView) customBar.findViewById(R.id.damgi_count);
	    count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
   }
   
   @Override
   public void onResume() {
	   //Refresh the number of saved items
	   final View customBar = getSupportActionBar().getCustomView();
	    TextView count = (TextView) customBar.findViewById(R.id.damgi_count);
	    count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
	    super.onResume();
	}
   
   
   /**
    * If the app process is gone, restart from the intro screen
    */
   @Override
    public void onDestroy() {
        // The handler is put back only while the default is still this instance's, so a handler
        // installed by a later screen is not overwritten.
        if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        }
        // The check is whether a process named DeveloperKey.packageName still appears in the list
        // of running processes.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mProcess = mActivityManager.getRunningAppProcesses();
        String forgroundCheck = "N";

        for (int i = 0; i < mProcess.size(); i++) {
            if (mProcess.get(i).processName.equals(DeveloperKey.packageName)) {
                forgroundCheck = "Y";
            }
        }
        // If the process is found, only the banner ad is destroyed; if not, IntroActivity is
        // started with CLEAR_TOP before this screen is torn down.
        if (forgroundCheck.equals("Y")) {
                Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");
                if(mAdView!=null) mAdView.destroy();
        } else {
                Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");
                Intent newIntent = new Intent(this, IntroActivity.class);
    			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(newIntent);

        }
        
        // The superclass teardown runs last, after the handler has been restored and the ad
        // destroyed or the intro started.
        super.onDestroy();
    }
    
 }
