/*
 * Turns each entry of the shared Items list into a row of the listitem_detail layout. It fills the
 * texts through Html.fromHtml, loads the two images with ImageLoader and attaches click handlers.
 * Tapping a row's golay area branches on cate_uid. For "6" and "7" it starts an external player by
 * a custom-scheme intent, or offers a store install dialog when that package is missing. For any
 * other category it copies the uid and name into static DeveloperKey fields and shows a progress
 * dialog. It then runs StreamCheck, which posts through uploadDataNotice off the UI thread and
 * afterwards opens ItemLinkList. An interstitial loaded in getView is shown by displayInterstitial
 * on every naver_chknum-th player launch.
 */
package com.tv.eiho.ptv200729;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.actionbarsherlock.app.ActionBar;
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
import org.json.JSONObject;

public class ItemAdapter_detail extends ArrayAdapter<Items> {
	private Context context;
	int layoutResourceId;
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;
	/**
	 * Shown by the golay click in the non-"6"/"7" branch and dismissed by
	 * StreamCheck.onPostExecute, so both reach the same dialog through this field.
	 */
	private ProgressDialog dialog; // 프로그레스바
	/**
	 * Set by uploadDataNotice only when the reply is HTTP 200; this class's version never clears
	 * it, so after a failed request it keeps the previous body.
	 */
	private String resultof = null;
	ViewHolder holder;
	ViewHolder viewHolder = null;
	private ActionBar actionBar;
	private Context ctx;
	private AdView mAdView; // admob
	/**
	 * Read by displayInterstitial, which therefore sees whatever getView last put here.
	 */
	private InterstitialAd interstitial; // admob 전면광고

	// 메인 리스트에서 사용할 배열 리스트
	private ArrayList<Items> arrayItem;
	/**
	 * Called without a null check in the bang_nm click, so setOnButtonClickListener must run
	 * before a user can tap that view.
	 */
	private onButtonClickListener adptCallback = null;

	// 이미지 Lazy Loading
	ImageLoader imageLoader;
	String[] imageUrls;

	/**
	 * The same list object goes to super and to arrayItem, so getItem(position) and
	 * arrayItem.get(position) return the same entry.
	 */
	public ItemAdapter_detail(Context context, int layout,
			ArrayList<Items> arrayItem) {
		super(context, layout, arrayItem);

		this.arrayItem = arrayItem;
		this.context = context;
	}

	public void setOnButtonClickListener(onButtonClickListener intf) {
		adptCallback = intf;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new interstitial is created and loaded on every getView call, so each bound row
		// replaces the one displayInterstitial later checks; only the most recently bound row's ad
		// can be shown.
		interstitial = new InterstitialAd(getContext());
		interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		View v = convertView;
		// A recycled convertView already carries its ViewHolder as its tag, so inflating and
		// setTag happen only for a new row view.
		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.listitem_detail, null);
			holder = new ViewHolder();
			
			Items m = arrayItem.get(position);
			
