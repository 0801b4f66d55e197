/*
 * Screen that fetches a list of link items for DeveloperKey.uid, shows them through
 * ItemAdapter_linklist_M, and sends a tapped row to an external video player, to a stored
 * selection, or to a magnet link. onCreate reads the intent extras and sets up the custom action
 * bar. It then shows either an image banner or ad banners, and calls loadPage, which rebuilds the
 * list and adapter and starts LoadPageTask. The task's worker thread writes the HTTP body into the
 * shared field resultof, and onPostExecute on the UI thread parses that body into Items appended
 * to arrayItem. Interstitial ads are gated by counters and flags kept in DeveloperKey.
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

/**
 * Activity state lives in plain fields shared between UI callbacks and the background task, with
 * no synchronization beyond AsyncTask's thread handoff.
 */
public class ItemLinkList_M extends AppCompatActivity {
    private ListView list;
    private Items item;
    private ProgressDialog pd;
    private ImageView noItems;
    private ItemAdapter_linklist_M adapter_item_M;
    /**
     * Replaced with a new list on every loadPage call; the current adapter must wrap this exact
     * instance, or notifyDataSetChanged in onPostExecute will not show added rows.
     */
    private ArrayList<Items> arrayItem = new ArrayList<Items>();
    private AdView mAdView;
    private ActionBar actionBar;
    private String searchkeyword = "";
    private String gl_num;
    private String gl_totalpage;
    private String uid;
    private String title;
    private String MainDownurl;
    private String MainDownfile_01;
    private String ItemNum = "";
    private String toption;

    /**
     * Passed to LoadPageTask as its second constructor argument.
     */
    private int psize = 10;
    /**
     * Starts at 1 for the first load and is incremented at the end of every onPostExecute.
     */
    private int cur_page = 1;
    private TextView topf;

    private InterstitialAd interstitial;
    /**
     * Written by uploadData or uploadDataNotice on a worker thread and read in onPostExecute on
     * the UI thread. It is set only on an HTTP 200 response and nothing clears it, so it keeps the
     * last successful body.
     */
    private String resultof = null;
    private ProgressDialog progressDialog;
    private String DamgiClick = "no";
    MySQLiteOpenHelper helper;
    SQLiteDatabase db;
    private ProgressDialog dialog;
    private int delete_int = 0;
    private String sum_uid = "";

    private String MainDownAdCheck_outAll ="Y";

    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; keys absent from it leave the matching field null, including searchkeyword,
        // which loses its empty-string default.
        uid = it.getExtras().getString("uid");
        title = it.getExtras().getString("title");
        ItemNum = it.getExtras().getString("ItemNum");
        searchkeyword = it.getExtras().getString("searchkeyword");
        toption = it.getExtras().getString("toption");

        final androidx.appcompat.app.ActionBar ac = getSupportActionBar();
        ac.setCustomView(R.layout.abs_layout);
        ac.setIcon(R.drawable.transicon);
        ac.setDisplayShowTitleEnabled(false);
        // ORing the same flag twice gives DISPLAY_SHOW_CUSTOM alone, and setDisplayOptions
        // replaces every option, so only the custom view from abs_layout is shown.
        ac.setDisplayOptions(ac.DISPLAY_SHOW_CUSTOM | ac.DISPLAY_SHOW_CUSTOM);
        ac.setDisplayHomeAsUpEnabled(false);



        setContentView(R.layout.activity_main);


        // The custom view set above holds the title, back arrow, saved-count badge and search
        // button looked up below.
        final View v = getSupportActionBar().getCustomView();
        topf = (TextView) v.findViewById(R.id.top_title);

        // The title comes from the static DeveloperKey.item_nm, not from the "title" extra read
        // above.
        topf.setText(DeveloperKey.item_nm);

