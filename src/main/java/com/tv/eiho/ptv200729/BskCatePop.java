/*
 * Popup listing the categories under DeveloperKey.bsk_uid, with DeveloperKey.bsk_nm as its title.
 * onCreateView inflates the layout, starts loading an interstitial ad and launches sendingpost.
 * sendingpost shows a progress dialog and POSTs in the background through uploadData, which stores
 * the raw reply in resultof. Its onPostExecute then parses the "data" array into the parallel
 * lists cate_nm, cate_uid and bang_cnt, and adds one clickable row per category to content_holder.
 * A tapped row opens BangList for that category. The lists are filled, drawn and read by click
 * listeners using the same index.
 */
package com.tv.eiho.ptv200729;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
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

public class BskCatePop extends DialogFragment {

    View root;
    Button[] btn;
    View.OnClickListener btnclick;
    TextView[] yong_arr;
    CheckBox chk[];
    ImageView[] img;
    TextView[] tv;
    RelativeLayout[] rlayout;
    LinearLayout[] llayout;
    TextView title;
    RelativeLayout elayout;
    String[] tokens;
    EditText myEditText;
    EditText _edit = null;
    LinearLayout hiddenlay = null;
    private ProgressDialog progressDialog;
    EditText content_edit;
    String result = "";
    String result2 = "";
    String result3 = "";
    private String  code = null;
    private String msg = null;
    private String userid = null;
    private String ma = null;
    boolean confirm = false;
    /**
     * null means no successful reply has arrived; uploadData sets it only on HTTP 200, and
     * onPostExecute checks for null before parsing.
     */
    private String resultof =null;
    /**
     * cate_nm, cate_uid and bang_cnt get one entry each per parsed category, in the same order,
     * and are later read by the same row index.
     */
    ArrayList<String> cate_nm = new  ArrayList<String>();
    ArrayList<String> cate_uid = new  ArrayList<String>();
    ArrayList<String> nm= new  ArrayList<String>();
    ArrayList<String> foption= new  ArrayList<String>();
    ArrayList<String> item_uid= new  ArrayList<String>();
    ArrayList<String> link= new  ArrayList<String>();
    ArrayList<String> magnet_url = new  ArrayList<String>();
    ArrayList<String> yong = new  ArrayList<String>();
    ArrayList<String> bang_cnt = new  ArrayList<String>();

    /**
     * Used both in the Content-Type header and in the closing delimiter written by uploadData, so
     * header and body name the same boundary.
     */
    private static String HTTP_FIELD_BOUNDARY = "==================================";
    String myValue = "";String myValue2 = "";
    RelativeLayout[] elems;
    EditText[] edit;
    EditText hiddentxt = null;
    private InterstitialAd interstitial;
    private AdView mAdView;

    public BskCatePop() {
    }

    public static BskCatePop newInstance() {
        return new BskCatePop ();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        root = inflater.inflate(R.layout.catepop, container, false);
        Button okButton = (Button) root.findViewById(R.id.button2);
        Button cancelButton = (Button) root.findViewById(R.id.button1);

        // The interstitial is loaded here but only shown if displayInterstitial is called after
        // loading finishes.
        interstitial = new InterstitialAd(getActivity());

        // The ad unit id comes from DeveloperKey.ADKeyTorrentDown, and a default AdRequest starts
        // loading right away.
        interstitial.setAdUnitId(DeveloperKey.ADKeyTorrentDown);
        AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);