			holder.position = position;
			// Save the ViewHolder object to layout using setTag() method
			v.setTag(holder);
		} else {
			// Recall the ViewHolder object from
			// the
			// layout using the getTag()
			// method
			holder = (ViewHolder) v.getTag();
		}

		// 데이타 조회해서 가져오기
		Items m = arrayItem.get(position);

		// A null entry yields the row view unchanged, with whatever texts and listeners a recycled
		// view still held.
		if (m != null) {

			LinearLayout torrent_web = (LinearLayout) v
					.findViewById(R.id.torrent_web);
			
			ImageView file_01 = (ImageView) v.findViewById(R.id.file_01);
			TextView item_subject = (TextView) v.findViewById(R.id.item_subject);
			TextView link_cnt = (TextView) v.findViewById(R.id.link_cnt);
			TextView torrent_cnt = (TextView) v.findViewById(R.id.torrent_cnt);
			TextView wdate_msg = (TextView) v.findViewById(R.id.wdate_msg);
			ImageView bsk_nm = (ImageView) v.findViewById(R.id.bsk_nm);
			TextView cate_nm = (TextView) v.findViewById(R.id.cate_nm);
			TextView bang_nm = (TextView) v.findViewById(R.id.bang_nm);

			RelativeLayout golay = (RelativeLayout) v.findViewById(R.id.golay);

			new ImageLoader(context).DisplayImage(m.file_01, file_01);			

			item_subject.setText(Html.fromHtml(m.nm));
			link_cnt.setText(Html.fromHtml(m.link_cnt));
			torrent_cnt.setText(Html.fromHtml(m.torrent_cnt));
			wdate_msg.setText(Html.fromHtml("방송 " + m.wdate_msg));
			
			// The image loader is created anew for each image and each bind, rather than using the
			// imageLoader field.
			new ImageLoader(context).DisplayImage(m.bsk_img, bsk_nm);

			// A list_uid of "0" means the row has no matched schedule; the category and
			// broadcaster views are hidden there and shown again for a matched row.
			if (m.list_uid.equals("0")) {
				bang_nm.setText(Html.fromHtml("<font color=red>매칭정보없음</font>"));
				cate_nm.setVisibility(View.GONE);
				bsk_nm.setVisibility(View.GONE);
			} else {
				// 편성표
				bang_nm.setText(Html.fromHtml(m.bang_nm));
				// 카테고리 이니셜
				cate_nm.setText(Html.fromHtml(m.cate_nm));
				cate_nm.setVisibility(View.VISIBLE);
				bsk_nm.setVisibility(View.VISIBLE);
			}

			// The cate_uid test just below uses the same "6"/"7" values as the click handler, so
			// rows whose torrent_web block is hidden are exactly those routed to the external
			// player.
			final Items item = getItem(position);

			// ********************************************
			// 카테고리 웹예능 , WEBTOON 이면 토렌트표시 안함
			// ********************************************
			if (item.cate_uid.equals("6") || item.cate_uid.equals("7")) {
				torrent_web.setVisibility(View.GONE);
			} else {
				torrent_web.setVisibility(View.VISIBLE);
			}

			// ********************************************
			// 방송사 팝업
			// ********************************************
			bsk_nm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The popup gets this row's values only through the static DeveloperKey
					// fields, which are written just before show. The cast requires the row's
					// context to be a FragmentActivity, or the click throws ClassCastException.
					DeveloperKey.bsk_uid = m.display_num;
					DeveloperKey.bsk_nm = m.bsk_nm;
					DialogFragment newFragment = new BskCatePop();
					newFragment.show(((FragmentActivity) v.getContext())
							.getFragmentManager(), "datePicker");
				}
			});

			// The helper and database are opened on every bind and closed once the lookup is done.
			helper = new MySQLiteOpenHelper(v.getContext(), "person.db", null,
					1);
			// The query runs on the UI thread during every bind; the cursor is closed before the
			// helper, and both are closed before getView returns.
			db = helper.getWritableDatabase();

			ContentValues vals = new ContentValues();

			String select_sql = "select * from item_history where Uid = ?;";
			Cursor results = db.rawQuery(select_sql,
					new String[] { String.valueOf(m.uid) });

			if (results.moveToFirst()) {
				String user = results.getString(1); // 값추출 : 2번째컬럼
			}
			results.close();
			helper.close();

			// ********************************************
			// 보기버튼
			// ********************************************
			golay.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {

					if (item.cate_uid.equals("6") || item.cate_uid.equals("7")) {
						// 토렌트연결하면 안됨
						Log.e("torrent", "웹예능 혹은 웨디");

						boolean isAppInstalled = isAppInstalled(v,
								"com.nhn.android.naverplayer");
						if (isAppInstalled) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The title and quality values pass through Uri.encode, so spaces,
							// ampersands or parentheses in them cannot break the query string of
							// the custom-scheme URI.
							intent.setData(Uri
									.parse("naverplayer://vod_play?curVideoEncodingOptionId=480P_854_1024_128&playTime=0&isAdult=N&title="
											+ Uri.encode(item.nm)
											+ "&videoQualityList=(고화질,"
											+ Uri.encode(item.msg_01) + ")"));

							v.getContext().startActivity(intent);
							// The counter is static, so it counts launches across all adapter
							// instances, not per list.
							DeveloperKey.naver_numindex = DeveloperKey.naver_numindex + 1;
							Log.e("torrent", "DeveloperKey.naver_chknum = "
									+ DeveloperKey.naver_numindex);

							// Example with naver_chknum 3: launches 3, 6 and 9 give a remainder of
							// 0 and call displayInterstitial. A naver_chknum of 0 would make this
							// modulo throw ArithmeticException.
							if (DeveloperKey.naver_numindex
									% DeveloperKey.naver_chknum == 0) {
								Log.e("torrent", " ㄴㅇㄹㅇㄴㄹ DeveloperKey.naver_numindex = " + DeveloperKey.naver_numindex );
								displayInterstitial();
							}
						} else {
							// 설치 Dialog
							AlertDialog myDialog = new AlertDialog.Builder(
									v.getContext())
									.setTitle("네이버 미디어 플레이어를 설치 하셔야 합니다.")
									.setMessage(
											"네이버 미디어 플레이어를 설치 하시겠습니까?")
									.setIcon(
											android.R.drawable.ic_menu_save)
									.setPositiveButton(android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// The intent is restricted to the
													// com.android.vending package, so startActivity
													// throws ActivityNotFoundException if that app is
													// absent. FLAG_ACTIVITY_NEW_TASK lets the adapter's
													// context start it even when that context is not an
													// Activity.
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.naverplayer"));
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													intent.setPackage("com.android.vending");
													getContext()
															.startActivity(
																	intent);
													dialog.dismiss();
												}
											})
									.setNegativeButton(android.R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();
												}
											}).show();
						}

					} else {
						// 다른 카테고리일때는 토렌트 보이기
						DeveloperKey.uid = item.uid;
						DeveloperKey.item_nm = item.nm;
						// The uid and name are stored before the task starts, because
						// StreamCheck.doInBackground reads DeveloperKey.uid when it builds its
						// URL.
						dialog = ProgressDialog.show(v.getContext(), "",
								" 스트리밍 검사 합니다.\n 쬐끔 지연될수 있습니다..", true);
						dialog.show();

						new StreamCheck().execute();
					}

				}// end 보기버튼 클릭

			}); // end 보기버튼

			bang_nm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					adptCallback.onButton4Click(m, v, position);
				}
			});
		}

		return v;

	} // end GetView

	/**
	 * Returns true only if the package manager resolves the package packageName.
	 */
	boolean isAppInstalled(View v, String packageName) {
		// getPackageInfo throws NameNotFoundException when the package is not found; the result
		// depends only on whether that exception occurs, and GET_ACTIVITIES only affects the
		// details returned.
		PackageManager pm = v.getContext().getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Does nothing when the ad has not finished loading or when rewardYN is "Y"; there is no
	 * retry.
	 */
	public void displayInterstitial() {
		Log.e("torrent", "전면 고 직전");
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			Log.e("torrent", "전면 고");

			if (DeveloperKey.rewardYN.equals("Y")) {
			} else {
				interstitial.show();
			}
		}
	}

	/**
	 * Sends a POST whose body is only a closing boundary line, so any request data travels in the
	 * URL query. Must run off the UI thread, since Android rejects network calls on the main
	 * thread.
	 */
	private void uploadDataNotice(String webServiceUrl) {

		try {
			URL url = new URL(webServiceUrl);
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

			// getResponseCode completes the request; a non-200 status is only logged and leaves
			// resultof as it was.
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;

				// Copies the stream in chunks of up to 1024 bytes until read returns -1. The whole
				// body is kept in memory and decoded with the platform default charset.
				while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
					baos.write(byteBuffer, 0, nLength);
				}
				byteData = baos.toByteArray();
				baos.close();
				is.close();
				String response = new String(byteData);
				Log.e("LOG2", response);

				resultof = new String(byteData);

			} else {
				Log.e("LOG", String.format("Received the response code %d from the URL %s", responseCode, url));
			}

		} catch (MalformedURLException e) {
			// Errors are logged and swallowed, so callers cannot tell a failed request from a
			// successful one.
			Log.e("erroe_upload", "error_MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("erroe_upload", "error_IOException");
			e.printStackTrace();
		}
	}

	static class ViewHolder {
		TextView subject, item_time2;
		Button btn1, btn2, btn3;
		int position;
	}

	/**
	 * Runs the server request on a background thread, then returns to the UI thread to close the
	 * progress dialog and open ItemLinkList. ItemLinkList opens whether or not the request
	 * succeeded.
	 */
	private class StreamCheck extends AsyncTask<Void, Void, Void> {

		// 가져온 JSON데이타
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Example: a uid of 123 makes the URL FORM_TARGET_URL_cate_pop followed by
			// "123&pagesize=50"; the uid is appended without encoding.
			uploadDataNotice(DeveloperKey.FORM_TARGET_URL_cate_pop
					+ DeveloperKey.uid + "&pagesize=50");
			return null;
		} // end doInBackground

		@Override
		protected void onPostExecute(Void result) {

			dialog.dismiss();

			Intent i = new Intent(getContext(), ItemLinkList.class);

			// The extras are fixed values and do not depend on the row or on the server reply.
			i.putExtra("uid", "-");
			i.putExtra("title", "-");
			i.putExtra("ItemNum", "0");
			i.putExtra("searchkeyword", "무한");
			i.putExtra("toption", "");
			getContext().startActivity(i);

		}

	}

	/**
	 * This adapter calls only onButton4Click.
	 */
	public interface onButtonClickListener {
		public void onButton1Click(Items m, View v, int position);

		public void onButton2Click(Items m, View v, int position);

		public void onButton3Click(Items m, View v, int position);

		public void onButton4Click(Items m, View v, int position);
	}
}
