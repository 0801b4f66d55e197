/*
 * Shows a paged list of items fetched as JSON from a server, or the user's saved history when
 * toption is "history". onCreate reads the launch extras, sets up the custom action bar, an ad
 * banner and the list, then calls loadPage. loadPage swaps in a fresh adapter and starts
 * LoadPageTask, whose background step uploadData fills the shared resultof field. Its
 * onPostExecute then parses that field into arrayItem, builds the page buttons on the first
 * response and highlights the current page. Row button 3 toggles an item in the local item_history
 * table, which uploadData reads back to build the history request, and onCreate installs a
 * process-wide uncaught-exception handler that onDestroy restores.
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

public class BangList extends AppCompatActivity {
    private static final String TAG = "GCM";

    private   String              cate_uid;
    private   String              title;
    private   String              cate;
    private Items item;
    private ItemAdapter_item adapter_item;
    private ItemAdapter_item.onButtonClickListener btnListener;
    private ListView list;
    private ArrayList<Items> arrayItem;
    private Button[] btns;
    private int noOfBtns;
    private ProgressDialog                pd;
    private ActionBar actionBar;
    private Button close;
    private InterstitialAd interstitial;
    private AdView mAdView;
    private   LinearLayout adWrapper = null;   //광고가 추가되는 view
    private   ProgressDialog progressDialog;
    private   String                      toption;
    SQLiteDatabase              db;
    MySQLiteOpenHelper          helper;
    private   TextView                    topf;
    /**
     * Comma-joined uids from every item_history row, rebuilt by uploadData in history mode; rows
     * with uids "5" and "9" give "5,9".
     */
    private   String                      sum_uid = "";
    private   String                      AdCheck_outAll = "Y";
    private   String                      MainDownAdCheck_outAll = "Y";
    /**
     * Raw strings from the "num" and "totalpage" keys of the last parsed list response; both stay
     * null until a response parses.
     */
    private   String                      gl_num,gl_totalpage;
    private   String                      MainDownurl,MainDownfile_01;
    private   ImageView notice_img;
    private   TextView   notice;
    /**
     * Response body handed from a background doInBackground to the main-thread onPostExecute;
     * uploadData and uploadDataNotice both write it.
     */
    private   String resultof = null;
    private   String             bsk_uid;
    private   String             searchkeyword="";
    private   String             ItemNum="";
    private   String             first_chk = "Y";
    private   int psize = 10;
    private   int cur_page = 1; //현재 페이지(디폴트는 1페이지로 시작)
    private   SlidingMenu        menu;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;


    public void aed_callback() {
        this.finish();
    }

    public void aed2_callback() {
    }

    /**
     * Process-wide handler set in onCreate: on an uncaught exception it logs, starts IntroActivity
     * with CLEAR_TOP and hands the exception on to the saved previous handler.
     */
    class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thisThread, Throwable exception) {
            // Runs on whichever thread threw; startActivity is called with the application context
            // plus CLEAR_TOP rather than from a visible screen.
            Log.e("torrent", "  ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619\u8adb\uc496\uae6e");
            Intent intent = new Intent(getApplication(), IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The restart intent is sent before the earlier handler runs, because the default
            // platform handler ends the process.
            mUncaughtExceptionHandler.uncaughtException(thisThread, exception);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the previous default handler: the replacement below relaunches IntroActivity and
        // forwards to it, and onDestroy puts it back.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication());
        Intent intent = getIntent();
        // A link intent carries no extras; the values read below with equals or fromHtml then
        // default to "".
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // cate_uid, bsk_uid and cate have no default, so when absent they stay null and uploadData
        // concatenates them into its URL as the text "null".
        cate_uid = extras.getString("cate_uid");
        title = extras.getString("title", "");
        searchkeyword = extras.getString("searchkeyword", "");
        toption = extras.getString("toption", "");
        bsk_uid = extras.getString("bsk_uid");
        cate = extras.getString("cate");
        androidx.appcompat.app.ActionBar  support_actionBar = getSupportActionBar();
        // The lookups below for damgi_count, top_title, damgilist, drawerbtn, reload, gongyu and
        // searchbtn all search this custom action-bar layout.
        support_actionBar.setCustomView(R.layout.abs_layout);
        support_actionBar.setIcon(R.drawable.transicon);
        support_actionBar.setDisplayShowTitleEnabled(false);
        support_actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        support_actionBar.setDisplayHomeAsUpEnabled(false);

        setContentView(R.layout.activity_main);

        cur_page = 1;
        // With SelfAdChk "Y", the app's own banner image is shown, linked to SelfAdUrl, and the
        // layout's adView is hidden. Any other value builds a banner in code and adds it to
        // adMobView.
        if(DeveloperKey.SelfAdChk.equals("Y")){
            ImageView banerimg = (ImageView)findViewById(R.id.banerimg);
            banerimg.setVisibility(View.VISIBLE);
            String b_image_url = DeveloperKey.SelfAdBImg;
            ImageLoader imgLoader = new ImageLoader(getApplication());
            imgLoader.DisplayImage(b_image_url,banerimg);
            banerimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
                    startActivity(intent2);
                }
            });
            this.mAdView = (AdView)findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }else{
	        View adContainer = this.findViewById(R.id.adMobView);
	        // The banner created here is kept in the mAdView field, so onDestroy destroys it.
	        mAdView = new AdView(getApplication());
	        // Only the exact value "BANNER" picks the fixed-size banner; any other ADKeyAdSize
	        // value gives a smart banner.
	        if(DeveloperKey.ADKeyAdSize.equals("BANNER")){
	            mAdView.setAdSize(AdSize.BANNER);
	        }else{
		        mAdView.setAdSize(AdSize.SMART_BANNER);
	        }

	        mAdView.setAdUnitId(DeveloperKey.ADKeyBanner);
	        ((LinearLayout) adContainer).addView(mAdView);
	        AdRequest      adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
        }

        arrayItem = new ArrayList<Items>();
        list = (ListView) findViewById(R.id.mListView);
        adapter_item = new ItemAdapter_item(this,R.layout.listitem_item,arrayItem);
        list.setAdapter(adapter_item);
        // loadPage replaces the adapter created just above while btnListener is still null. The
        // listener assigned further down in onCreate is therefore set on loadPage's adapter, and
        // later loadPage calls pass btnListener on.
        loadPage(cur_page);

        interstitial = new InterstitialAd(BangList.this);

        View mCustomView                = getSupportActionBar().getCustomView();
        TextView             damgi_count = (TextView) mCustomView.findViewById(R.id.damgi_count);
        // Shows the size of the static DeveloperKey.ArrDamgi_Uid list; onStart and onResume repeat
        // this so the badge follows changes made on other screens.
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

        topf = (TextView) mCustomView.findViewById(R.id.top_title);
        // The search keyword takes precedence over the other cases. gl_num is only assigned in
        // LoadPageTask.onPostExecute, which runs after onCreate returns, so when a response parses
        // this text is replaced by the title set there.
        if (!searchkeyword.equals("")) {
            topf.setText("(" + gl_num + "):" + searchkeyword);
        } else if (toption.equals("history")) {
            topf.setText(Html.fromHtml(title));
        } else if (ItemNum.equals("")) {
            topf.setText(Html.fromHtml(title));
        } else {
            topf.setText(Html.fromHtml(title + " ep:" + ItemNum));
        }

        Button damgilist = (Button) mCustomView.findViewById(R.id.damgilist);
        ImageView    damgi_icon_round = (ImageView)mCustomView.findViewById(R.id.icon_number_round);


        // The round badge icon and the damgilist button run the same logic. They open Allplay in
        // "damgi" mode with uid "0" when the shared list has entries, and otherwise show a toast.
        damgi_icon_round.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeveloperKey.ArrDamgi_Uid.size() > 0) {
                    Intent intent2 = new Intent(getApplication(), Allplay.class);
                    intent2.putExtra("uid", "0");
                    intent2.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619(" + Integer.toString(DeveloperKey.ArrDamgi_Uid.size()) + ")");
                    intent2.putExtra("toption", "damgi");
                    intent2.putExtra("searchkeyword","");
                    startActivity(intent2);
                } else {
                    Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
                }
            }

        });


        damgilist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //큐브 담아 보기.
                if (DeveloperKey.ArrDamgi_Uid.size() > 0) {
                    Intent intent2 = new Intent(getApplication(), Allplay.class);
                    intent2.putExtra("uid", "0");
                    intent2.putExtra("title", "?\u5360\uc3d9\uc619\u6e72\uacd5\u2501?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619(" + Integer.toString(DeveloperKey.ArrDamgi_Uid.size()) + ")");
                    intent2.putExtra("toption", "damgi");
                    intent2.putExtra("searchkeyword","");
                    startActivity(intent2);
                } else {
                    Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619\u6e72\uacd5\u3049\u6fe1\uc579\uc520 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The drawer button is given an arrow image and acts as back, finishing this screen.
        ImageView   drawerbtn = (ImageView)mCustomView.findViewById(R.id.drawerbtn);
        drawerbtn.setImageResource(R.drawable.awwor);
        drawerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BangList.this.finish();
            }
        });

        //상단 새로고침
        ImageView reload = (ImageView) mCustomView.findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Log.e("torrent", "?\u5360\uc3d9\uc619\u6fe1\uc493\ud02c\u5360\ufffd?????????????????????????????????????????????");
                // Reload works by restarting this activity with the same extras and finishing the
                // current one, so every field, including sum_uid and first_chk, starts fresh.
                Intent intent2 = new Intent(BangList.this, BangList.class);
                intent2.putExtra("cate_uid",cate_uid); //리스트 글번호.
                intent2.putExtra("title",title); //카테고리 제목
                intent2.putExtra("bsk_uid",bsk_uid);
                intent2.putExtra("cate",cate);
                intent2.putExtra("searchkeyword",searchkeyword);
                intent2.putExtra("toption",toption);
                startActivity(intent2);
                finish();

            }
        });


        //상단 공유하기
        Button gongyu = (Button) mCustomView.findViewById(R.id.gongyu);
        gongyu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CLEAR_TOP means that if a NoticeList is already in the task, the activities
                // above it are removed and it is reused. uid "230" is sent as a fixed value.
                Intent intent2 = new Intent(getApplication(), NoticeList.class);
                intent2.putExtra("uid", "230");
                intent2.putExtra("title", "?\u5360\uc3d9\uc619\u5360\ufffd?????????????????????????????????????????????");
                intent2.putExtra("searchkeyword","");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
        });



        //상단 검색 +
        Button searchbtn = (Button) mCustomView.findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the framework fragment manager under the tag "datePicker", the same tag the
                // BskCatePop dialog uses for row button 2.
                new SearchPopup().show(getFragmentManager(), "datePicker");

            }
        });



        /**
         *   Add the button click event listeners
         */
        adapter_item.setOnButtonClickListener(btnListener = new ItemAdapter_item.onButtonClickListener() {

            @Override
            public void onButton1Click(Items item, View v, int position) {
            }

            @Override
            public void onButton2Click(Items item, View v, int position) {
                // No arguments go to the dialog itself; the row's bsk_uid and bsk_nm are placed in
                // static DeveloperKey fields before it is shown.
                DeveloperKey.bsk_uid = item.bsk_uid;
                DeveloperKey.bsk_nm = item.bsk_nm;
                BskCatePop dlg = new BskCatePop();
                dlg.show(getFragmentManager(), "datePicker");

            }
            @Override
            public void onButton3Click(Items item, View v, int position) {


                // v is the clicked row's view, so the save icon is switched in place without
                // reloading the list.
                ImageView history_item = (ImageView) v.findViewById(R.id.history_item);

                // Opens the database for this click and closes it once done. The toggle works as
                // follows: if a row for this uid exists it is deleted, otherwise one is inserted.
                helper = new MySQLiteOpenHelper(BangList.this, "person.db", null, 1);
                db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                String query = "select * from item_history where Uid = ?";

                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(item.uid)});
                String history_uid = "";
                if (cursor.moveToFirst()) {
                    // Column index 1 is read as the stored uid, matching the layout uploadData
                    // reads: 0 a number, then uid, img, subject, time, cate, playid. An empty
                    // history_uid below means no row matched.
                    history_uid = cursor.getString(1);
                }
                cursor.close();

                if (history_uid.equals("")) {

                    Log.e("torrent", "\u5360\ufffd?????????????????????????????????????????????=" + item.uid);
                    Toast.makeText(BangList.this.getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 \u7570\ubdc2\uc619? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();

                    history_item.setImageResource(R.drawable.saveicon_on);

                    // The six values are stored under the column names that uploadData reads back
                    // by position, columns 1 to 6.
                    values.put("Uid", item.uid);
                    values.put("img", item.file_01);
                    values.put("subject", item.nm);
                    values.put("time", item.str1);
                    values.put("cate", item.cate_top_msg);
                    values.put("playid", item.url);
                    db.insert("item_history", null, values);

                } else {
                    Toast.makeText(BangList.this.getApplication(), "\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619", Toast.LENGTH_SHORT).show();
                    history_item.setImageResource(R.drawable.saveicon_off);

                    String sql = "delete from item_history where Uid = ?";
                    db.execSQL(sql, new Object[]{item.uid});


                    // Only in history mode does removing a saved item also drop it from the
                    // visible list by position, keeping the list in step with the table. In other
                    // modes the row stays and only its icon changes.
                    if (toption.equals("history")) {
                        arrayItem.remove(position);
                        adapter_item.notifyDataSetChanged();
                    }

                }
                helper.close();

            }

            @Override
            public void onButton4Click(Items item, View v, int position) {
            }

        });

        //인텐트 필터
        Uri intentUri = getIntent().getData();
        // Handles a link launch: a query such as uid=12&nm=abc starts ItemList with uid "12" and
        // title "abc". loadPage has already been called, so this screen's own load still runs
        // underneath.
        if (intentUri != null) {
            String uid            = intentUri.getQueryParameter("uid");
            String nm            = intentUri.getQueryParameter("nm");

            if(uid != null) {
                Intent intent1 = new Intent(getApplication(), ItemList.class);
                intent1.putExtra("uid", uid);
                intent1.putExtra("title", nm);
                intent1.putExtra("searchkeyword","");

                startActivity(intent1);
            }

        }
    }

    /**
     * Converts dp to pixels for the current screen density; at density 2.0, 5 dp gives 10.0 px,
     * and callers cast the result to int, which truncates.
     */
    private float convertDpPixel(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

        return px;
    }

    /**
     * Adds one numbered button per page to btnLay. LoadPageTask calls this only while first_chk is
     * "Y", so the buttons are built from the first response's totalpage.
     */
    private void makePageButtons(int currentPage, int btncount) {

        noOfBtns = btncount;

        // Create buttons dynamically
        LinearLayout layout = (LinearLayout) findViewById(R.id.btnLay);
        btns   = new Button[noOfBtns];


        // For btncount 3 the buttons read "1", "2", "3", and pressing button index i loads page
        // i+1.
        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(this);
            //탭버튼 배경 처리.
            btns[i].setBackgroundResource(R.drawable.black_btn);
            btns[i].setTextAppearance(this, R.style.ButtonText);
            btns[i].setText("" + (i + 1));
            btns[i].setTextSize((int)convertDpPixel(DeveloperKey.paging_font));

            //레이아웃 처리.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)convertDpPixel(DeveloperKey.paging_width), (int)convertDpPixel(DeveloperKey.paging_height));

            layoutParams.setMargins((int)convertDpPixel(5), (int)convertDpPixel(5), (int)convertDpPixel(0), (int)convertDpPixel(4));

            layout.addView(btns[i], layoutParams);

            // A final copy of the index is needed so that each listener captures its own button's
            // position.
            final int j = i;

            btns[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /** jsonData 다시 호출 **/
                    cur_page = j + 1;
                    // cur_page is set before loadPage because uploadData builds its URL from
                    // cur_page, and LoadPageTask uses it for highlighting.
                    loadPage(j+1);
                }
            });

        }


    }



    /**
     * Shows the progress dialog, swaps in a fresh list and adapter so results from an earlier page
     * never mix with this one, then starts the network load. The dialog is dismissed only in
     * LoadPageTask.onPostExecute.
     */
    protected void loadPage(int page) {

        // pd is reassigned on every call, and only LoadPageTask.onPostExecute dismisses it.
        pd = ProgressDialog.show(this, "", DeveloperKey.msg_01);
        pd.show();

        // The adapter created in onCreate is replaced here; the row-button listener kept in
        // btnListener is handed to every new one.
        arrayItem = new ArrayList<Items>();
        list = (ListView)findViewById(R.id.mListView);
        adapter_item = new ItemAdapter_item(this, R.layout.listitem_item, arrayItem);
        adapter_item.setOnButtonClickListener(btnListener);
        list.setAdapter(adapter_item);

        // The page goes in as from and psize as to.
        new LoadPageTask(page,psize).execute();


    }


    /**
     * Posts to a fixed ad-settings endpoint and reads view_yn, url and file_01 from its data
     * array. When view_yn is "Y", it loads an ad into the layout's adView. It writes the same
     * resultof field that LoadPageTask reads.
     */
    private class MainDownAdCheck extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            uploadDataNotice("http://203.0.113.10/SampleApp/app/android/json/JsonDataOutput.php?mode=YoAdView&CateKey=diet&uid=3");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (resultof != null) {



                /** JSON Parsing **/
                try {
                    Log.e("resultof", resultof);
                    JSONObject response = new JSONObject(resultof);
                    JSONArray data = response.getJSONArray("data");


                    // Each element overwrites the three fields, so the values from the last
                    // element of data decide.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jObject = data.getJSONObject(i);

                        MainDownAdCheck_outAll = jObject.getString("view_yn");
                        MainDownurl = jObject.getString("url");
                        MainDownfile_01 = jObject.getString("file_01");

                    }

                    // MainDownAdCheck_outAll starts as "Y", so an empty data array still leads to
                    // an ad load.
                    if(MainDownAdCheck_outAll.equals("Y")){
                        //광고 호출 추가.
                        mAdView = (AdView)findViewById(R.id.adView);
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
     * Runs uploadData off the main thread; parsing, list updates and button highlighting all
     * happen in onPostExecute on the main thread.
     */
    private class LoadPageTask extends AsyncTask<String,Void, String>{
        int from=0, to=0;
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        //현재 페이지와 페이지사이즈.
        LoadPageTask(int from, int to) {
            this.from = from;
            this.to = to;
        }

        @Override
        protected void onPreExecute() {


        }
        @Override
        protected String doInBackground(String... params) {

            // The response reaches onPostExecute only through resultof; the "Executed" string
            // returned here is not read there.
            uploadData(from);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {


            // resultof is null when the request fails or returns a code other than 200, because
            // uploadData resets it first and only assigns it on a 200 response.
            if(resultof == null){
                Toast.makeText(getApplicationContext(), "?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619\u5360\ufffd????????????????????????????????????????????? ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619. ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619 \u4e8c\uc1f1\uaf6d?\u5360\uc3d9\uc619.", Toast.LENGTH_SHORT).show();
            }else{

                /** JSON Parsing **/
                try {
                    Log.e("resultof", resultof);
                    JSONObject response = new JSONObject(resultof);
                    // getJSONArray and getString throw JSONException when a key is missing. That
                    // skips the rest of this block, including the adapter refresh and title, while
                    // the dismiss and highlighting after the catch still run.
                    JSONArray data = response.getJSONArray("data");
                    gl_num      = response.getString("num");
                    gl_totalpage        = response.getString("totalpage");


                    // This check compares references, not contents, so it holds only while
                    // first_chk still refers to the literal "Y" it was set to; the footer buttons
                    // are built once, from the first page's totalpage, and later pages reuse them.
                    if(first_chk=="Y") {
                        // A totalpage that is not a whole number makes parseInt throw
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        makePageButtons(cur_page, Integer.parseInt(gl_totalpage));
                        first_chk = "N";
                    }


                    String uid;
                    String cate_uid;
                    String hname;
                    String bang_time;
                    String msg_01;
                    String msg_02;
                    String display_num;
                    String item_cnt;
                    String wdate;
                    String write_wdate;
                    String file_01;
                    String bsk_uid;
                    String bsk_nm;
                    String bsk_img;
                    String cate_nm;
                    String onair;


                    // gl_num is compared by reference, as first_chk is. The loop then runs once
                    // per element of data, so an empty array adds no rows.
                    if(gl_num!="0") {

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jObject = data.getJSONObject(i);



                            uid            = jObject.getString("uid");
                            cate_uid       = jObject.getString("cate_uid");
                            hname          = jObject.getString("nm");
                            onair          = jObject.getString("onair");
                            bang_time      = jObject.getString("bang_time");
                            msg_01         = jObject.getString("msg_01");
                            msg_02         = jObject.getString("msg_02");
                            display_num    = jObject.getString("display_num");
                            item_cnt       = jObject.getString("item_cnt");
                            // The keys are crossed: the local wdate takes "write_wdate" and
                            // write_wdate takes "wdate", and they are passed to Items in that
                            // order.
                            wdate          = jObject.getString("write_wdate");
                            write_wdate    = jObject.getString("wdate");
                            file_01        = jObject.getString("file_01");
                            bsk_uid        = jObject.getString("bsk_uid");
                            bsk_nm         = jObject.getString("bsk_nm");
                            bsk_img        = jObject.getString("bsk_img");
                            cate_nm        = jObject.getString("cate_nm");

                            //리스트에 추가.
                            item = new Items(uid,cate_uid,hname,onair,bang_time,msg_01,msg_02, display_num, item_cnt, wdate, write_wdate, file_01, bsk_uid, bsk_nm, bsk_img, cate_nm);

                            arrayItem.add(item);


                        }

                    }

                    // One notify after the loop redraws the list with all rows added for this
                    // page.
                    adapter_item.notifyDataSetChanged();

                    if (!searchkeyword.equals("")) {
                        // The title gains the total count, for example title "News", num "42" and
                        // keyword "abc" give "News(42):abc".
                        topf.setText(Html.fromHtml(title + "(" + gl_num + "):" + searchkeyword));
                    } else {
                        topf.setText(Html.fromHtml(title + "(" + gl_num + ")"));
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            pd.dismiss();


            // Marks the current page: with 5 buttons and cur_page 3, btns[2] turns red and the
            // rest black. When no buttons were built, noOfBtns is 0 and the loop does nothing.
            for (int p = 0; p < noOfBtns; p++) {
                if (p == cur_page - 1) {
                    btns[cur_page - 1].setBackgroundResource(R.drawable.red_btn);
                } else {
                    btns[p].setBackgroundResource(R.drawable.black_btn);
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * Sends a POST whose body is only the closing multipart boundary, and on a 200 reply stores
     * the body in resultof. Unlike uploadData it does not reset resultof first, so a failure
     * leaves the previous value in place.
     */
    private void uploadDataNotice(String currentUrl) {
        try {
            // 전송할 URL을 설정한다.
            URL url = new URL(currentUrl);

            // HttpURLConnection을 생성한다.
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod("POST");

            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");

            // 빈 DataOutputStream을 준비한다.
            DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());

            //마지막 파라메터의 끝을 알려준다.
            request.writeBytes("--==================================--\r\n");
            request.writeBytes("\r\n");

            // 서버에서는 200이 성공.
            int responseCode = httpUrlConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                //전송이 되었으면 결과를 받아온다.
                InputStream responseStream = httpUrlConnection.getInputStream();
                //서버로 부터 받은 내용을 ByteArrayOutputStream 에 저장하여 String으로 변환한다.
                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream, and each pass copies only the len bytes
                // actually read.
                while((len = responseStream.read(buffer)) != -1) {
                    byteArray.write(buffer, 0, len);
                }

                byte[] byteData = byteArray.toByteArray();

                byteArray.close();
                responseStream.close();

                Log.e("LOG2", new String(byteData));
                // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
                // Android.
                this.resultof = new String(byteData);

            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
            }
        }catch(MalformedURLException error) {
            Log.e("erroe_upload", "error_MalformedURLException");
            error.printStackTrace();
        }catch(IOException error) {
            Log.e("erroe_upload", "error_IOException");
            error.printStackTrace();
        }
    }




    /**
     * Builds either the history request from local item_history rows or the category list request,
     * sends it, and stores a 200 response body in resultof. resultof is cleared first so that
     * onPostExecute can detect failure.
     */
    private void uploadData(int getpage) {
        resultof = null;
        HttpURLConnection httpUrlConnection = null;
        try {

            URL url = null;

            if(toption.equals("history")){


                Log.e("diet","\uf9dd\uba2d\uaebc\uf9e1\uc598\ub9b0");
                helper = new MySQLiteOpenHelper(this, "person.db", null, 1);
                db          = helper.getWritableDatabase();
                ContentValues         values   = new ContentValues();
                Cursor cursor   = db.rawQuery("select * from item_history", null);
                sum_uid = "";

                String              img,subject,time,cate,playid,uid;

                // 값 읽기 영역
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int num = cursor.getInt(0);
                    uid           = cursor.getString(1);
                    img         = cursor.getString(2);
                    subject        = cursor.getString(3);
                    time       = cursor.getString(4);
                    cate  = cursor.getString(5);
                    playid = cursor.getString(6);

                    // The first uid starts the string and later ones are appended after a comma,
                    // so there is no leading or trailing comma.
                    if(sum_uid.equals("")){
                        sum_uid = uid;
                    }else{
                        sum_uid += "," + uid;
                    }

                    cursor.moveToNext();
                }

                cursor.close();
                helper.close();


                // sum_uid is rebuilt on each load; an empty history leaves uid= empty in the query.
                url = new URL(DeveloperKey.FORM_TARGET_URL_BangList+"&page="+cur_page+"&uid="+sum_uid+"&reg_id="+DeveloperKey.reg_id+"&history=Y");

            }else {

                // Sends pagesize=15 although psize is 10; psize only reaches LoadPageTask as
                // "to", which uploadData does not read. cur_page is read here rather than the page
                // argument, so the caller must set cur_page first.
                url = new URL(DeveloperKey.FORM_TARGET_URL_BangList+"&page="+cur_page+"&pagesize=15&cate_uid="+cate_uid+"&bsk_uid="+bsk_uid+"&cate="+cate+"&reg_id="+DeveloperKey.reg_id);

            }

            // HttpURLConnection을 생성한다.
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod("GET");
            // HttpUrlConnection의 속성값들을 지정한다.
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");

            // 빈 DataOutputStream을 준비한다.
            DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());


            //마지막 파라메터의 끝을 알려준다.
            request.writeBytes("--==================================--\r\n");
            request.writeBytes("\r\n");
            // Closing the request stream finishes the body before getResponseCode waits for the
            // reply.
            request.close();

            // 서버에서는 200이 성공.
            int responseCode = httpUrlConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                //전송이 되었으면 결과를 받아온다.
                InputStream responseStream = httpUrlConnection.getInputStream();
                //서버로 부터 받은 내용을 ByteArrayOutputStream 에 저장하여 String으로 변환한다.
                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                while((len = responseStream.read(buffer)) != -1) {
                    byteArray.write(buffer, 0, len);
                }

                byte[] byteData = byteArray.toByteArray();

                byteArray.close();
                responseStream.close();

                Log.e("LOG2", new String(byteData));
                this.resultof = new String(byteData);

            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
            }
        }catch(MalformedURLException error) {
            Log.e("erroe_upload", "error_MalformedURLException");
            error.printStackTrace();
        }catch(IOException error) {
            Log.e("erroe_upload", "error_IOException");
            error.printStackTrace();
        }finally {
            // Disconnect runs on success, on a non-200 code and after a caught exception alike.
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
    }


    /**
     * Shows the interstitial only once it reports loaded and DeveloperKey.rewardYN is not "Y";
     * otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
        	//지금 보상형 광고를 뷰하고 있는 중이면,
        	if(DeveloperKey.rewardYN.equals("Y")){
        		
        	}else{
        		interstitial.show();
        	}


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 버그 19917에 대한 해상도 추가
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    /**
     * Prints each throwable in the cause chain in turn, outermost first, into one string; a null
     * argument gives "".
     */
    private String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        while (e != null) {
            e.printStackTrace(printWriter);
            e = e.getCause();
        }
        String stacktrace = writer.toString();
        printWriter.close();

        return stacktrace;
    }


    @Override
    public void onDestroy() {
        // The old handler is restored only if the current default is still the one this activity
        // installed, so a handler set elsewhere afterwards is left alone.
        if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        }

        //내애플체크.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks for a running process named DeveloperKey.packageName. If it is found, the banner
        // is destroyed; if not, IntroActivity is started with CLEAR_TOP and the banner is left as
        // is.
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

        String nowapp = "N";
        for(int i=0;i<procInfos.size();i++) {
            if(procInfos.get(i).processName.equals(DeveloperKey.packageName))
            {

                nowapp = "Y";
            }
        }

        if(nowapp.equals("Y")){
            Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");

            if (mAdView != null){
                mAdView.destroy();
            }

        }else{
            Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");
            Intent intent = new Intent(BangList.this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back finishes this screen directly, the same as the drawer arrow.
        finish();
    }

    @Override
    public void onStart() {
        // Refreshes the badge from the shared static list each time the screen becomes visible.
        View mCustomView                = getSupportActionBar().getCustomView();
        TextView damgi_count = (TextView) mCustomView.findViewById(R.id.damgi_count);
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

        super.onStart();

    }

    @Override
    public void onResume() {

        // Repeats the badge refresh on resume, so changes to the list made on another screen show
        // when the user returns.
        View mCustomView                = getSupportActionBar().getCustomView();
        TextView damgi_count = (TextView) mCustomView.findViewById(R.id.damgi_count);
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

        super.onResume();
    }

}
