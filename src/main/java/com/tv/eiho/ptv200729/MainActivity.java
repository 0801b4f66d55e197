/*
 * Shows a paged list of items fetched as JSON from a server, wrapped in a left sliding menu, a
 * custom action bar, ads and a favourites toggle stored in a local SQLite table. onCreate builds
 * the views and calls loadPage(1). loadPage shows a progress dialog, swaps in an empty adapter and
 * runs LoadPageTask, whose background step calls uploadData to store the raw response in the
 * shared field resultof. onPostExecute parses that field into arrayItem, builds the page buttons
 * on the first load and highlights the current one. It may also open the menu, ads and a notice
 * popup after two seconds. The other AsyncTasks read their responses through uploadDataNotice,
 * which writes the same resultof field.
 */
package com.tv.eiho.ptv200729;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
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
 * Registered as mAd's listener in onCreate. Of the rewarded-video callbacks, only onRewarded does
 * any work.
 */
public class MainActivity  extends AppCompatActivity implements
        RewardedVideoAdListener
{
    /**
     * Starts as "Y". MainDownAdCheck overwrites it with the view_yn of the last row in its
     * response.
     */
    private String MainDownAdCheck_outAll = "Y";
    private String MainDownurl;
    private String MainDownfile_01;
    private String cate_uid;
    private String title;
    private String toption;
    private InterstitialAd interstitial;

    private Items item;

    private ListView list;
    private ItemAdapter_item adapter_item;
    private ItemAdapter_item.onButtonClickListener btnListener;
    private ProgressDialog pd;
    /**
     * One-based page number. uploadData reads this field, not its argument, so it must be set
     * before a page load starts.
     */
    private int cur_page;
    private ProgressDialog progressDialog;
    /**
     * Raw body of the most recent successful response, shared by every task in this activity. null
     * means uploadData's last request produced no body.
     */
    private String resultof = null;
    private String searchkeyword = "";

    private String ItemNum = "";
    /**
     * Starts as "Y" so the page buttons are built only once, after the first response that carries
     * a totalpage.
     */
    private String first_chk = "Y";

            /**
             * One button per page. Index i stands for page i+1, and noOfBtns holds the array
             * length.
             */
            private Button btns[];
            private Button close;
            private int noOfBtns;
            /**
             * Created again on every favourites tap in onButton3Click and closed at the end of
             * that tap.
             */
            MySQLiteOpenHelper helper;
            SQLiteDatabase db;
            private ItemAdapter_item adapter_item2;
            private SlidingMenu menu;
    private LinearLayout adWrapper =null;
    private TextView notice;
    private ImageView notice_img;
    private AdView mAdView;
    private ActionBar actionBar;
    private  String reg_id="";

    private static final String TAG = "GCM";
    /**
     * The default handler that was in place before onCreate. Crashes are passed on to it, and
     * onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    /**
     * Kept so onDestroy can tell whether the current default handler is still the one installed
     * here.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandlerApplication;
    RewardedVideoAd mAd; // 애드몹 보상영상

    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Replaces the default handler while this screen lives: any uncaught exception restarts
     * IntroActivity and then goes on to the saved previous handler.
     */
    class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e("torrent","  예외발생");

            Intent intent = new Intent(getApplication(), IntroActivity.class);
            // With CLEAR_TOP, an IntroActivity already in the task is brought forward, and the
            // activities above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Forwards the exception so the earlier handler still receives it after the restart
            // intent has been sent.
            mUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

        /**
         * Builds the whole screen, then starts the first page load. It wires the ads, the action
         * bar buttons and the item-button listener, and finally opens an item passed in through
         * the intent's data URI.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // 에러 처리 핸들러
            mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler() ;
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandlerApplication = new UncaughtExceptionHandlerApplication()) ;

            super.onCreate(savedInstanceState);

            menu = new SlidingMenu(this);
            menu.setMode(SlidingMenu.LEFT);
            // TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge, so swipes
            // over the list are not taken.
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            menu.setShadowDrawable(R.drawable.shadow);
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            menu.setFadeDegree(0.35f);

            // SLIDING_WINDOW attaches to the whole window, so the custom action bar slides
            // together with the content.
            menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
            menu.setMenu(R.layout.menu_frame);

            // The Custom_menu fragment fills the menu_frame container inside the layout that
            // setMenu just inflated.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new Custom_menu()).commit();

            // 타이틀바 만들기
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            ab.setCustomView(R.layout.abs_layout);
            ab.setIcon(R.drawable.transicon);

            ab.setDisplayShowTitleEnabled(false);
            // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so just abs_layout
            // is drawn in the bar.
            ab.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setDisplayHomeAsUpEnabled(false);

            setContentView(R.layout.activity_main);

            cur_page = 1;
            list = (ListView) findViewById(R.id.mListView);
            // arrayItem is already non-null here because field initializers run before onCreate.
            // loadPage replaces this adapter right away.
            adapter_item = new ItemAdapter_item(this, R.layout.listitem_item, arrayItem);
            list.setAdapter(adapter_item);

            // loadPage attaches btnListener while it is still null. The listener set further down
            // ends up on the adapter created here, because adapter_item then points to it. Later
            // pages reuse btnListener.
            loadPage(cur_page);

         // 애드몹 보상영상
        MobileAds.initialize(getApplication(), DeveloperKey.rewardAppid);
        // The rewarded ad is preloaded now so that rewardAlert can show it later without waiting.
        mAd = MobileAds.getRewardedVideoAdInstance(getApplication());
        mAd.setRewardedVideoAdListener(this);
         loadRewardedVideoAd();

        // If SelfAdChk is "Y", the app's own banner image is shown and links to SelfAdUrl, while
        // the layout's AdView is hidden. Otherwise an AdMob banner is built in code and added to
        // adMobView.
        if(DeveloperKey.SelfAdChk.equals("Y")){
            ImageView banerimg = (ImageView)findViewById(R.id.banerimg);
            banerimg.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(getApplication());
            imageLoader.DisplayImage(DeveloperKey.SelfAdBImg, banerimg);
            banerimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl)); // 이동할 URL
                    startActivity(intent);
                }
            });


            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);

        }else{
            /** admob View for advertisement */
            View adMobView = findViewById(R.id.adMobView);
            AdView adView = new AdView(getApplication());

            // Only the exact value "BANNER" selects the fixed banner size. Any other value falls
            // back to SMART_BANNER.
            if(DeveloperKey.ADKeyAdSize.equals("BANNER")){
                adView.setAdSize(AdSize.BANNER);
            }else{
                adView.setAdSize(AdSize.SMART_BANNER);
            }
            adView.setAdUnitId(DeveloperKey.ADKeyBanner);
            ((LinearLayout) adMobView).addView(adView);
//AdView에 request를 보낸다.
            adView.loadAd(new AdRequest.Builder().build());
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(DeveloperKey.ADKeyMain); //// 메인 광고
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is preloaded here and shown later by LoadPageTask's delayed block or by
        // rewardAlert.
        interstitial.loadAd(adRequest);

        //액션바 버튼셋팅
        View mCustomView = getSupportActionBar().getCustomView();

        // 담기 개수 표시
        TextView damgi_count = (TextView)mCustomView.findViewById(R.id.damgi_count);
        // Shows how many uids are in the static DeveloperKey.ArrDamgi_Uid list. onStart and
        // onResume refresh this count.
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

        Button damgilist = (Button)mCustomView.findViewById(R.id.damgilist);
        ImageView icon_number_round = (ImageView)mCustomView.findViewById(R.id.icon_number_round);
        // This and the damgilist button do the same thing. With 3 saved uids, they open Allplay
        // titled "담기리스트(3)" with toption "damgi". With none, they only show a toast.
        icon_number_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                if(DeveloperKey.ArrDamgi_Uid.size()>0){
                    Intent intent = new Intent(getApplication(), Allplay.class);
                    intent.putExtra("uid","0");
                    intent.putExtra("title", "담기리스트("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
                    intent.putExtra("toption", "damgi");
                    intent.putExtra("searchkeyword", "");
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "담기목록이 없습니다", Toast.LENGTH_SHORT).show();
                }}
        });
        damgilist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                if(DeveloperKey.ArrDamgi_Uid.size()>0){
                    Intent intent = new Intent(getApplication(), Allplay.class);
                    intent.putExtra("uid","0");
                    intent.putExtra("title", "담기리스트("+Integer.toString(DeveloperKey.ArrDamgi_Uid.size())+")");
                    intent.putExtra("toption", "damgi");
                    intent.putExtra("searchkeyword", "");
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "담기목록이 없습니다", Toast.LENGTH_SHORT).show();
                }}
        });

        ImageView reload = (ImageView)mCustomView.findViewById(R.id.reload);
                 reload.setVisibility(View.VISIBLE);
                 reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view){
                        Log.e("torrent","새로고침");
                        // Starting a fresh MainActivity and finishing this one reloads page 1 with
                        // first_chk reset to "Y", so the page buttons are rebuilt.
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        //왼쪽슬라이딩 메뉴 버튼
        ImageView drawerbtn = (ImageView)mCustomView.findViewById(R.id.drawerbtn);
        drawerbtn.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            menu.toggle();
        }
    });

        //공지함 알림버튼 버튼
        Button gongyu = (Button)mCustomView.findViewById(R.id.gongyu);
        gongyu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), NoticeList.class);
                intent.putExtra("uid", "230");
                intent.putExtra("title", "알림");
                intent.putExtra("searchkeyword", "");
                // CLEAR_TOP reuses a NoticeList already in the task and removes the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button searchbtn = (Button)mCustomView.findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                SearchPopup newFragment = new SearchPopup();
                // Uses the framework fragment manager because SearchPopup is shown through
                // getFragmentManager, not the support manager.
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        adapter_item.setOnButtonClickListener(btnListener = new ItemAdapter_item.onButtonClickListener() {
            @Override
            public void onButton1Click(Items item, View v, int position) {
            }

            @Override
            public void onButton2Click(final Items item, View v, int position) {
                DeveloperKey.bsk_uid = item.bsk_uid;
                DeveloperKey.bsk_nm = item.bsk_nm;
                BskCatePop newFragment = new BskCatePop();
                newFragment.show(getFragmentManager(), "datePicker");

            }

            @Override
            public void onButton3Click(final Items item, final View v, int position) {
                final ImageView history = (ImageView) v.findViewById(R.id.history_item);

                helper = new MySQLiteOpenHelper(MainActivity.this, "person.db", null, 1);
                db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                String history_uid = "";
                String query = "select * from item_history where Uid = ?;";
                // The uid is bound as a query argument rather than concatenated into the SQL text.
                Cursor cursor = db.rawQuery( query, new String[]{ String.valueOf(item.uid) } );
                if( cursor.moveToFirst()) {
                    // Only whether column 1 holds a non-empty value matters. It decides between
                    // deleting and inserting.
                    history_uid = cursor.getString(1);
                }
                cursor.close();

                // history_uid stays "" when no row matches the uid, which selects the insert branch.
                if(!history_uid.equals("")){

                    // 이력이 있으면 삭제하고 아이콘 끄기
                    Toast.makeText(getApplication(), "즐겨찾기 해제 되었습니다", Toast.LENGTH_SHORT).show();
                    history.setImageResource(R.drawable.saveicon_off);
                    String sql = "delete from item_history where Uid = ?;";
                    db.execSQL(sql, new Object[]{ item.uid });
                }else{
                    Toast.makeText(getApplication(), "즐겨찾기 추가 되었습니다", Toast.LENGTH_SHORT).show();
                    Log.e("torrent","adfsdf="+item.uid);
                    history.setImageResource(R.drawable.saveicon_on);

                    // Maps item fields to table columns: file_01 goes to img, nm to subject, str1
                    // to time, cate_top_msg to cate and url to playid.
                    values.put("Uid",item.uid);
                    values.put("img",item.file_01);
                    values.put("subject",item.nm);
                    values.put("time",item.str1);
                    values.put("cate",item.cate_top_msg);
                    values.put("playid",item.url);
                    db.insert("item_history", null, values);

                }
                // Closing the helper also closes db, which was opened from it.
                helper.close();
            }


            @Override
            public void onButton4Click(Items item, View v, int position) {

            }
        });

        // 인텐트 데이터로 전달된 항목 열기
        Uri uri = getIntent().getData();
        // For a URI carrying uid=12&nm=abc, ItemList opens on top with uid "12" and title "abc". A
        // URI without uid changes nothing. A missing nm gives a null title.
        if (uri != null) {
            String uid = uri.getQueryParameter("uid");
            String title = uri.getQueryParameter("nm");

            if(uid != null){
                Intent intent = new Intent(getApplication(), ItemList.class);
                intent.putExtra("uid", uid);
                intent.putExtra("title", title);
                intent.putExtra("searchkeyword", "");
                startActivity(intent);
            }
        }
    }

    private void loadRewardedVideoAd() {
        // Loads the rewarded ad unit named by DeveloperKey.rewardKey into mAd.
        mAd.loadAd(DeveloperKey.rewardKey, new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }
    @Override
    public void onRewardedVideoAdOpened() {

    }
    @Override
    public void onRewardedVideoStarted() {

    }
    @Override
    public void onRewardedVideoAdClosed() {

    }
    @Override
    public void onRewarded(RewardItem reward) {
        new Reward().execute();
    }
    private ArrayList<Items> arrayItem = new ArrayList<Items>();
    /**
     * Passed to LoadPageTask as its second constructor argument.
     */
    private int psize = 10;

    /**
     * Set by AdCheck from the view_yn of the last row in its response.
     */
    private String AdCheck_outAll = "Y";
    private float convertDpPixel(int dp) {
        // Converts dp to pixels using the screen density. At density 2.0, 5 dp becomes 10.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Adds totalpage numbered buttons ("1" to totalpage) to btnLay and keeps them in btns. Each
     * button reloads its own page.
     */
    private void makePageButtons(int cur_page, int totalpage) {
        this.noOfBtns = totalpage;
        LinearLayout btnLay = (LinearLayout)findViewById(R.id.btnLay);
        btns = new Button[noOfBtns];
        for (int i = 0; i < this.noOfBtns; i++) {
            btns[i] = new Button(this);
            btns[i].setBackgroundResource(R.drawable.black_btn);

            btns[i].setTextAppearance(this, R.style.ButtonText);
            btns[i].setText(""+(i+1));
            // The dp size is converted to pixels and passed with COMPLEX_UNIT_PX, so the text size
            // is not scaled a second time.
            btns[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)convertDpPixel(DeveloperKey.paging_font));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)convertDpPixel(DeveloperKey.paging_width), (int)convertDpPixel(DeveloperKey.paging_height));
            layoutParams.setMargins((int)convertDpPixel(5), (int)convertDpPixel(5), (int)convertDpPixel(0), (int)convertDpPixel(4));
            btnLay.addView(btns[i], layoutParams);

            // A final copy of the loop index is needed because the click listener captures it.
            final int pageIndex = i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cur_page has to be updated before loadPage, because uploadData builds the
                    // request URL from this field.
                    MainActivity.this.cur_page = pageIndex + 1;
                    loadPage(pageIndex + 1);
                }
            });
        }

    }

    // 서버에서 해당 페이지 목록을 불러온다
    protected void loadPage(int page) {

        // ProgressDialog.show already displays the dialog; it is dismissed in onPostExecute.
        pd = ProgressDialog.show(this, "", "서버에 접근중입니다.");
        pd.show();

        // A new list and adapter clear the previous page's rows at once. btnListener is attached
        // again because the adapter is new.
        arrayItem = new ArrayList<Items>();

        list = (ListView) findViewById(R.id.mListView);
        adapter_item = new ItemAdapter_item(this, R.layout.listitem_item, arrayItem);
        adapter_item.setOnButtonClickListener(btnListener);
        list.setAdapter(adapter_item);

        new LoadPageTask(page, psize).execute();
    }

    /**
     * Closes this activity when called from outside.
     */
    public void aed_callback(){
        finish();
    }
    public void aed2_callback(){

    }

    /**
     * Walks the cause chain, printing each throwable into one string buffer, and returns the text
     * collected.
     */
    private String getStackTrace(Throwable th) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        for (; th != null; th = th.getCause()) {
            th.printStackTrace(printWriter);
        }
        String stackTrace = result.toString();
        printWriter.close();
        return stackTrace;
    }

    public void displayInterstitial() {
        // Shows the interstitial only if it has finished loading. Otherwise the call does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Strings from the last parsed page response: the row count and the total page count.
     */
    private String gl_num;
    private String gl_totalpage;
    /**
     * Fetches the current page from FORM_TARGET_URL_Main, sending reg_id, the field cur_page and a
     * page size of 8. On HTTP 200 it stores the body in resultof. A non-200 code, a bad URL or an
     * IO error leaves resultof null.
     */
    private void uploadData(int page){
        // Clearing the field first lets LoadPageTask take any failure here as a null result.
        resultof = null;
        HttpURLConnection connection = null;
        try{
            Log.e("torrent","page="+ cur_page);

            URL url = new URL(DeveloperKey.FORM_TARGET_URL_Main+"&reg_id="+DeveloperKey.reg_id+"&page="+ cur_page +"&pagesize="+"8");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");
            // The request body holds only a multipart closing boundary and a blank line, so no
            // form fields are sent.
            DataOutputStream dataos = new DataOutputStream(connection.getOutputStream());
            // write data
            dataos.writeBytes("--==================================--\r\n");
            dataos.writeBytes("\r\n");
            dataos.close();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Reads the body in 1 KB chunks until read returns -1, then joins the chunks.
                byte[] buffer = new byte[1024];

                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                byte[] result = outputStream.toByteArray();
                outputStream.close();
                inputStream.close();
                Log.e("LOG2", new String(result));
                // The bytes are decoded with the platform default charset.
                resultof = new String(result);
            } else {

                Log.e("LOG",
                        String.format("Received the response code %d from the URL %s",
                                responseCode, url));
            }



        } catch (MalformedURLException e) {
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();

        } catch (IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the connection in both cases.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Runs one page request off the UI thread and renders the result on it. from is the page
     * number and to is psize.
     */
    private class LoadPageTask extends AsyncTask<String, Void, String> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        int from = 0;
        int to = 0;

        LoadPageTask(int from, int to) {
            this.from = from;
            this.to = to;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // The network call runs here, on the background thread. Its output goes to resultof,
            // not to the return value.
            uploadData(from);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // uploadData resets resultof to null first, so a failed request takes this branch.
            if (resultof == null) {
                Toast.makeText(getApplicationContext(), "일시적인 오류 입니다. 다시 시도 해 주세요.", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } else {

            try{
                Log.e("resultof", resultof);
                // The response must have "data", "num" and "totalpage". A missing key throws
                // JSONException, which is caught, and the code continues to the menu, dismiss and
                // highlight steps.
                JSONObject dataJsonObj = new JSONObject(resultof);
                JSONArray dataArray = dataJsonObj.getJSONArray("data");
                gl_num = dataJsonObj.getString("num");
                gl_totalpage = dataJsonObj.getString("totalpage");

                if(first_chk == "Y"){
                    makePageButtons(cur_page ,Integer.parseInt(gl_totalpage));
                    first_chk="N";
                }
                if(gl_num != "0"){

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject c = dataArray.getJSONObject(i);

                        // Each row must supply all sixteen keys. A missing key ends the loop and
                        // skips notifyDataSetChanged, though rows added before it stay in
                        // arrayItem.
                        item = new Items(c.getString("uid"),
                                c.getString("cate_uid"),
                                c.getString("nm"),
                                c.getString("onair"),
                                c.getString("bang_time"),
                                c.getString("msg_01"),
                                c.getString("msg_02"),
                                c.getString("display_num"),
                                c.getString("item_cnt"),
                                c.getString("write_wdate"),
                                c.getString("wdate"),
                                c.getString("file_01"),
                                c.getString("bsk_uid"),
                                c.getString("bsk_nm"),
                                c.getString("bsk_img"),
                                c.getString("cate_nm")
                        );

                        arrayItem.add(item);

                    }
                }

                adapter_item.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only when MenuOpen is "Y": two seconds after the page loads, the menu is toggled.
            // MenuOpen is then set to "N" so later page loads do not repeat this block.
            if(DeveloperKey.MenuOpen.equals("Y")){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu.toggle();
                        DeveloperKey.MenuOpen = "N";

                        if(DeveloperKey.SelfAdChk.equals("Y")){
                        }
                        // With rewards enabled, the prompt appears until a reward is recorded.
                        // Without rewards, the interstitial path is used when ADKeyMainChk is "Y".
                        if(DeveloperKey.rewardUseYn.equals("Y")) {
                            if (!DeveloperKey.rewardYN.equals("Y")) { //보상영상을 시청 했는지 안 했는지 여부
                                rewardAlert();
                            }
                        }else{
                            if(DeveloperKey.ADKeyMainChk.equals("Y")){
                                // show is called now in case the ad is already loaded. The
                                // listener shows it again once loading finishes and runs AdCheck
                                // if loading fails.
                                interstitial.show();
                                interstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        Log.e("torrent", "메인관고... 로딩...==="+DeveloperKey.ADKeyMainChk);
                                        interstitial.show();
                                    }

                                    @Override
                                    public void onAdClosed(){
                                        Log.e("torrent", "광고f닫힘d");
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        new AdCheck().execute();
                                        Log.e("torrent", "no ad chk Main");

                                    }
                                });
                            }
                        }

                        // 공지 팝업: 저장된 시각이 지났을 때만 표시
                        if(DeveloperKey.notice_yn.equals("Y")){
                            // The saved value is read as epoch seconds. An empty string counts as
                            // 0, so a fresh install always passes the time check below.
                            String wdate = getSharedPreferences("notice_wdate", Context.MODE_PRIVATE).getString("wdate222", "");
                            Log.e("torrent", "2233val=" + wdate + "===현재==" + System.currentTimeMillis() / 1000L);
                            long savedTime = wdate.equals("") ? 0L : Long.parseLong(wdate);
                            if(System.currentTimeMillis() / 1000L > savedTime){
                                notice_dialog newFragment = new notice_dialog();
                                newFragment.show(getFragmentManager(), "datePicker");
                            }
                        }
                    }
                }, 2000);
            }

            // Runs after a successful response whether or not parsing succeeded.
            pd.dismiss();

                    //페이징에서 선택된 버튼 색변경
                    for (int i = 0; i < noOfBtns; i++) {
                        if (i == cur_page-1){
                            btns[cur_page-1].setBackgroundResource(R.drawable.red_btn);
                        }else{
                            btns[i].setBackgroundResource(R.drawable.black_btn);
                        }
                    }
            }

            // Sits outside the null check, so the notice request also runs after a failed page
            // load.
            if(DeveloperKey.MainNoticeView.equals("Y")){
                //공지 붙이기
                new Notice().execute();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onBackPressed(){

        if(menu.isMenuShowing()){
            menu.toggle();
        }
        else{
            Application_exit_dialog newFragment = new Application_exit_dialog();
            newFragment.show(getFragmentManager(), "datePicker");


            if(!DeveloperKey.rewardYN.equals("Y")){
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(DeveloperKey.ADKeyMain); //// 메인 광고
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.show();
                // If the ad is not ready when show is called, onAdLoaded shows it once loading
                // finishes.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("torrent", "메인관고... 로딩...===" + DeveloperKey.ADKeyMainChk);
                        interstitial.show();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed key/value pair to the bundle before the superclass saves its own state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The saved handler is restored only if the current default is still ours, so a handler
        // installed later is not replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() == mUncaughtExceptionHandlerApplication) {
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        }
        // mAdView is assigned only in the self-ad branch of onCreate, hence the null check.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * POSTs the same empty multipart body to url1 and, on HTTP 200, stores the body in resultof.
     * Unlike uploadData, it does not clear resultof first, so after a failure callers still see
     * the previous response.
     */
    private void uploadDataNotice(String url1) {
        URL url;
        HttpURLConnection connection = null;
        DataOutputStream dataos=null;
        try {
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary===================================");
            dataos = new DataOutputStream(connection.getOutputStream());
            // write data
            dataos.writeBytes("--==================================--\r\n");
            dataos.writeBytes("\r\n");

            int responseCode = connection.getResponseCode();
            // getting result from the POST
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                byte[] result = outputStream.toByteArray();
                outputStream.close();
                inputStream.close();
                Log.e("LOG2", new String(result));
                resultof = new String(result);
            } else {

                Log.e("LOG",
                        String.format("Received the response code %d from the URL %s",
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
     * Sends this device's ANDROID_ID to the noad endpoint and records the returned view_yn in
     * AdCheck_outAll.
     */
    private class AdCheck extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Stored in the reg_id field, which is separate from DeveloperKey.reg_id used by
            // uploadData and Reward.
            reg_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            uploadDataNotice(DeveloperKey.FORM_TARGET_URL_noad+"&reg_id="+reg_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultof != null) {
                try {
                    Log.e("resultof", resultof);
                    JSONObject dataJsonObj = new JSONObject(resultof);
                    JSONArray dataArray = dataJsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject c = dataArray.getJSONObject(i);
                        // Each row overwrites the field, so only the last row's value is kept.
                        AdCheck_outAll = c.getString("view_yn");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(AdCheck_outAll.equals("Y")){

                }
            }

        }

    }

    /**
     * Fetches a fixed ad endpoint and keeps the last row's view_yn, url and file_01 in the
     * MainDown fields.
     */
    private class MainDownAdCheck extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String url = "http://203.0.113.10/SampleApp/app/android/json/JsonDataOutput.php?mode=YoAdView&CateKey=diet&uid=2";
            uploadDataNotice(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultof != null) {
                try {
                    Log.e("resultof", resultof);
                    JSONObject dataJsonObj = new JSONObject(resultof);
                    JSONArray dataArray = dataJsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject c = dataArray.getJSONObject(i);
                        MainDownAdCheck_outAll = c.getString("view_yn");
                        MainDownurl = c.getString("url");
                        MainDownfile_01 = c.getString("file_01");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(MainDownAdCheck_outAll.equals("Y")){
                }
            }

        }

    }

    /**
     * Fetches the main notice list from FORM_TARGET_URL_main_Notice and wires the notice view's
     * click handler from it.
     */
    private class Notice extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            uploadDataNotice(DeveloperKey.FORM_TARGET_URL_main_Notice);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A toast is shown only when resultof is null, which uploadDataNotice leaves unchanged
            // when a request fails.
            if (resultof == null) {
                Toast.makeText(getApplication(), "일시적인 오류 입니다. 다시 시도 해 주세요.", Toast.LENGTH_SHORT).show();
            }else{
                try{
                    Log.e("resultof", resultof);
                    JSONObject dataJsonObj = new JSONObject(resultof);
                    JSONArray dataArray = dataJsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject c = dataArray.getJSONObject(i);
                        // Only notices without an image get a click handler, when the screen has a
                        // notice view; the last such row decides where the click goes.
                        if(c.getString("file_01").equals("") && notice != null){
                            final String out_url = c.getString("out_url");
                            final String in_url = c.getString("in_url");

                            notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // in_url 형식: uid//제목
                                    if(out_url.equals("") && !in_url.equals("")){
                                        // in_url must contain "//" so that index 1 exists. For
                                        // "12//abc", ItemList opens with uid "12" and title "abc".
                                        String[] arrOfStr = new String(in_url).split("//");
                                        Intent intent = new Intent(view.getContext(), ItemList.class);
                                        intent.putExtra("uid", arrOfStr[0] );
                                        intent.putExtra("title", arrOfStr[1]);
                                        intent.putExtra("searchkeyword", "");
                                        view.getContext().startActivity(intent);
                                    }
                                }});

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports an earned reward to FORM_TARGET_URL_reward, sending reg_id and rewardTime. It then
     * shows the server's reward_wdate.
     */
    private class Reward extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url1 = DeveloperKey.FORM_TARGET_URL_reward+"&reg_id="+DeveloperKey.reg_id+"&rewardTime="+DeveloperKey.rewardTime;

            uploadDataNotice(url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultof != null) {
                try{
                    Log.e("resultof", resultof);
                    JSONObject dataJsonObj = new JSONObject(resultof);
                    String reward_wdate = dataJsonObj.getString("reward_wdate");
                    Toast.makeText(MainActivity.this, reward_wdate, Toast.LENGTH_LONG).show();

                    // Setting rewardYN to "Y" stops the reward prompt in LoadPageTask and the
                    // interstitial on back press.
                    DeveloperKey.rewardYN="Y";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Asks whether to watch the rewarded video. Yes shows mAd, whose onRewarded starts the Reward
     * task. No falls back to the interstitial when ADKeyMainChk is "Y", with the same listener
     * LoadPageTask uses.
     */
    private void rewardAlert(){
        new AlertDialog.Builder(this)
                .setTitle("리워드 동영상")
                .setMessage(DeveloperKey.rewardMsg)
                .setIcon(android.R.drawable.ic_menu_save)
                .setPositiveButton(android.R.string.yes,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mAd.show();
                        dialog.dismiss();
                    } }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                if(DeveloperKey.ADKeyMainChk.equals("Y")){
                                    interstitial.show();
                                    interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            Log.e("torrent", "메인관고... 로딩...==="+DeveloperKey.ADKeyMainChk);
                                            interstitial.show();
                                        }
                                        @Override
                                        public void onAdClosed(){
                                        Log.e("torrent", "광고f닫힘d");
                                       }
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            new AdCheck().execute();
                                            Log.e("torrent", "no ad chk Main");

                                    }
                                });
                            }
                            dialog.dismiss();
                            return;
                     } }) .show();
    }
    @Override
    public void onStart() {
        // Refreshes the saved-item count so changes made on other screens appear on return.
        // onResume repeats this.
        TextView damgi_count = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.damgi_count);
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
        super.onStart();
    }
    @Override
    public void onResume() {
        TextView damgi_count = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.damgi_count);
        damgi_count.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
        super.onResume();
    }


    public Context getContext() {
        return null;
    }

}