        // equals is called on DeveloperKey.SelfAdChk, so it must be non-null. "Y" shows the
        // self-promotion image, and any other value loads the ad banners.
        if(DeveloperKey.SelfAdChk.equals("Y")){
            ImageView img = (ImageView) findViewById(R.id.banerimg);
            img.setVisibility(View.VISIBLE);
            final String img_url = DeveloperKey.SelfAdBImg;

            ImageLoader imgLoader = new ImageLoader(getApplication());

            imgLoader.DisplayImage(img_url, img);

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the promotion image opens DeveloperKey.SelfAdUrl with ACTION_VIEW in
                    // whatever app handles that URI.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(DeveloperKey.SelfAdUrl));
                    startActivity(in);
                }
            });

            // In this branch the layout's ad view is hidden and no ad request is made.
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);

        }else{
            // This branch loads two banners: the one declared in the layout, and a second one
            // built in code and added to the adMobView container.
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            View adMobView = findViewById(R.id.adMobView);
            // Create an ad.
            AdView adView = new AdView(getApplication());

            // Only the exact string "BANNER" selects the fixed banner size; any other value falls
            // back to SMART_BANNER.
            if(DeveloperKey.ADKeyAdSize.equals("BANNER")){
                adView.setAdSize(AdSize.BANNER);
            }else{
                adView.setAdSize(AdSize.SMART_BANNER);
            }

            adView.setAdUnitId(DeveloperKey.ADKeyBanner);

            // Add the AdView to the view hierarchy.
            ((LinearLayout)adMobView).addView(adView);
            // Start loading the ad.
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);
        }

        ImageView backbtn = (ImageView)v.findViewById(R.id.drawerbtn);
        // The drawer button of the shared action bar layout is reused as a back arrow that
        // finishes this activity.
        backbtn.setImageResource(R.drawable.awwor);
        TextView damgi_cnt = (TextView) v.findViewById(R.id.damgi_count);
        // The badge shows how many uids are in DeveloperKey.ArrDamgi_Uid; onStart and onResume
        // refresh it.
        damgi_cnt.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
        Button damgi = (Button) v.findViewById(R.id.damgilist);
        final ImageView icon_number_round = (ImageView) v
                .findViewById(R.id.icon_number_round);
        Button search = (Button) v.findViewById(R.id.searchbtn);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SearchPopup().show(getFragmentManager(), "datePicker");
            }

        });

        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // The search button is hidden on this screen, so its popup listener is not reachable from
        // the UI.
        search.setVisibility(View.GONE);


            // The list and adapter are set up here, but loadPage replaces both right away, so
            // the adapter this listener is attached to below is the one built there.
            cur_page = 1;
            list = (ListView) findViewById(R.id.mListView);
            adapter_item_M = new ItemAdapter_linklist_M(this, R.layout.listitem_linklist, arrayItem);
            list.setAdapter(adapter_item_M);






        loadPage(cur_page);


        interstitial = new InterstitialAd(ItemLinkList_M.this);
        interstitial.setAdUnitId(DeveloperKey.ADKeyTorrentDown);


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The interstitial loads in the background; displayInterstitial shows it only once
        // isLoaded() is true, otherwise the request is dropped.
        interstitial.loadAd(adRequest2);




        // This listener is registered after loadPage, so it binds to the adapter that method
        // just created.
        adapter_item_M.setOnButtonClickListener(new ItemAdapter_linklist_M.onButtonClickListener() {
            @Override
            public void onButton1Click(Items item, final View v, int position) {

                // Items whose chk is "link" are opened as links; every other value is handled as a
                // torrent entry using magnet_url.
                if(item.chk.equals("link")){

                    // Only category uids "6" and "7" are sent to the external player app; other
                    // link categories just record the selection.
                    if (item.cate_uid.equals("6") || item.cate_uid.equals("7")){

                        // Checking the package first decides between launching the deep link and
                        // offering the store page.
                        if (isAppInstalled("com.nhn.android.naverplayer")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // item.nm and item.msg_01 pass through Uri.encode so that spaces or
                            // reserved characters cannot break the query string.
                            intent.setData(Uri.parse("naverplayer://vod_play?curVideoEncodingOptionId=480P_854_1024_128&playTime=0&isAdult=N&title=" + Uri.encode(item.nm) + "&videoQualityList=(\u6028\uc88f\uc195\u5360\ufffd?????????????????????????,"+Uri.encode(item.msg_01)+")"));
                            v.getContext().startActivity(intent);
                            // This counter is shared through DeveloperKey, so launches from other
                            // screens also count. With naver_chknum set to 3, the interstitial is
                            // requested on the 3rd, 6th, 9th launch and so on; naver_chknum must
                            // be non-zero, or the modulo throws ArithmeticException.
                            DeveloperKey.naver_numindex++;
                            Log.e("torrent", "DeveloperKey.naver_chknum = "+DeveloperKey.naver_numindex);

                            if (DeveloperKey.naver_numindex % DeveloperKey.naver_chknum == 0) {
                                displayInterstitial();
                            }

                        }else{

                            // When the player is missing, the user is asked whether to open its
                            // store listing.
                            new AlertDialog.Builder(v.getContext())
                                    .setTitle(DeveloperKey.msg_08)
                                    .setMessage(DeveloperKey.msg_09)
                                    .setIcon(android.R.drawable.ic_menu_save)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // 확인시 처리 로직
                                            final String appName = "com.nhn.android.naverplayer";
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appName));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // setPackage pins the intent to the store app, so
                                            // startActivity throws ActivityNotFoundException on
                                            // devices without it.
                                            intent.setPackage("com.android.vending");
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }})
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // 취소시 처리 로직
                                            dialog.dismiss();
                                        }}).show();
                        }

                    }else{
                        // The selection is stored only in the static DeveloperKey fields:
                        // uploadData builds its next URL from DeveloperKey.uid, and onCreate shows
                        // DeveloperKey.item_nm as the title. No reload is started from here.
                        DeveloperKey.uid = item.uid;
                        DeveloperKey.item_nm = item.nm;

                        // ProgressDialog.show already displays the dialog, so the following show()
                        // is a no-op; nothing else follows here, so it is dismissed again.
                        dialog = ProgressDialog.show(
                                ItemLinkList_M.this, "", DeveloperKey.msg_01, true);
                        dialog.show();
                        dialog.dismiss();

                    }
                }else{

                    // Either of the two client package names counts as installed, and then the
                    // magnet link is offered directly.
                    if(isAppInstalled("com.utorrent.client") || isAppInstalled("com.utorrent.client.pro") ){
                        new AlertDialog.Builder(v.getContext())
                                .setTitle(item.nm)
                                .setMessage(DeveloperKey.msg_05)
                                .setIcon(android.R.drawable.ic_menu_save)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 확인시 처리 로직
                                        displayInterstitial();
                                        // ACTION_VIEW on the magnet URI lets Android pick any
                                        // installed handler for that scheme;
                                        // FLAG_ACTIVITY_NEW_TASK lets the start go through without
                                        // depending on the dialog's context.
                                        Intent httpIntent = new Intent(
                                                Intent.ACTION_VIEW,Uri
                                                .parse(item.magnet_url));
                                        httpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(httpIntent);

                                        dialog.dismiss();
                                    }})
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 취소시 처리 로직
                                        dialog.dismiss();
                                    }}).show();
                    }else{

                        new AlertDialog.Builder(v.getContext())
                                .setTitle(DeveloperKey.msg_06)
                                .setMessage(DeveloperKey.msg_09)
                                .setIcon(android.R.drawable.ic_menu_save)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 확인시 처리 로직

                                        DeveloperKey.torrentchknumindex++;
                                        Log.e("torrent", "DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
                                        if (DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
                                            displayInterstitial();
                                        }

                                        // The store listing always opened is the base client
                                        // package, even though the pro package also counts as
                                        // installed above.
                                        final String appName = "com.utorrent.client";
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage("com.android.vending");
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }})
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 취소시 처리 로직
                                        dialog.dismiss();
                                    }}).show();
                    }
                }

            }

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




    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so the method returns
     * true only when that lookup succeeds.
     */
    boolean isAppInstalled(String packageName) {
        PackageManager pm = getApplication().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void displayInterstitial() {
        // If Interstitial Ads are loaded, then show else show nothing.
        if (interstitial.isLoaded()) {
            // A rewardYN of "Y" suppresses the interstitial even when it has finished loading.
            if(!DeveloperKey.rewardYN.equals("Y")){
                interstitial.show();
            }
        }
    }

    /**
     * Each call drops the rows already shown: a new list and adapter are bound first, then the
     * task fills that list when the response arrives.
     */
    protected void loadPage(int page) {
        // The dialog is dismissed in onPostExecute, whether or not a response was received.
        pd = ProgressDialog.show(ItemLinkList_M.this, "", DeveloperKey.msg_01);
        pd.show();

        // The list, the adapter and the ListView binding are replaced together so that the adapter
        // and arrayItem stay the same instance.
        arrayItem = new ArrayList<Items>();
            list = (ListView) findViewById(R.id.mListView);
            adapter_item_M = new ItemAdapter_linklist_M(this, R.layout.listitem_linklist, arrayItem);
            list.setAdapter(adapter_item_M);



        // page becomes the task's from value and psize its to value.
        new LoadPageTask(page, psize).execute();
    }

    /**
     * The worker thread and the UI thread communicate through the resultof field rather than
     * through the task's result parameter, which holds only a fixed marker string.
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
        protected String doInBackground(String... params) {
            // Runs off the UI thread; uploadData blocks until the whole response is read or an
            // exception is logged.
            uploadData(from);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // A null resultof means the request failed or returned non-200; then only the dialog
            // is dismissed and cur_page still advances.
            if (resultof != null) {

                JSONObject root;
                try {
                    // Expects an object with a "data" array plus "num" and "totalpage" keys; a
                    // missing key or malformed text throws JSONException and leads to the toast
                    // branch below.
                    root = new JSONObject(resultof);
                    JSONArray jArray = root.getJSONArray("data");
                    gl_num = root.getString("num");
                    gl_totalpage = root.getString("totalpage");


                    if(gl_num != "0"){
                        // Rows are appended in array order, so the list shows them in the order
                        // the server sent them.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonobj = jArray.getJSONObject(i);
                            // Every element must contain all the keys read here, several of them
                            // more than once. If one is missing, JSONException ends the loop, but
                            // the rows already added stay in the list.
                            item = new Items(jsonobj.getString("uid"), jsonobj.getString("uid"),
                                    jsonobj.getString("nm"), jsonobj.getString("foption"),
                                    jsonobj.getString("link"), jsonobj.getString("msg_01"), jsonobj.getString("msg_01"),jsonobj.getString("magnet_url"),jsonobj.getString("yong"),
                                    jsonobj.getString("msg_01"),jsonobj.getString("id"), jsonobj.getString("msg_01"),jsonobj.getString("magnet_url"),
                                    jsonobj.getString("yong"),jsonobj.getString("file_01"),jsonobj.getString("yong"),jsonobj.getString("msg_01"),jsonobj.getString("msg_01"),jsonobj.getString("msg_01"));

                            arrayItem.add(item);
                            // Notifying after each add refreshes the ListView row by row; the
                            // adapter wraps arrayItem, so the new rows appear.
                            adapter_item_M.notifyDataSetChanged();

                        }
                    }





                    // The progress dialog is closed before any ad is shown, so the interstitial is
                    // not drawn beneath it.
                    pd.dismiss();

                    // With movie_click set to 3, the ad is attempted when movie_click_index is 3,
                    // 6, 9 and so on. show() is tried at once, and the listener calls show() again
                    // once a load completes; movie_click must be non-zero.
                    if(DeveloperKey.movie_click_index % DeveloperKey.movie_click == 0 && !DeveloperKey.rewardYN.equals("Y")) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.e("torrent", "\u613f\ubb0e\ud02c\u5360\ufffd???????????????????????? ?\u5360\uc3d9\uc619 \u8089\ub6ae\uc82e\u8e42\ub301\uc6042");
                                interstitial.show();
                            }

                            @Override
                            public void onAdClosed(){
                                Log.e("torrent", "\u613f\ubb0e\ud02c\u5360\ufffd???????????????????????? ?\u5360\uc3d9\uc619 \u8089\ub6ae\uc82e\u8e42\ub301\uc6043");
                            }
                        });
                    }
                    // The index advances only after a successful parse, so failed or empty
                    // responses do not count toward the next interstitial.
                    DeveloperKey.movie_click_index++;

                } catch (JSONException e) {
                    // On a parse failure the rows already added stay visible, and msg_10 is shown
                    // as a short toast.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), DeveloperKey.msg_10, Toast.LENGTH_SHORT).show();

                }


            } else {
                pd.dismiss();
            }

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
     * Sends a POST whose body holds only the closing multipart delimiter. An HTTP 200 body
     * replaces resultof; any other code, and any exception, is only logged, leaving resultof as it
     * was.
     */
    private void uploadDataNotice(String notice) {
        try {

            URL url = new URL(notice);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary===================================");
            DataOutputStream request = new DataOutputStream(conn.getOutputStream());

            // The body carries no form parts, only the terminating boundary line followed by a
            // blank line.
            request.writeBytes("--==================================--\r\n");
            request.writeBytes("\r\n");

            int serverResponseCode = conn.getResponseCode();

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                int i;


                // Reads in 1024-byte chunks until read returns -1, and the ByteArrayOutputStream
                // grows to hold the whole body before it is turned into a String.
                byte[] buffer = new byte[1024];
                while((i = inputStream.read(buffer))!=-1){
                    bo.write(buffer, 0, i);

                }

                byte[] out = bo.toByteArray();
                bo.close();
                inputStream.close();

                Log.e("LOG2", new String(out));
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                resultof = new String(out);

            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s", serverResponseCode, url));
            }

        } catch (MalformedURLException e) {
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        }


    }

    private void uploadData(int pagenum) {
        HttpURLConnection conn = null;
        try {
            // The query is formed by appending DeveloperKey.uid and a fixed page size of 100 to
            // the base URL, so that base must end just where the uid value belongs.
            URL url = new URL(DeveloperKey.FORM_TARGET_URL_cate_pop2_M+ DeveloperKey.uid + "&pagesize=100");


            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary===================================");
            // The terminating multipart delimiter is written and the stream closed before
            // getResponseCode, which is where the request completes and the status is read.
            DataOutputStream request = new DataOutputStream(conn.getOutputStream());

            request.writeBytes("--==================================--\r\n");
            request.writeBytes("\r\n");
            request.close();

            int serverResponseCode = conn.getResponseCode();

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                int i;


                byte[] buffer = new byte[1024];
                while((i = inputStream.read(buffer))!=-1){
                    bo.write(buffer, 0, i);

                }

                byte[] out = bo.toByteArray();
                bo.close();
                inputStream.close();

                Log.e("LOG2", new String(out));
                // On success the body becomes the shared result that onPostExecute parses. On
                // failure resultof keeps its earlier value, which is null if no request has
                // succeeded yet.
                resultof = new String(out);

            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s", serverResponseCode, url));
            }

        } catch (MalformedURLException e) {
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, so the connection is released after each
            // fetch.
            if (conn != null) conn.disconnect();
        }



    }


    /**
     * Ends this screen when invoked.
     */
    public void aed_callback() {
        finish();
    }

    public void aed2_callback() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored.
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are placed in the bundle before super stores the framework's own
        // state; nothing in this class reads them back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The badge is refreshed on every start, so counts changed on other screens show when the
        // user comes back.
        View customView = getSupportActionBar().getCustomView();
        TextView damgi_cnt = (TextView) customView.findViewById(R.id.damgi_count);
        damgi_cnt.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed first so that it is not left attached to a window being
        // torn down.
        if (pd != null && pd.isShowing()) pd.dismiss();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

        String run_ck = "N";

        // The loop scans every running process without stopping early; any process named
        // DeveloperKey.packageName sets the flag.
        for(int i=0; i<procInfos.size();i++){
            if(procInfos.get(i).processName.equals(DeveloperKey.packageName)) {
                run_ck = "Y";
            }
        }

        // If the process is found, only the layout banner held in mAdView is destroyed. Otherwise
        // IntroActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
        if(run_ck.equals("Y")) {
            Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 ?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619?\u5360\uc3d9\uc619");
            if (mAdView != null) {
                mAdView.destroy();
            }
        }else{
            Log.e("torrent", "ItemList   onDestroy() ?\u5360\uc3d9\uc619 \u4e8c\uc38c\ubfbf?\u5360\uc3d9\uc619");
            // App process not found: relaunch the intro screen
            Intent intent = new Intent(this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // This repeats the badge refresh from onStart, so the count is also current after a pause
        // that did not stop the activity.
        View customView = getSupportActionBar().getCustomView();
        TextView damgi_cnt = (TextView) customView.findViewById(R.id.damgi_count);
        damgi_cnt.setText(Integer.toString(DeveloperKey.ArrDamgi_Uid.size()));

        super.onResume();
    }

    @Override
    public void onBackPressed( )
    {
        // Back closes only this activity, the same as the action bar arrow.
        finish();
    }

    /**
     * Builds one string holding the trace of ex and then of each cause in turn, walking getCause()
     * until it returns null.
     */
    private String getStackTrace(Throwable ex) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);

        while (ex != null) {
            ex.printStackTrace(printWriter);
            ex = ex.getCause();
        }
        final String stacktraceAsString = result.toString();
        printWriter.close();
        return stacktraceAsString;
    }



}
