/*
 * Runs the app's splash screen: it reads the device's ANDROID_ID, waits, then fetches a JSON
 * configuration from a server on a background thread and decides where to go next. Control runs
 * from onCreate to setLayoutStart, whose delayed Runnable starts sendingpost; its doInBackground
 * calls uploadData, which leaves the response body in resultof, and onPostExecute parses that body
 * on the UI thread. The parsed values are copied into static fields of DeveloperKey that other
 * screens read. If no body arrives or parsing fails, the activity finishes; otherwise a version
 * check may show an update dialog, or a storage-permission step runs before openMain. A
 * rewarded-video load failure restarts the whole sequence with a longer delay.
 */
package com.tv.eiho.ptv200729;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Used both in the Content-Type header and in the closing delimiter written to the request
     * body, so the two always match.
     */
    private static String HTTP_FIELD_BOUNDARY = "==================================";
    /**
     * The query string is added to this base by plain concatenation, starting with '&'.
     */
    private static String FORM_TARGET_URL = DeveloperKey.FORM_TARGET_URL_Main_intro;
    private static String returnValue = "";

    private String code = null;
    private String msg = null;
    /**
     * Raw response body, written on the background thread by uploadData and read in onPostExecute;
     * null means no successful response was stored.
     */
    private String resultof = null;
    private String userid = null;
    /**
     * ANDROID_ID of the device, filled in setLayoutStart and sent as the reg_id query parameter.
     */
    private String reg_id = "";

    /**
     * Loaded from the "account" preferences just before each request; an empty string when the key
     * is absent.
     */
    String pre_account = "";
    String pre_password = "";
    private Context appContext = null;
    private InterstitialAd interstitial;
    /**
     * Package name supplied by the server, used to build the store URI in the update dialog.
     */
    private String vision_url;
    /**
     * Installed versionName; stays null if the lookup fails, and then vision_name.equals(null) is
     * false, so the update dialog is shown.
     */
    private String version;
    private String gl_totalpage;
    private AdView mAdView;
    RewardedVideoAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.intro_activity);

        DeveloperKey.MenuOpen = "Y";

        // Waits 1000 ms before the settings request starts.
        setLayoutStart(1000);
    }

    /**
     * Requires mAd to hold an instance before this is called.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the requestPermissions calls in onPostExecute; any other code is ignored.
        switch (requestCode) {
            case 1: {// If request is cancelled, the result arrays are empty.
                // A cancelled request gives empty arrays and is treated as a denial: a toast is
                // shown and the activity finishes instead of opening the main screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    openMain();
                } else {
                    // permission denied
                    Toast.makeText(getApplication(), "권한을 얻지 못했습니다. 앱을 종료 합니다.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * delayMillis is the delay in milliseconds before the settings request runs. The interstitial
     * below starts loading right away, in parallel with that delay.
     */
    private void setLayoutStart(int delayMillis) {
        // Also stored in DeveloperKey.reg_id so that other screens can read the same id.
        reg_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        DeveloperKey.reg_id = reg_id;

        // The Handler is created on the main thread, so the Runnable runs there, which is where
        // AsyncTask.execute must be called.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences appPrefs = getSharedPreferences("account", Context.MODE_PRIVATE);
                pre_account = appPrefs.getString("Account", "");
                pre_password = appPrefs.getString("Password", "");
                // A new task instance is needed on each run because an AsyncTask can execute only
                // once.
                new sendingpost().execute();
            }
        }, delayMillis);


        // Starts loading at once with the current DeveloperKey.ADKeyMain, which is the value
        // before this run's server settings are applied, since onPostExecute overwrites ADKeyMain
        // later.
        interstitial = new InterstitialAd(IntroActivity.this);
        interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        Log.e("torrent", "111  여기는 인트로");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(this, "리워드 광고 로딩완료", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Toast.makeText(this, "onRewardedVideoAdOpened()", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(this, "onRewardedVideoStarted()", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "동영상 보다가 닫았네", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(this, "동영상 다 봤네 보상을 준다.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication()", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad()", Toast.LENGTH_SHORT).show();
        // Repeats the whole startup with a 2000 ms delay, which includes a new settings request
        // and a new interstitial load.
        setLayoutStart(2000);
    }

    //서버에서 앱 설정 데이터(JSON)를 받아오는 부분
    private void uploadData() {
        HttpURLConnection conn = null;
        DataOutputStream dos;
        InputStream is;

        try {

            Log.e("torrent", "android_id=" + reg_id);
            // For example, an id of "abc" gives the suffix "&reg_id=abc&date=yes".
            String data = "&reg_id=" + reg_id + "&date=yes";

            URL url = new URL(FORM_TARGET_URL + data);
            conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled for getOutputStream; the body holds only the closing boundary
            // line and a blank line.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ HTTP_FIELD_BOUNDARY);

            dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + HTTP_FIELD_BOUNDARY + "--" + "\r\n");
            dos.writeBytes("\r\n");
            dos.close();
            // Reading the response code sends the request and blocks until the status line
            // arrives.
            int rcode = conn.getResponseCode();

            // Only a 200 response stores a body; any other code is logged and resultof keeps its
            // previous value.
            if (rcode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Reads 1024-byte chunks until read returns -1, appending each chunk to baos, so a
                // body of any length is collected.
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                int nLength = 0;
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
                Log.e("LOG", String.format("Received the response code %d from the URL %s", rcode, url));
            }
        } catch (MalformedURLException e) {
            // Failures are only logged; resultof is left unchanged, and onPostExecute reacts to
            // whatever it holds.
            Log.e("erroe_upload", "error_MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("erroe_upload", "error_IOException");
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so the connection is always
            // released.
            if (conn != null) conn.disconnect();
        }
    }

    private void openMain() {
        Intent i = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(i);

        // Finishing after startActivity keeps the splash screen off the back stack.
        finish();
    }

    //서버 설정을 받아와 적용한다.
    private class sendingpost extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            uploadData();
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, so toasts, dialogs and starting an
         * activity are allowed here.
         */
        protected void onPostExecute(Void result) {
            // No stored body is treated as a lost connection: a centred toast is shown and the
            // activity closes.
            if (resultof == null) {
                Toast toast = Toast.makeText(getApplication(), "인터넷 연결을 확인해 주세요.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            } else {
                try {
                    // Each getString and getInt throws JSONException when its key is missing or
                    // has the wrong type; the remaining assignments are then skipped while the
                    // earlier ones stay set, and the catch closes the activity.
                    JSONObject root = new JSONObject(resultof);
                    gl_totalpage = root.getString("totalpage");
                    DeveloperKey.linkchknum = root.getInt("linkchknum");
                    DeveloperKey.torrentchknum = root.getInt("torrentchknum");
                    DeveloperKey.naver_chknum = root.getInt("naver_chknum");

                    // These overwrite shared static ad settings that other screens read later.
                    DeveloperKey.ADKeyMainChk = root.getString("ADKeyMainChk"); //구글광고
                    DeveloperKey.ADKeyMain = root.getString("ADKeyMain");
                    DeveloperKey.ADKeyItemLink = root.getString("ADKeyItemLink");
                    DeveloperKey.ADKeyTorrentDown = root.getString("ADKeyTorrentDown");
                    DeveloperKey.ADKeyBanner = root.getString("ADKeyBanner");
                    DeveloperKey.ADKeyAdSize = root.getString("ADKeyAdSize");

                    DeveloperKey.SelfAdChk = root.getString("SelfAdChk");    //자체광고
                    DeveloperKey.SelfAdFImg = root.getString("SelfAdFImg");
                    DeveloperKey.SelfAdBImg = root.getString("SelfAdBImg");
                    DeveloperKey.SelfAdTitle01 = root.getString("SelfAdTitle01");
                    DeveloperKey.SelfAdTitle02 = root.getString("SelfAdTitle02");
                    DeveloperKey.SelfAdUrl = root.getString("SelfAdUrl");

                    DeveloperKey.notice_yn = root.getString("notice_yn");
                    DeveloperKey.notice_msg = root.getString("notice_msg");

                    DeveloperKey.paging_width=root.getInt("paging_width");
                    DeveloperKey.paging_height=root.getInt("paging_height");
                    DeveloperKey.paging_font=root.getInt("paging_font");

                    DeveloperKey.rewardTime = root.getString("rewardTime");
                    DeveloperKey.rewardMsg = root.getString("rewardMsg");
                    DeveloperKey.rewardAppid = root.getString("rewardAppid");
                    DeveloperKey.rewardKey = root.getString("rewardKey");
                    DeveloperKey.rewardYN = root.getString("rewardYN");
                    DeveloperKey.rewardUseYn = root.getString("rewardUseYn");

                    vision_url = root.getString("vision_url");
                    PackageInfo pi;
                    try {
                        pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pi.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.e("torrent", "vision_name=" + root.getString("vision_name") + "version=" + version);

                    // Only "Y" turns on the version check. For example, vision_chk "Y",
                    // vision_name "1.2" and an installed "1.3" lead to the update dialog; a
                    // matching name goes on to the permission step.
                    if (root.getString("vision_chk").equals("Y")) {
                        if (root.getString("vision_name").equals(version)) {
                            // The dialog appears only while storage access is denied; its button
                            // checks again because the state can change while the dialog is open,
                            // and the result of the request arrives in onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(getApplication(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_DENIED) {
                                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(IntroActivity.this);
                                mAlertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (ContextCompat.checkSelfPermission(getApplication(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_DENIED) {
                                            ActivityCompat.requestPermissions(IntroActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        } else {
                                            // The permission is granted.
                                            openMain();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                mAlertDialog.setMessage("자막다운로드를 위해서  저장공간 권한을 요구 합니다. \n\n 최초 한번만 진행합니다.");
                                mAlertDialog.show();
                            } else {
                                openMain();
                            }
                        } else {
                            AlertDialog.Builder mAlertDialog2 = new AlertDialog.Builder(IntroActivity.this);
                            mAlertDialog2.setPositiveButton("새로운앱을 설치합니다", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the store listing for the package named by vision_url.
                                    intent.setData(Uri.parse("market://details?id=" + vision_url));
                                    try {
                                        // Without an app that can handle the store URI the
                                        // exception is swallowed, and the activity still finishes
                                        // below.
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                    finish();
                                }
                            });
                            // A missing vision_msg throws here, before the dialog is shown, and
                            // the catch below closes the activity.
                            mAlertDialog2.setMessage(root.getString("vision_msg"));
                            mAlertDialog2.show();
                        }
                    } else {
                        // Same permission flow as the matched-version branch, used when the
                        // version check is off.
                        if (ContextCompat.checkSelfPermission(getApplication(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_DENIED ) {
                            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(IntroActivity.this);
                            mAlertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ContextCompat.checkSelfPermission(getApplication(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_DENIED) {
                                        ActivityCompat.requestPermissions(IntroActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                1);
                                    } else {
                                        // The permission is granted.
                                        openMain();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            mAlertDialog.setMessage("자막다운로드를 위해서  저장공간 권한을 요구 합니다. \n\n 최초 한번만 진행합니다.");
                            mAlertDialog.show();
                        } else {
                            openMain();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the failure is logged and the splash screen closes.
                    Log.e("torrent", "메인으ddd로d 넘어갑니다.=" + e);
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }
}
