/*
 * Builds a side-menu fragment: it inflates a drawer layout, places a banner ad, wires fixed
 * buttons to list screens and a store page, and then fetches a category list from a server to add
 * one clickable row per item. The fetch runs in the sendingpost task, which calls uploadData on a
 * worker thread. uploadData leaves the raw JSON text in resultof, and onPostExecute parses it into
 * seven parallel lists and builds the rows from them. onCreateView, onStart and onResume each open
 * the local history database, count item_history rows, close it again and set the favorites label.
 * Each row's click is dispatched on the value of its url entry.
 */
package com.tv.eiho.ptv200729;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown as the app's menu drawer; it keeps its parsed menu entries and generated row
 * views in instance fields.
 */
public class Custom_menu extends Fragment {

    /**
     * Activity captured in onCreateView; the fallback branch of a row click uses it to reach the
     * package manager.
     */
    private Context context;
    /**
     * Inflated drawer view; onPostExecute looks up content_holder in it, so it is set before the
     * task starts.
     */
    private View root;
    private Button  button_close;
    private Button button_ok;
    private TextView menu_title;
    private TextView payment_system;
    private TextView hitory_menu;
    private TextView reged_item;
    private TextView Id;
    private ProgressDialog progressDialog;
    private Button kid_tv;
    private Button snsgo;
    private Button livebtn;
    private Button navercast_ye;
    private Button navercast_drama;
    private Button navercast;
    private Button marketgo;

    Button [] btn;

    /**
     * Helper and database are reopened in onCreateView, onStart and onResume; helper.close() after
     * each count also closes the database it opened.
     */
    MySQLiteOpenHelper helper;
    SQLiteDatabase db;
    View.OnClickListener btnclick;
    ImageView[] img ;
    TextView[] tv ;
    EditText[] edit;
    ImageView [] newicon ;
    CheckBox [] chk ;
    RelativeLayout[] elems;
    RelativeLayout[] rlayout;
    LinearLayout[] llayout;
    RelativeLayout elayout;
    EditText myEditText;
    String [] tokens;
    EditText _edit = null;
    EditText hiddentxt = null;
    LinearLayout hiddenlay = null;
    String result = "";
    String result2 = "";
    String result3 = "";
    private String code = null;
    private String msg = null;
    private String userid = null;
    boolean confirm = false;
    /**
     * Raw JSON written by uploadData on the worker thread and read by onPostExecute on the UI
     * thread; it stays null until a request returns HTTP 200.
     */
    private String resultof = null;
    /**
     * Text form of the count(*) result, e.g. "3"; only onStart puts it in the label.
     */
    private String history_total_count = "0";


    /**
     * Parallel lists filled from the same JSON item, so index i in each refers to one menu entry;
     * onPreExecute clears all seven before each fetch.
     */
    ArrayList<String> uid = new ArrayList<String>();
    ArrayList<String> nm = new ArrayList<String>();
    ArrayList<String> file_01 = new ArrayList<String>();
    ArrayList<String> url = new ArrayList<String>();
    ArrayList<String> view_yn = new ArrayList<String>();
    ArrayList<String> new_yn = new ArrayList<String>();
    ArrayList<String> display_num = new ArrayList<String>();

    String myValue = "";
    String myValue2 = "";

    private AdView mAdView;
    private InterstitialAd interstitial;
    /**
     * Returns a new fragment with no argument bundle; all setup happens in the lifecycle methods.
     */
    public static Custom_menu newInstance() {
        return new Custom_menu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.custom_menu_drawer, container, false);

        // initialize layout items

        menu_title =  (TextView) root.findViewById(R.id.menutitle);
        menu_title.setText(R.string.app_name_menu);

        hitory_menu =  (TextView) root.findViewById(R.id.hitory_menu);

        marketgo = (Button) root.findViewById(R.id.marketgo);
        navercast = (Button) root.findViewById(R.id.navercast);
        livebtn = (Button) root.findViewById(R.id.livebtn);
        navercast_drama = (Button) root.findViewById(R.id.navercast_drama);
        navercast_ye = (Button) root.findViewById(R.id.navercast_ye);
        kid_tv = (Button) root.findViewById(R.id.kid_tv);
        snsgo = (Button) root.findViewById(R.id.snsgo);

