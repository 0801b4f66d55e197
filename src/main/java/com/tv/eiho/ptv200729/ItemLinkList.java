/*
 * Shows a list of link items fetched from a server for DeveloperKey.uid, along with interstitial
 * and banner ads, and sends taps on an item to an external video player, a torrent client or a
 * store page. onCreate sets up the custom action bar and the ads, then calls loadPage, which
 * builds the list adapter and starts LoadPageTask. The task's background step fills the shared
 * field resultof through uploadData, and its UI-thread step parses that JSON into Items rows.
 * Clicks relayed by ItemAdapter_linklist drive the rest, with static counters in DeveloperKey
 * deciding when displayInterstitial runs. onStart and onResume keep the count badge in step with
 * DeveloperKey.ArrDamgi_Uid.
 */
package com.tv.eiho.ptv200729;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemLinkList extends AppCompatActivity {
    private String searchkeyword="";
    private String ItemNum="";

    MySQLiteOpenHelper helper;
    SQLiteDatabase db;

    private String uid,title,toption;
	private TextView topf;
	private ImageView noItems;
    private ListView list;
    /**
     * Rows shown by adapter_item. loadPage replaces this list with a new one on each call, and
     * onPostExecute appends parsed rows to it.
     */
    private ArrayList<Items> arrayItem = new ArrayList<Items>();
    private ItemAdapter_linklist adapter_item;
    private Items item;
    /**
     * psize is passed to LoadPageTask as its to value. cur_page starts at 1, and onPostExecute
     * adds 1 after every load, whether the load worked or not.
     */
    private int psize=10,cur_page=1;
    /**
     * Raw JSON body written on the background thread by uploadData or uploadDataNotice and read on
     * the UI thread by onPostExecute. Only a 200 response assigns it, so a later request that gets
     * another code leaves the previous body in place.
     */
    private String resultof=null;
    /**
     * Set from the server's "num" and "totalpage" strings in onPostExecute.
     */
    private String gl_totalpage,gl_num;
	/**
	 * pd covers the list request made by loadPage. dialog is used only for the brief progress
	 * dialog shown when a non-video link is tapped.
	 */
	private ProgressDialog pd;
    private ProgressDialog dialog;

    private String  DamgiClick="no";
    private int delete_int=0;
    private String sum_uid="";

    private ActionBar actionBar;
    private ProgressDialog progressDialog;

    // [애드몹 (InterstitialAd)]
    private InterstitialAd interstitial;
    // [애드몹 (InterstitialAd)]

    // [애드몹 (AdView)]
    private String MainDownfile_01;
    private String MainDownAdCheck_outAll="Y";
    private String MainDownurl;
    private AdView mAdView;

    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    // [애드몹 (AdView)]

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The launching Intent must carry extras. If getExtras() returns null, these lines throw
        // NullPointerException.
        uid = intent.getExtras().getString("uid");
        title = intent.getExtras().getString("title");
        ItemNum = intent.getExtras().getString("ItemNum");
        searchkeyword = intent.getExtras().getString("searchkeyword");
        toption = intent.getExtras().getString("toption");

        androidx.appcompat.app.ActionBar abs = getSupportActionBar();
        abs.setCustomView(R.layout.abs_layout);
        abs.setIcon(R.drawable.transicon);
        abs.setDisplayShowTitleEnabled(false);
        // Setting DISPLAY_SHOW_CUSTOM as the only display option hides the default title and home
        // views, so only abs_layout shows in the bar.
        abs.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        abs.setDisplayHomeAsUpEnabled(false);

        // Views from activity_main, such as adView, adMobView and mListView, can only be found
        // after this call.
        setContentView(R.layout.activity_main);
        // The custom view inflated from abs_layout holds the title, the arrow button and the count
        // badge that are looked up below.
        View customView = getSupportActionBar().getCustomView();

        topf = (TextView) customView.findViewById(R.id.top_title);
        // The bar title comes from DeveloperKey.item_nm, not from the title extra.
        topf.setText(DeveloperKey.item_nm);

        // [애드몹 (InterstitialAd)]
        interstitial = new InterstitialAd(ItemLinkList.this);
        interstitial.setAdUnitId(DeveloperKey.ADKeyMain);

        // 전면광고 요청하기
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously. The listener set below shows the ad once onAdLoaded fires.
        interstitial.loadAd(adRequest);

        // 메인광고 표시 시작...
        // -------------------------------------------------
        if(DeveloperKey.rewardYN.equals("Y")==false){
        // This block runs only when rewardYN is anything other than "Y", the same condition that
        // displayInterstitial checks.
        interstitial.show();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 광고 로드 완료 시 전면광고 바로 띄우기
                Log.e("torrent", "메인관고... 로딩...===" + DeveloperKey.ADKeyMainChk);
                // Shows the ad as soon as it finishes loading, so it appears on entering this
                // screen. A failed load is only logged.
                interstitial.show();
            }
            @Override
            public void onAdClosed() {
                Log.e("torrent", "광고f닫힘d");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("torrent", "no ad chk Main");
            }
        });
        }
        // -------------------------------------------------
        // [애드몹 (InterstitialAd)]

        // [애드몹 (AdView)]
        if(DeveloperKey.SelfAdChk.equals("Y")){
            // 자체 광고일 경우에는 애드몹 베너광고 안보이기
            ImageView banerimg = (ImageView)findViewById(R.id.banerimg);
            // With SelfAdChk equal to "Y", the screen shows its own banner image from SelfAdBImg,
            // which opens SelfAdUrl when tapped, and hides the AdMob view. Otherwise two AdMob
            // banners load: the one in the layout and one added at run time into adMobView.
            banerimg.setVisibility(View.VISIBLE);
            String imageUrl = DeveloperKey.SelfAdBImg;
            ImageLoader imgLoader = new ImageLoader(getApplication());
            imgLoader.DisplayImage(imageUrl, banerimg);
            banerimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 자체광고 링크로 이동
                    Intent adIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
                    ItemLinkList.this.startActivity(adIntent);
                }
            });
            // 최상단 애드몹 베너광고 안보이기
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }else{
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest1);
            View adMobView = findViewById(R.id.adMobView);
            AdView adView = new AdView(getApplication());
            // Any ADKeyAdSize other than exactly "BANNER" gives SMART_BANNER.
            if(DeveloperKey.ADKeyAdSize.equals("BANNER")){
                adView.setAdSize(AdSize.BANNER);
            }else{
                adView.setAdSize(AdSize.SMART_BANNER);
            }
            adView.setAdUnitId(DeveloperKey.ADKeyBanner);
            ((LinearLayout)adMobView).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // [애드몹 (AdView)]

		if(DeveloperKey.SelfAdChk.equals("Y")){
		}else{
		}

        // drawerbtn gets the arrow image, and a click listener below finishes the activity, so it
        // acts as a back button.
        ImageView bt_damgi = (ImageView)customView.findViewById(R.id.drawerbtn);
        bt_damgi.setImageResource(R.drawable.awwor);

        // 위시리스트 담기부분..
        TextView bt_damgi_cnt = (TextView)customView.findViewById(R.id.damgi_count);
        // The badge shows how many entries DeveloperKey.ArrDamgi_Uid holds. onStart and onResume
        // set it again, so it stays current after returning from another screen.
        int sum_cnt = DeveloperKey.ArrDamgi_Uid.size();
        bt_damgi_cnt.setText(Integer.toString(sum_cnt));
        final Button bt_damgi_img = (Button)customView.findViewById(R.id.damgilist);
        final ImageView bt_damgi_img2 = (ImageView)customView.findViewById(R.id.icon_number_round);
        Button bt_search = (Button) customView.findViewById(R.id.searchbtn);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        final ImageView drawerbtn = (ImageView) customView.findViewById(R.id.drawerbtn);
        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button searchbtn = (Button) customView.findViewById(R.id.searchbtn);
		// The search button is hidden, so its empty click listener cannot be reached by a tap on
		// this screen.
		searchbtn.setVisibility(View.GONE);

        cur_page = 1;  // 전역변수!!!!! 처리..
		// loadPage assigns list and adapter_item. It must run before the listeners below are
		// attached, or those calls would throw NullPointerException.
		loadPage(cur_page);
        // 아이템 클릭시...
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        adapter_item.setOnButtonClickListener(new ItemAdapter_linklist.onButtonClickListener() {
            @Override

            public void onButton1Click(Items item_link, View v, int position) {
                // chk equal to "link" selects the link branch; any other value is handled as a
                // magnet entry. A null chk throws here.
                if (item_link.chk.equals("link")){
                    // Categories "6" and "7" play in the external video app when its package is
                    // installed. Otherwise a dialog offers that app's store page.
                    if (item_link.cate_uid.equals("6") || item_link.cate_uid.equals("7")) {
                        if (isAppInstalled("com.nhn.android.naverplayer") == true) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The title and msg_01 are encoded, so characters that are reserved in
                            // URIs stay inside their values.
                            intent.setData(Uri.parse("naverplayer://vod_play?curVideoEncodingOptionId=480P_854_1024_128&playTime=0&isAdult=N&title=" + Uri.encode(item_link.nm) + "&videoQualityList=(\u6028\uc88f\uc195\u5360\ufffd????????????????????????????????????????????," + Uri.encode(item_link.msg_01) + ")"));
                            v.getContext().startActivity(intent);


                            // Counts plays in a static field that outlives this screen. With
                            // naver_chknum 3, the 3rd, 6th and 9th plays call displayInterstitial.
                            // naver_chknum must be nonzero, or the modulo throws
                            // ArithmeticException.
                            DeveloperKey.naver_numindex++;
                            Log.e("torrent", "DeveloperKey.naver_chknum = " + DeveloperKey.naver_numindex);
                            if (DeveloperKey.naver_numindex % DeveloperKey.naver_chknum == 0) {
                                // 네이버 광고 띄우기... 몇번에 한번이냐... 변수

                                // [애드몹 (InterstitialAd)]
                                displayInterstitial();
                                // [애드몹 (InterstitialAd)]
                            }
                        } else {// 구글플레이 이동
                            new AlertDialog.Builder(v.getContext())
                                    .setTitle(DeveloperKey.msg_08)   //제목을 넣는다.
                                    .setMessage(DeveloperKey.msg_09)     //내용을 넣는다.
                                    .setIcon(android.R.drawable.ic_menu_save) //아이콘 설정한다.
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { //"예(Yes)" 버튼을 추가하고 이벤트를 설정한다.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.naverplayer");
                                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // setPackage limits the intent to the store app. If
                                            // that package is absent, startActivity throws
                                            // ActivityNotFoundException.
                                            in.setPackage("com.android.vending");
                                            startActivity(in);
                                            dialog.dismiss();     //닫기

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { //"아니오(No)" 버튼을 추가하고 이벤트를 설정한다.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();     //닫기
                                        }
                                    })
                                    .show();
                        }
                    } else {

                        // [전역변수 정의 =========================================== [해당방에 정보 담기!!!]
                        DeveloperKey.uid = item_link.uid;
                        // For other categories, the tapped item becomes the current one in
                        // DeveloperKey. uploadData reads DeveloperKey.uid to build its URL on the
                        // next load.
                        DeveloperKey.item_nm = item_link.nm;
                        // ProgressDialog.show already displays the dialog. The reference is kept
                        // in the field dialog, which is separate from pd; nothing else follows
                        // here, so it is dismissed again.
                        dialog = ProgressDialog.show(ItemLinkList.this, "", DeveloperKey.msg_01, true);
                        dialog.show();
                        dialog.dismiss();
                    }
                }else{

                    // 토렌트 [매그넷저장부분] ========================================================================
                    if((isAppInstalled("com.utorrent.client")==true || isAppInstalled("com.utorrent.client.pro")==true)){

                        // Either client package counts as installed. magnet_url is copied into a
                        // final local so the dialog's listener can read it.
                        final String magnet_url = item_link.magnet_url;
                        new AlertDialog.Builder(v.getContext())
                                .setTitle(item_link.nm)   //제목을 넣는다.
                                .setMessage(DeveloperKey.msg_05)     //내용을 넣는다.
                                .setIcon(android.R.drawable.ic_menu_save) //아이콘 설정한다.
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { //"예(Yes)" 버튼을 추가하고 이벤트를 설정한다.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // [애드몹 (InterstitialAd)]
                                        displayInterstitial();
                                        // [애드몹 (InterstitialAd)]

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(magnet_url));
                                        // The interstitial is requested before the magnet link
                                        // goes to whichever app handles it. displayInterstitial
                                        // does nothing if no ad has loaded yet.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        dialog.dismiss();     //닫기
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { //"아니오(No)" 버튼을 추가하고 이벤트를 설정한다.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();     //닫기
                                    }
                                })
                                .show();

                    }
                    else{
                        // Without a client installed, this dialog offers the store page of the
                        // package named in DeveloperKey.msg_06_01.
                        new AlertDialog.Builder(v.getContext())
                                .setTitle(DeveloperKey.msg_06)   //제목을 넣는다.
                                .setMessage(DeveloperKey.msg_09)     //내용을 넣는다.
                                .setIcon(android.R.drawable.ic_menu_save) //아이콘 설정한다.
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { //"예(Yes)" 버튼을 추가하고 이벤트를 설정한다.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // [전면광고 필요부분] 표시하기!!!!!
                                        DeveloperKey.torrentchknumindex++;
                                        Log.e("torrent", "DeveloperKey.torrentchknumindex = " + DeveloperKey.torrentchknumindex);
                                        // Same one-in-N rule as the video counter. With
                                        // torrentchknum 2, every second Yes tap shows an ad.
                                        // torrentchknum must be nonzero.
                                        if (DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
                                            // 토렌트 광고 띄우기... 몇번에 한번이냐... 변수

                                            // [애드몹 (InterstitialAd)]
                                            displayInterstitial();
                                            // [애드몹 (InterstitialAd)]
                                        }


                                        // msg_06_01 is appended without encoding as the id query
                                        // value.
                                        String url = "https://play.google.com/store/apps/details?id=" + DeveloperKey.msg_06_01;
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.setPackage("com.android.vending");
                                        startActivity(i);

        								dialog.dismiss();     //닫기

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { //"아니오(No)" 버튼을 추가하고 이벤트를 설정한다.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();     //닫기
                                    }
                                })
                                .show();
				    }
				}

            }

            // Only the first button has behaviour; the handlers for buttons two to four are empty.
            @Override
            public void onButton2Click(Items item, View v, int position) {

            }

            @Override
            public void onButton3Click(Items item, View v, int position) {

            }

            @Override
            public void onButton4Click(Items item, View v, int position) {

            }
        });
    } // end onCreate

    /**
     * Looks the package up with getPackageInfo. When the package is absent, the lookup throws
     * NameNotFoundException, which maps to false.
     */
    boolean isAppInstalled(String uri) {

        PackageManager pm = getApplication().getPackageManager();
        boolean isInstalled = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    // [애드몹 (InterstitialAd)]
    public void displayInterstitial(){
        // Shows only an ad that has already loaded. If loading is still running or has failed, the
        // call returns without doing anything.
        if(interstitial.isLoaded() && DeveloperKey.rewardYN.equals("Y")==false){
            interstitial.show();
        }
    }
    // [애드몹 (InterstitialAd)]

    protected void loadPage(int cu_page) {

        // pd stays up until onPostExecute dismisses it, which happens on each of that method's
        // three paths.
        pd = ProgressDialog.show(this, "",DeveloperKey.msg_01);
		pd.show();

        // A fresh list and adapter are made on every call, so rows from an earlier load are
        // dropped rather than added to.
        arrayItem = new ArrayList<Items>();
        list = (ListView) findViewById(R.id.mListView);
        adapter_item = new ItemAdapter_linklist(ItemLinkList.this,
                R.layout.listitem_linklist, arrayItem);

        list.setAdapter(adapter_item);

        // Passes cu_page as from and psize as to. The request runs off the UI thread.
        new LoadPageTask(cu_page, psize).execute();

    }

    /**
     * Takes String params, has no progress type and returns a String result. The result is always
     * "Executed"; onPostExecute reads the shared field resultof instead.
     */
    private class LoadPageTask extends AsyncTask<String, Void, String>{

        /**
         * from and to hold the page number and page size. The jsonObj and jsonArray fields are
         * shadowed by locals inside onPostExecute.
         */
        int from=0, to=0;
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;


        LoadPageTask(int from, int to){
            this.from = from;
            this.to = to;
        }

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
    		// Runs on a background thread and blocks on the network. Its only output is the field
    		// resultof.
    		uploadData(from);
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {

            // resultof is a shared field written by the background request. It stays null if the
            // request fails or returns a non-200 code; then no rows are added and pd is dismissed.
            if(resultof != null){
                try {
                    // Expects an object with a "data" array and the keys "num" and "totalpage". A
                    // missing key throws JSONException, which is caught below.
                    JSONObject jsonObj = new JSONObject(resultof);
    			    JSONArray  jsonArray = jsonObj.getJSONArray("data");
                    gl_num = jsonObj.getString("num");
                    gl_totalpage = jsonObj.getString("totalpage");
        			// A num of "0" skips the loop even when data is not empty. For num "3" and
        			// three objects in data, three rows are added.
        			if(!"0".equals(gl_num)){
        			    for(int i = 0 ;i <jsonArray.length();i++){
                        	JSONObject json   = jsonArray.getJSONObject(i);

                        	// Every key read here must exist in each object. Otherwise getString
                        	// throws, the remaining objects are skipped, and rows already appended
                        	// stay in arrayItem while notifyDataSetChanged is skipped.
                        	item = new Items(json.getString("uid"), json.getString("item_uid"), json.getString("nm"), json.getString("foption"), json.getString("link"), json.getString("msg_01"), json.getString("msg_02"),json.getString("magnet_url"), json.getString("yong"), json.getString("wdate"),json.getString("id"), json.getString("wdate"),json.getString("magnet_url"), json.getString("yong"), json.getString("yong"), json.getString("yong"),json.getString("msg_01"),json.getString("msg_02"), json.getString("dayly_key"));

        	    		    arrayItem.add(item);
            			}
        			}

                    // onPostExecute runs on the UI thread, so the adapter can be told about the
                    // new rows here.
                    adapter_item.notifyDataSetChanged();
        			pd.dismiss();

                } catch (JSONException e) {
					pd.dismiss();
                    Toast.makeText(getApplicationContext(), DeveloperKey.msg_10,
                        Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
            }

            // Runs after every branch. Starting from 1, cur_page becomes 2 after the first load.
            cur_page = cur_page +1;
		}

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Uses the same request shape and read loop as uploadData, but with POST and a caller-supplied
     * URL. A 200 response overwrites resultof.
     */
    private void uploadDataNotice(String str) {
        try {
            URL connectUrl = new URL(str);

            HttpURLConnection conn = (HttpURLConnection) connectUrl
                    .openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary===================================");

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // The body is only a closing delimiter, so no form fields are sent.
            dos.writeBytes("--==================================--\r\n");
            dos.writeBytes("\r\n");

            // finish upload...

            // get response
            int responseCode = conn.getResponseCode();
            // Only a 200 sets resultof. Any other code is logged, and resultof keeps whatever it
            // held.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                int nLength = 0;
                // Reads in 1024-byte chunks until read returns -1 at end of stream. All bytes are
                // collected before decoding, so a multi-byte character split across chunks still
                // decodes whole.
                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    baos.write(byteBuffer, 0, nLength);
                }
                byteData = baos.toByteArray();

                baos.close();
                is.close();

                Log.e("LOG2", new String(byteData));
                // Decoded with the platform default charset, which is UTF-8 on Android.
                resultof = new String(byteData);
            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s",responseCode, connectUrl));
            }
        } catch (MalformedURLException e) {
            Log.e("erroe_upload","error_MalformedURLException");
            e.printStackTrace();
		} catch (IOException e) {
            Log.e("erroe_upload","error_IOException");
			e.printStackTrace();
        }

    }

    // 현재 uid의 링크 목록을 서버에서 받아온다
    private void uploadData(int cu_page) {
        HttpURLConnection conn = null;
        try {
            // The query is DeveloperKey.uid followed by a fixed pagesize of 200. For that reason,
            // FORM_TARGET_URL_cate_pop2 must end with the parameter name for the uid.
            URL connectUrl = new URL(DeveloperKey.FORM_TARGET_URL_cate_pop2+DeveloperKey.uid+"&pagesize="+200);
            conn = (HttpURLConnection) connectUrl.openConnection();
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
            // The stream is closed before getResponseCode, which sends the request and waits for
            // the reply.
            dos.close();

            // finish upload...

            // get response
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                int nLength = 0;
                // Same chunked read as in uploadDataNotice: all bytes are buffered before they are
                // turned into a String.
                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    baos.write(byteBuffer, 0, nLength);
                }
                byteData = baos.toByteArray();

                baos.close();
                is.close();

                Log.e("LOG2", new String(byteData));
                resultof = new String(byteData);
            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s",responseCode, connectUrl));
            }
        } catch (MalformedURLException e) {
            Log.e("erroe_upload","error_MalformedURLException");
            e.printStackTrace();
		} catch (IOException e) {
            Log.e("erroe_upload","error_IOException");
			e.printStackTrace();
        } finally {
            // disconnect runs on every path, including after an exception, releasing the
            // connection.
            if (conn != null) conn.disconnect();
        }

    }

	public void aed_callback(){

		finish();

	}

    public void aed2_callback(){

    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
	     // Stores one fixed string entry in the saved state before the superclass saves its own.
	     outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	     super.onSaveInstanceState(outState);
	     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

    @Override
    public void onStart() {
 		 // Refreshes the badge count each time the screen becomes visible, before super.onStart.
 		 View view = getSupportActionBar().getCustomView(); // R.layout.abs_layout is my custom layout in this case
 	   TextView bt_damgi_cnt = (TextView)view.findViewById(R.id.damgi_count);
		int sum_cnt = DeveloperKey.ArrDamgi_Uid.size();
			bt_damgi_cnt.setText(Integer.toString(sum_cnt));
  	   super.onStart();
    }

    @Override
    public void onDestroy() {
		// Dismissing pd first keeps a showing dialog from being left on a window that is going
		// away.
		if (pd != null && pd.isShowing()) pd.dismiss();
		// This checks whether the app's own process, named by DeveloperKey.packageName, is in the
		// running list.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		String run_ck="N";
		for(int i=0; i<procList.size(); i++) {
			if(procList.get(i).processName.equals(DeveloperKey.packageName)) {
   	  		 run_ck="Y";
   	  	 	}
		}

		// If the process is running, only the layout banner mAdView is destroyed. Otherwise
		// IntroActivity starts with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
		// existing IntroActivity in the task.
		if(run_ck.equals("Y")) {
   	   		Log.e("torrent","ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");

				if(mAdView != null){
				mAdView.destroy();
				}

   	   }else {
   		   Log.e("torrent","ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");
              Intent intent = new Intent(this, IntroActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
   		}
		super.onDestroy();
    }

    @Override
    public void onResume() {
		 // Same refresh as onStart, so the count is also current when focus returns without the
		 // screen being restarted.
		 View view = getSupportActionBar().getCustomView(); // R.layout.abs_layout is my custom layout in this case
	  TextView bt_damgi_cnt = (TextView)view.findViewById(R.id.damgi_count);
		int sum_cnt = DeveloperKey.ArrDamgi_Uid.size();
          bt_damgi_cnt.setText(Integer.toString(sum_cnt));
  	  super.onResume();

    }

	@Override
	public void onBackPressed() {
		// Back finishes this activity, just as the arrow in the bar does.
		finish();
	}

		/**
		 * For a throwable with one cause, the text holds the outer trace, which already lists the
		 * cause under Caused by, followed by the cause's own trace again.
		 */
		private String getStackTrace(Throwable throwable){

		  StringWriter writer = new StringWriter();
		  PrintWriter printWriter = new PrintWriter(writer);
		  Throwable t = throwable;
		  while(t != null){
		   t.printStackTrace(printWriter);
		   t = t.getCause();
		  }

		  String stacktrace = writer.toString();
		  // Closing the PrintWriter also closes the StringWriter. That has no effect on the text
		  // already taken from it.
		  printWriter.close();

		  return stacktrace;
		}

}
