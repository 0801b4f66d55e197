/*
 * Turns Items into rows of listitem_linklist, where each row's main button opens either a web link
 * or a magnet link. The button's look depends on bang_nm and msg_01. A link item opens item.onair
 * in a viewer. A torrent item first checks whether one of four client packages is installed, then
 * asks for confirmation to open magnet_url, or offers the store details page for
 * DeveloperKey.msg_06_01. Both confirmations advance the static DeveloperKey.torrentchknumindex
 * counter and call displayInterstitial on every torrentchknum-th confirmation. The bsk_nm icon
 * forwards to the callback, and the bang_nm label opens ItemList.
 */
package com.tv.eiho.ptv200729;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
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

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ItemAdapter_linklist extends ArrayAdapter<Items> {

	int layoutResourceId;
	String[] imageUrls;
	ImageLoader imageLoader;
	ViewHolder viewHolder = null;
	private Context context;
	private ArrayList<Items> arrayItem;
	ViewHolder holder;
	private ActionBar actionBar;
	private Context ctx;
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;

	/**
	 * Replaced on every getView call, so dialog handlers and displayInterstitial act on whichever
	 * ad the latest bind created.
	 */
	private InterstitialAd interstitial;

	public interface onButtonClickListener {
		public void onButton1Click(Items item, View v, int position);
		public void onButton2Click(Items item, View v, int position);
		public void onButton3Click(Items item, View v, int position);
		public void onButton4Click(Items item, View v, int position);
	}

	private onButtonClickListener adptCallback = null;

	public ItemAdapter_linklist(Context context, int resource,
			ArrayList<Items> objects) {
		super(context, resource, objects);

		this.arrayItem = objects;
		this.context = context;

	}

	public void setOnButtonClickListener(onButtonClickListener callback) {
		adptCallback = callback;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
	 * line means the package is installed.
	 */
	boolean isAppInstalled(View view, String packageName) {
		PackageManager pm = view.getContext().getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new ad is created and starts loading on every bind, using the unit id from
		// DeveloperKey.ADKeyMain.
		interstitial = new InterstitialAd(getContext());
		interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_linklist, null);
			holder = new ViewHolder();
			// Recorded only at inflation; recycled rows keep their first position.
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Items item = arrayItem.get(position);

		// A null entry returns the recycled row as it was.
		if (item != null) {

			final ImageView file_01 = (ImageView) convertView.findViewById(R.id.file_01);
			final TextView subject = (TextView) convertView.findViewById(R.id.item_subject);
			Button subject2 = (Button) convertView.findViewById(R.id.item_subject2);
			final TextView wdate_msg = (TextView) convertView.findViewById(R.id.wdate_msg);
			ImageView bsk_nm = (ImageView) convertView.findViewById(R.id.bsk_nm);
			TextView cate_nm = (TextView) convertView.findViewById(R.id.cate_nm);
			TextView bang_nm = (TextView) convertView.findViewById(R.id.bang_nm);
			TextView onair = (TextView) convertView.findViewById(R.id.onair);
			ImageView chk3 = (ImageView) convertView.findViewById(R.id.chk3);

			RelativeLayout golay = (RelativeLayout) convertView.findViewById(R.id.golay);

			LinearLayout id_bang = (LinearLayout) convertView.findViewById(R.id.id_bang);


			new ImageLoader(context).DisplayImage(item.file_01, file_01);

			Items i = getItem(position);

			subject2.setText(Html.fromHtml(item.nm));

			// A "link" item has three looks. msg_01 "Y" gives the daily icon and shows chk3 with
			// the image from msg_02. "N" replaces the name with fixed text in yellow. Any other
			// value shows the plain name. Non-link items get the torrent icon, with yong in cyan
			// after the name. Every branch sets chk3's visibility, so recycled rows never keep a
			// stale badge.
			if (item.bang_nm.equals("link")) {

				if (item.msg_01.equals("Y")) {
					subject2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.daily, 0, 0, 0);

					subject2.setTextColor(Color.parseColor("#ffffff"));
					subject2.setBackgroundResource(R.drawable.black_btn);

					chk3.setVisibility(View.VISIBLE);
					new ImageLoader(getContext()).DisplayImage(item.msg_02, chk3);


				} else {
					if (item.msg_01.equals("N")) {


						chk3.setVisibility(View.GONE);

						subject2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.linkout, 0, 0, 0);
						subject2.setText(Html.fromHtml("스트리밍 링크 사망!"));
						subject2.setTextColor(Color.parseColor("#f1e387"));
						subject2.setBackgroundResource(R.drawable.black_btn);
					} else {
						chk3.setVisibility(View.GONE);
						subject2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.link, 0, 0, 0);
						subject2.setTextColor(Color.parseColor("#ffffff"));
						subject2.setBackgroundResource(R.drawable.black_btn);
						subject2.setText(item.nm);
					}
				}
			} else {
				chk3.setVisibility(View.GONE);
				subject2.setTextColor(Color.parseColor("#ffffff"));
				subject2.setBackgroundResource(R.drawable.black_btn);
				subject2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.torrent_s, 0, 0, 0);
				subject2.setText(Html.fromHtml(item.nm + "      " + "<font color='#00FFFF'>" + item.yong + "</font>"));
			}
			subject2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					// item.onair is treated as a URI and handed to any app that accepts the VIEW
					// action.
					if (item.bang_nm.equals("link")) {
						Intent i = new Intent("android.intent.action.VIEW");
						i.setData(Uri.parse(item.onair));
						v.getContext().startActivity(i);
					} else {
						// Any one of the four packages is enough to offer the magnet download.
						if (isAppInstalled(v, "com.utorrent.client") || isAppInstalled(v, "com.utorrent.client.pro") || isAppInstalled(v, "hu.tagsoft.ttorrent.lite") || isAppInstalled(v, "hu.tagsoft.ttorrent.noads")) {
							new AlertDialog.Builder(v.getContext())
									.setTitle(item.nm)
									.setMessage("다운로드 하시겠습니까?")
									.setIcon(android.R.drawable.ic_menu_save)
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											interstitial.setAdListener(new AdListener(){
												@Override
												public void onAdLoaded() {
												}
											});

											// Pre-increment, then test. With torrentchknum 3, the
											// confirmations counted 1 and 2 do nothing, and the
											// one counted 3 calls displayInterstitial.
											// torrentchknum must be nonzero, since modulo by zero
											// throws ArithmeticException.
											DeveloperKey.torrentchknumindex++;
											Log.e("torrent", "DeveloperKey.torrentchknumindex = "+ DeveloperKey.torrentchknumindex);
											if (DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
												displayInterstitial();
											}


											Intent i = new Intent("android.intent.action.VIEW", Uri.parse(item.magnet_url));
											// The flag lets startActivity work even when the
											// adapter's context is not an activity.
											i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											getContext().startActivity(i);
											dialog.dismiss();
										}
									})
									.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									}).show();
						} else {

							new AlertDialog.Builder(v.getContext())
									.setTitle(DeveloperKey.msg_06)
									.setMessage(DeveloperKey.msg_06_02)
									.setIcon(android.R.drawable.ic_menu_save)
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// The store offer shares the same counter, so taps in
											// either dialog move toward the next interstitial.
											DeveloperKey.torrentchknumindex++;
											Log.e("torrent", "DeveloperKey.torrentchknumindex = "+ DeveloperKey.torrentchknumindex);
											if (DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
												displayInterstitial();
											}

											String url = "https://play.google.com/store/apps/details?id=" + DeveloperKey.msg_06_01;
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											// Restricting the intent to this package keeps the
											// details page from opening in a browser.
											intent.setPackage("com.android.vending");
											getContext().startActivity(intent);

											dialog.dismiss();
										}
									})
									.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									}).show();
							// show() does not wait for an answer, so this line is logged as soon
							// as the dialog appears.
							Log.e("torrent", "토렌트 깔렸네 노설치");
						}
					}



				}
			});

			bsk_nm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// The basket fields are copied into DeveloperKey only when a listener is
					// registered, just before it is called.
					if (adptCallback != null) {

						DeveloperKey.bsk_uid = item.bsk_uid;
						DeveloperKey.bsk_nm = item.bsk_nm;

						adptCallback.onButton2Click(item, v, position);
					}
				}
			});
			bang_nm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens ItemList for the item's list_uid, with bang_nm as the title and empty
					// strings for the other extras.
					Intent intent = new Intent(v.getContext(), ItemList.class);
					intent.putExtra("uid", item.list_uid);
					intent.putExtra("title", item.bang_nm);
					intent.putExtra("ItemNum", "");
					intent.putExtra("searchkeyword", "");
					intent.putExtra("toption", "");

					v.getContext().startActivity(intent);

				}
			});

		}

		return convertView;
	}


	/**
	 * Only position is ever assigned in this adapter.
	 */
	static class ViewHolder {
		TextView item_time2;
		Button btn1;
		Button btn2;
		Button btn3;
		TextView subject;
		int position;
	}

	/**
	 * Checks the ad made by the most recent getView; a second log line is written only when that
	 * ad has finished loading.
	 */
	public void displayInterstitial() {
		Log.e("torrent", "전면 고 직전");
		if (interstitial.isLoaded()) {
			Log.e("torrent", "전면 고");
		}
	}
}