        ((TextView) root.findViewById(R.id.title)).setText(DeveloperKey.bsk_nm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        // The task starts here, but its onPostExecute runs on the UI thread only after this method
        // returns, so root is set before rows are added to it.
        new sendingpost().execute();

        return root;
    }


    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Converts dp to pixels with the display density; for example 15 dp at density 2.0 gives 30.0,
     * and callers cast to int, which truncates any fraction.
     */
    private float convertDpPixel(int number){
        return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, getResources().getDisplayMetrics());
    }
    /**
     * POSTs an empty multipart body to targetUrl and keeps the reply text in resultof. On a
     * non-200 code or an exception, it only logs, and resultof keeps its previous value, which is
     * null on the first run.
     */
    private void uploadData(String targetUrl) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(targetUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + HTTP_FIELD_BOUNDARY);
            DataOutputStream request = new DataOutputStream(httpURLConnection.getOutputStream());
            request.writeBytes("--" + HTTP_FIELD_BOUNDARY + "--\r\n");
            request.writeBytes("\r\n");
            // The body is finished and closed before getResponseCode, which sends the request and
            // waits for the reply.
            request.close();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream responseStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int bufferLen;
                while ((bufferLen = responseStream.read(buf)) != -1) {
                    baos.write(buf, 0, bufferLen);
                }

                byte[] responseData = baos.toByteArray();
                baos.close();
                responseStream.close();

                Log.e("LOG2", new String(responseData));
                // new String without a charset uses the platform default, which is UTF-8 on
                // Android.
                resultof = new String(responseData);

            } else {
                Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
            }

        } catch (MalformedURLException e) {
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, so the connection is released each time.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }

    private class sendingpost extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;
        JSONArray jsonArray = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is built on the first run and reused on later ones.
            if(progressDialog==null){
                progressDialog = BskCatePop.createProgressDialog(getActivity());
                progressDialog.show();
            }else{
                progressDialog.show();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The URL is plain concatenation: DeveloperKey.bsk_uid follows FORM_TARGET_URL_bsk_pop
            // directly, then a page size of 50 is appended.
            uploadData(DeveloperKey.FORM_TARGET_URL_bsk_pop+DeveloperKey.bsk_uid+"&pagesize=50");

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // On null, the toast shows and parsing is skipped, but the row-building code below
            // still runs with the lists as they are, so a first failure gives an empty popup.
            if (resultof== null) {
                Toast.makeText(getActivity(), "일시적인 오류 입니다. 다시 시도 해 주세요.", Toast.LENGTH_SHORT).show();
            }else {
                try {
                    jsonObj = new JSONObject(resultof);
                    jsonArray = jsonObj.getJSONArray("data");
                    // Each entry must carry cate_nm and cate_uid; a missing key throws JSONException
                    // and stops parsing, keeping only the rows read before it. A missing bang_cnt
                    // reads as "", so the three lists keep the same length.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        cate_nm.add(obj.getString("cate_nm"));
                        cate_uid.add(obj.getString("cate_uid"));
                        bang_cnt.add(obj.optString("bang_cnt"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                            // Runs on both paths. Everything is sized by cate_uid.size(). A parse
                            // failure can leave cate_nm one entry longer but never shorter, and
                            // bang_cnt always matches cate_uid, so every index below is in range
                            // for all three lists.
                            LinearLayout content_holder = (LinearLayout)root.findViewById(R.id.content_holder);

                chk = new CheckBox[cate_uid.size()];
                img = new ImageView[cate_uid.size()];
                tv = new TextView[cate_uid.size()];
                yong_arr = new TextView[cate_uid.size()];

                rlayout = new RelativeLayout[cate_uid.size()];
                llayout = new LinearLayout[cate_uid.size()];

                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                btn = new Button[cate_uid.size()];
                // Each category gets one LinearLayout row with the underline background, holding
                // the name and the count side by side.
                for (int i = 0; i < cate_uid.size(); i++) {
                    rlayout[i] = new RelativeLayout(getActivity());
                    llayout[i] = new LinearLayout(getActivity());
                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    llayout[i].setLayoutParams(params4);
                    llayout[i].setBackgroundResource(R.drawable.dialogbox_underline);

                    tv[i] = new TextView(getActivity());
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The name has a 15 dp left margin and the count none, so the count sits right
                    // after the name.
                    params3.setMargins((int)convertDpPixel(15),(int)convertDpPixel(7),(int)convertDpPixel(5),(int)convertDpPixel(5));
                    tv[i].setLayoutParams(params3);

                    tv[i].setGravity(Gravity.CENTER_VERTICAL);
                    tv[i].setText("" + cate_nm.get(i));
                    tv[i].setTextColor(Color.parseColor("#FFFFFF"));

                    yong_arr[i] = new TextView(getActivity());
                    LinearLayout.LayoutParams params33 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params33.setMargins((int)convertDpPixel(0),(int)convertDpPixel(7),(int)convertDpPixel(5),(int)convertDpPixel(5));
                    yong_arr[i].setLayoutParams(params33);

                    yong_arr[i].setGravity(Gravity.CENTER_VERTICAL);
                    // The count is wrapped in spaced parentheses; for example bang_cnt "12" shows
                    // as " (12) ", and a missing bang_cnt shows " () ".
                    yong_arr[i].setText(" ("+ bang_cnt.get(i)+") ");
                    yong_arr[i].setTextColor(Color.parseColor("#00FFFF"));

                    llayout[i].addView(tv[i]);
                    llayout[i].addView(yong_arr[i]);

                    // A final copy of i lets each click listener remember its own row; the lists
                    // are read by that index when the tap happens.
                    final int index = i;


                    llayout[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // BangList gets the category uid under "cate" while "cate_uid" is sent
                            // empty. Its title is the popup title and the category name joined by
                            // one space.
                            Intent intent = new Intent(getActivity(), BangList.class);
                            intent.putExtra("cate_uid","");
                            intent.putExtra("title",DeveloperKey.bsk_nm+" "+cate_nm.get(index));
                            intent.putExtra("bsk_uid",DeveloperKey.bsk_uid);
                            intent.putExtra("cate",cate_uid.get(index));
                            intent.putExtra("searchkeyword","");
                            intent.putExtra("toption","");

                            startActivity(intent);
                        }
                    });

                    content_holder.addView(llayout[i]);
                }

            // Closes the progress dialog after the rows are added, whether or not the request or
            // the parse succeeded.
            progressDialog.dismiss();

        }
    }
    /**
     * Shows the dialog right away and ignores a BadTokenException, which is thrown when the window
     * token is no longer valid. It then makes the dialog non-cancelable and swaps its content for
     * the progessdialog layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progessdialog);
        return dialog;
    }
    /**
     * Returns true when the package manager finds the package and false on NameNotFoundException.
     */
    boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    /**
     * Destroys the banner view if one was set, before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        Log.e("torrent","onDestroy()");
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }
}