        // The placeholder must be a LinearLayout in the layout, since it is cast to one below to
        // host the ad view.
        View adMobView = root.findViewById(R.id.adMobView);
        AdView av = new AdView(getActivity());

        // Only the exact value BANNER selects the standard size; any other value, even an empty
        // string, selects the smart banner.
        if(DeveloperKey.ADKeyAdSize.equals("BANNER")){
            av.setAdSize(AdSize.BANNER);
        }else{
            av.setAdSize(AdSize.SMART_BANNER);
        }
        av.setAdUnitId(DeveloperKey.ADKeyBanner);
        // Add the AdView to the view hierarchy.
        ((LinearLayout) adMobView).addView(av);
        // Create an ad request.
        AdRequest adReq = new AdRequest.Builder().build();
        // Start loading the ad in the background
        av.loadAd(adReq);

        // Opens the local person.db database at version 1 through the app's helper.
        helper = new MySQLiteOpenHelper(getActivity(), "person.db", null, 1) ;
        db = helper.getWritableDatabase() ;
        ContentValues values = new ContentValues() ;

        // count(*) always returns exactly one row, so the do-while body runs once and stores that
        // single number.
        Cursor cursor = db.rawQuery("select count(*) tcnt from item_history",null);
        if (cursor.moveToFirst()) {
            do {
                history_total_count = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        // Set here without a total; onStart, which runs after this method, sets the counted form.
        hitory_menu.setText("즐겨찾기");

        hitory_menu.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Opens BangList in history mode; all other extras are empty.
                Intent i = new Intent(getActivity(), BangList.class);
                i.putExtra("cate_uid","");
                i.putExtra("title","즐겨찾기");
                i.putExtra("bsk_uid","");
                i.putExtra("cate","");
                i.putExtra("searchkeyword","");
                i.putExtra("toption","history");
                startActivity(i);
            }
        });

        marketgo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent marketlauncher = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing of a fixed package through the market scheme; with no
                // app for that scheme the exception is swallowed and the tap does nothing.
                marketlauncher.setData(Uri.parse("market://details?id=com.app.eiho.torrenttv"));
                try { startActivity(marketlauncher); } catch (ActivityNotFoundException e) {}
            }
        });

        // 네이버 최신
        navercast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens NaverCast with every extra empty.
                Intent i = new Intent(getActivity(), NaverCast.class);
                i.putExtra("cate_uid", "");
                i.putExtra("title", "");
                i.putExtra("bsk_uid", "");
                i.putExtra("cate", "");
                i.putExtra("searchkeyword", "");
                i.putExtra("toption", "");
                startActivity(i);
            }
        });
        // 라이브방송
        livebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // Opens LiveBangsong with every extra empty.
                    Intent i = new Intent(getActivity(), LiveBangsong.class);
                    i.putExtra("cate_uid", "");
                    i.putExtra("title", "");
                    i.putExtra("bsk_uid", "");
                    i.putExtra("cate", "");
                    i.putExtra("searchkeyword", "");
                    i.putExtra("toption", "");
                    startActivity(i);
                }
        });
        // 웹드라마
        navercast_drama.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same list screen as the favorites entry, but with a fixed title and category
                // code 6 instead of the history option.
                Intent i = new Intent(getActivity(), BangList.class);
                i.putExtra("cate_uid", "");
                i.putExtra("title", "웹드라마");
                i.putExtra("bsk_uid", "");
                i.putExtra("cate", "6");
                i.putExtra("searchkeyword", "");
                i.putExtra("toption", "");
                startActivity(i);
            }
        });
        // 웹예능
        navercast_ye.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // As above, with its own title and category code 7.
                Intent i = new Intent(getActivity(), BangList.class);
                i.putExtra("cate_uid", "");
                i.putExtra("title", "웹예능");
                i.putExtra("bsk_uid", "");
                i.putExtra("cate", "7");
                i.putExtra("searchkeyword", "");
                i.putExtra("toption", "");
                startActivity(i);
            }
        });

        // Starts the category fetch; the view is returned at once and rows are added later in
        // onPostExecute. Each inflation gets its own task and an empty content_holder.
        new sendingpost().execute();

        return root;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, so reaching
     * the next line means it exists. For example, a url value of com.example.app with no such app
     * installed returns false, and the row click then opens the store page instead.
     */
    boolean isAppInstalled(String packageName)
    {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed =false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed =true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }

    /**
     * Only request code 1 is matched; on RESULT_OK it reads the result extra and logs markers,
     * while other codes only reach the super call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            Log.e("tag","10");
        switch (requestCode) {
            case 1:
            Log.e("tag","11");
                if (resultCode == getActivity().RESULT_OK) {
                    data.getStringExtra("result");
                    Log.e("tag","13");
                }
                break;
        }
    }

    /**
     * Recounts item_history each time the fragment resumes and sets the label to its plain form.
     */
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
        helper = new MySQLiteOpenHelper(getActivity(), "person.db", null, 1) ;
        db = helper.getWritableDatabase() ;
        ContentValues values = new ContentValues() ;

        Cursor cursor = db.rawQuery("select count(*) tcnt from item_history",null);
        if (cursor.moveToFirst()) {
            do {
                history_total_count = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        hitory_menu.setText("즐겨찾기");
    }

    /*---dp to pixel---*/
    private float convertDpPixel(int dp)
    {
        // Converts dp to pixels with the screen's display metrics; on a density-2.0 screen 30 dp
        // gives 60.0, which callers cast to int, dropping any fraction.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    /**
     * show() comes before setContentView because an AlertDialog-based dialog installs its own
     * content when first shown and would replace a layout set earlier. A BadTokenException from an
     * invalid window is swallowed, and the unshown dialog is still configured and returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try { dialog.show(); } catch (WindowManager.BadTokenException e) {}

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progessdialog);
        return dialog;
    }

    /**
     * Posts to the given address and, on HTTP 200, stores the whole response body as text in
     * resultof; any other status or an I/O failure is only logged and leaves resultof as it was.
     * It blocks, so it must run off the UI thread, as doInBackground does.
     */
    private void uploadData(String link) {
        HttpURLConnection conn = null;
        try {
            String LINE_FEED = "\r\n";

            URL url = new URL(link);

            // Open a HTTP connection to the URL
            conn = (HttpURLConnection) url.openConnection();
                   // setDoOutput(true) is required to obtain the output stream used for the
                   // request body below.
                   conn.setDoOutput(true);
                   conn.setDoInput(true); // 응답을 읽는데 사용한다.
                   conn.setUseCaches(false);
                   conn.setRequestMethod("POST"); // POST 방식으로 지정.
                   conn.setRequestProperty("Connection", "Keep-Alive");
                   conn.setRequestProperty("Content-Type", "multipart/form-data; boundary==================================="); // 전송할 데이터가 multi part 형식임을 알린다.


                    // The body is one delimiter line and a line feed only, so no form fields are
                    // sent.
                    DataOutputStream requestStream = new DataOutputStream(
                            conn.getOutputStream());
                    requestStream.writeBytes("--==================================--\r\n");
                    requestStream.writeBytes(LINE_FEED);
                    requestStream.close();
            // getResponseCode sends the request and waits for the status line.
            int statusCode =  conn.getResponseCode();
            if(statusCode==HttpURLConnection.HTTP_OK){
                // inputstream 으로부터 json 을 받아온다.
                InputStream responseStream = conn.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies the response in 1024-byte chunks until read returns -1, so a body of any
                // length is held fully in memory.
                while ((len = responseStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byteArrayOutputStream.close();
                responseStream.close();
                // toString decodes with the platform default charset, which is UTF-8 on Android.
                String json=byteArrayOutputStream.toString();
                Log.e("LOG2",json);

                resultof = json;

            }else{
                Log.e("LOG", String.format("Received the response code %d from the URL %s", statusCode,url));
            }


        }catch(MalformedURLException e) {
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();

        }catch(IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Recounts history and shows the total in the label, e.g. 3 rows give the label followed by
     * (3). It runs after onCreateView, so hitory_menu is already bound.
     */
    public void onStart() {

        helper = new MySQLiteOpenHelper(getActivity(), "person.db", null, 1) ;
        db = helper.getWritableDatabase() ;
        ContentValues values = new ContentValues() ;

        Cursor cursor = db.rawQuery("select count(*) tcnt from item_history",null);
        if (cursor.moveToFirst()) {
            do {
                history_total_count = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        hitory_menu.setText("즐겨찾기("+history_total_count+")");

        super.onStart();
    }

    /**
     * Only logs and defers to the super call; nothing opened by this fragment is held across a
     * pause.
     */
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the network call never blocks the UI and views are only touched on the UI thread.
     */
    private class sendingpost extends AsyncTask<Void, Void, Void>
    {
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;


        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps entries from a previous run from being built into rows again.
            uid.clear(); nm.clear(); file_01.clear(); url.clear();
            view_yn.clear(); new_yn.clear(); display_num.clear();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            uploadData(DeveloperKey.FORM_TARGET_URL_CATE_TOP);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // If the fragment was detached while the request ran, getActivity() would return null,
            // so neither a toast nor any views are made.
            if (!isAdded()) {
                return;
            }

            // A null result shows a toast, but the code still falls through to build rows from
            // whatever the lists hold, which is none as they are cleared when the task starts.
            if(resultof == null ) {
                Toast.makeText(getActivity(), "일시적인 오류 입니다. 다시 시도 해 주세요.", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    Log.e("resultof",resultof);
                    // Expects an object whose data array holds items with fields nm, uid, file_01,
                    // url, view_yn, new_yn and display_num. getString throws for a missing key,
                    // which ends parsing at that item; items already added stay in the lists.
                    jsonObj = new JSONObject(resultof);

                    jsonArray = jsonObj.getJSONArray("data");

                    for(int i=0; i< jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        nm.add(obj.getString("nm"));
                        uid.add(obj.getString("uid"));
                        file_01.add(obj.getString("file_01"));
                        url.add(obj.getString("url"));
                        view_yn.add(obj.getString("view_yn"));
                        new_yn.add(obj.getString("new_yn"));
                        display_num.add(obj.getString("display_num"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Rows are appended to content_holder one below another, in the order of the data
            // array.
            LinearLayout container = (LinearLayout) root.findViewById(R.id.content_holder);
            Log.e("before_enter_for","before_enter_for");

            // Arrays are sized by uid, so an empty or unparsable response yields zero rows.
            chk = new CheckBox [uid.size()];
            img = new ImageView[uid.size()];
            newicon = new ImageView[uid.size()];
            tv = new TextView[uid.size()];

            rlayout = new RelativeLayout[uid.size()];

            llayout = new LinearLayout[uid.size()];
            LinearLayout.LayoutParams params;
            LinearLayout linearLayout1 = new LinearLayout(getActivity());
            params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout1.setLayoutParams(params);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            btn = new Button[uid.size()];

            for(int i = 0; i< uid.size(); i++)
            {
                // Each row is a LinearLayout, horizontal by default, with an underline background;
                // it holds the icon, the label and, when flagged, the new badge.
                rlayout[i] =  new RelativeLayout(getActivity());
                llayout[i] =  new LinearLayout(getActivity());
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                llayout[i].setLayoutParams(rparams);
                llayout[i].setBackgroundResource(R.drawable.dialogbox_underline);



                img[i] = new ImageView(getActivity());
                // 30 dp square icon with 5 dp side margins and a 7 dp top margin.
                params =new LinearLayout.LayoutParams((int) convertDpPixel(30), (int) convertDpPixel(30));
                params.setMargins((int) convertDpPixel(5), (int) convertDpPixel(7),(int) convertDpPixel(5),0);
                img[i].setLayoutParams(params);

                // Only a url of exactly Torrent gets its own icon; every other entry uses the
                // placeholder image.
                if(url.get(i).equals("Torrent")){
                    img[i].setBackgroundResource(R.drawable.torrent);
                }else{
                    img[i].setBackgroundResource(R.drawable.noimg);
                }

                tv[i] = new TextView(getActivity());
                // The label is 45 dp tall and centred vertically, so rows keep one height for
                // single-line names.
                RelativeLayout.LayoutParams rpa = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,(int)convertDpPixel(45));
                rpa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv[i].setLayoutParams(rpa);
                tv[i].setGravity(Gravity.CENTER_VERTICAL);
                // The name is rendered as HTML, so markup such as <b>Drama</b> shows as bold
                // Drama.
                tv[i].setText(Html.fromHtml(nm.get(i)));
                tv[i].setTextColor(Color.parseColor("#FFFFFF"));

                newicon[i] = new ImageView(getActivity());
                params =new LinearLayout.LayoutParams((int) convertDpPixel(18), (int) convertDpPixel(18));
                // The -5 dp left margin pulls the badge back toward the label; on a density-2.0
                // screen that is -10 px.
                params.setMargins( (int) convertDpPixel(-5), (int) convertDpPixel(7),(int) convertDpPixel(5),0);
                newicon[i].setLayoutParams(params);
                newicon[i].setImageResource(R.drawable.new_icon);


                llayout[i].addView(img[i]);
                llayout[i].addView(tv[i]);


                // The badge is added only when new_yn is exactly Y; the comparison is
                // case-sensitive.
                if(new_yn.get(i).equals("Y")) {
                    llayout[i].addView(newicon[i]);
                }

                // Effectively final copy of the loop index for the listener, since the anonymous
                // class can't capture the changing loop variable.
                final int index = i;
                llayout[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 카테고리 바로가기
                        if (url.get(index).equals("")) {
                            // An empty url opens the category list for this row's uid and name.
                            Intent i = new Intent(getActivity(), BangList.class);
                            i.putExtra("cate_uid", uid.get(index));
                            i.putExtra("title", nm.get(index));
                            i.putExtra("bsk_uid", "");
                            i.putExtra("cate", "");
                            i.putExtra("searchkeyword", "");
                            i.putExtra("toption", "");
                            startActivity(i);
                        } else if (url.get(index).equals("신규영상")) {
                            // This fixed label opens ItemList with no uid and a fixed title.
                            Intent i = new Intent(getActivity(), ItemList.class);
                            i.putExtra("uid", "");
                            i.putExtra("title", "신규영상");
                            i.putExtra("ItemNum", "");
                            i.putExtra("searchkeyword", "");
                            i.putExtra("toption", "");
                            startActivity(i);
                        } else if (url.get(index).equals("방송국")) {
                            // This fixed label opens BskList for the row's uid and name.
                            Intent i = new Intent(getActivity(), BskList.class);
                            i.putExtra("cate_uid", uid.get(index));
                            i.putExtra("title", nm.get(index));
                            i.putExtra("bsk_uid", "");
                            i.putExtra("cate", "");
                            i.putExtra("searchkeyword", "");
                            i.putExtra("toption", "");
                            startActivity(i);
                        }else if((url.get(index).equals("Torrent"))){
                            // Torrent rows open TorrentList keyed by the row's uid.
                            Intent i = new Intent(getActivity(), TorrentList.class);
                            i.putExtra("uid", uid.get(index));
                            i.putExtra("title",nm.get(index));
                            i.putExtra("ItemNum","");
                            i.putExtra("searchkeyword","");
                            i.putExtra("toption","");
                            startActivity(i);
                        }else if(url.get(index).equals("한국영화") || url.get(index).equals("해외영화") ||  url.get(index).equals("애니") ||  url.get(index).equals("인기영화") ||  url.get(index).equals("신규영화")) {
                            // Any of the five fixed labels here opens MBangList for the row's
                            // category.
                            Intent i = new Intent(getActivity(), MBangList.class);
                            i.putExtra("cate_uid", uid.get(index));
                            i.putExtra("title", nm.get(index));
                            i.putExtra("bsk_uid", "");
                            i.putExtra("cate", "");
                            i.putExtra("searchkeyword", "");
                            i.putExtra("toption", "");

                            startActivity(i);
                        }else if(url.get(index).equals("페이스북")){
                           try {
                               // Tries the app-scheme link first; startActivity throws when no app
                               // handles it, and the catch opens the same page over https instead.
                               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://sample-page-1234567890")));
                           }catch(Exception e){
                               startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/sample-page-1234567890/")));
                           }
                        }
                        else
                        {


                            // Any other url is taken as a package name: the app is launched if
                            // installed, otherwise its store details page is opened.
                            if(isAppInstalled(url.get(index))==true) {
                                PackageManager pm = context.getPackageManager();
                                Intent app = pm.getLaunchIntentForPackage(url.get(index));
                                startActivity(app);
                            }else{
                                String url2 = "https://play.google.com/store/apps/details?id="+url.get(index);
                                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url2));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // setPackage limits the intent to the store app; if that app is
                                // absent, ActivityNotFoundException is swallowed and nothing
                                // opens.
                                i.setPackage("com.android.vending");
                                try { startActivity(i); } catch (ActivityNotFoundException e) {}

                            }

                        }
                    }
                });


                container.addView(llayout[i]);

            }

        }

    }

}
