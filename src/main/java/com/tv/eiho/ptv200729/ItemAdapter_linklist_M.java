/*
 * Renders each list entry as a button whose icon, text color, text size and label depend on the
 * item's bang_nm value, and wires that button to one of four actions. The actions are opening
 * item.onair in a viewer, downloading a subtitle file into the Download folder, passing
 * item.magnet_url to an installed torrent client, or opening that client's store page. Each
 * getView call also requests a fresh interstitial ad and resolves Save_Path, which the subtitle
 * click later reads. Downloads run on DownloadThread, which reports success or failure through the
 * mAfterDown handler. The torrent and store confirmations share a static counter in DeveloperKey
 * that decides when the interstitial is shown.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ItemAdapter_linklist_M extends    ArrayAdapter<Items>{
	
	
    SQLiteDatabase db;
    MySQLiteOpenHelper helper;
	private ArrayList<Items> arrayItem;
	private Context context;
	private Context ctx;
	ProgressBar loadingBar;
	ImageLoader imageLoader;
	ViewHolder holder;
	/**
	 * Base address for subtitle downloads; the click handler appends a slash and item.file_01 to
	 * it.
	 */
	String fileURL =  DeveloperKey.Jamak_url;
	/**
	 * Assigned in getView only while external storage is mounted, otherwise it keeps its earlier
	 * value; the z_jamak click builds both the folder and the target file from it.
	 */
	String Save_Path;
	String Save_folder = "/Download";
	/**
	 * Holds the most recently started download; a new click replaces the reference without
	 * touching a thread that is still running.
	 */
	DownloadThread dThread;
	    String[] imageUrls; 
		int layoutResourceId;
	
	
	/**
	 * The same list is handed to ArrayAdapter, so getItem(position) and arrayItem.get(position)
	 * read the same element.
	 */
	public ItemAdapter_linklist_M(Context context, int layoutResourceId,
			ArrayList<Items> arrayItem) {
		super(context, layoutResourceId, arrayItem);

		this.arrayItem = arrayItem;
		this.context = context;
	}
	
	// 버튼 클릭 이벤트 인터페이스 정의
	public interface onButtonClickListener {
		void onButton1Click(Items item, View v, int position);
		void onButton2Click(Items item, View v, int position);
		void onButton3Click(Items item, View v, int position);
		void onButton4Click(Items item, View v, int position);
	}
	
	/**
	 * Stays null until setOnButtonClickListener is called; while null, taps on bsk_nm do nothing.
	 */
	private onButtonClickListener adptCallback = null;
	
    ViewHolder viewHolder = null;

	public void setOnButtonClickListener(onButtonClickListener callback) {
		this.adptCallback = callback;
	}

    private ActionBar actionBar;
    private InterstitialAd interstitial;

	static class ViewHolder {
		TextView subject;
		TextView item_time2;
		Button btn1,btn2,btn3;
		int position;

	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
	 * line means the package is installed.
	 */
	boolean isAppInstalled(View view, String packageName) {
	    PackageManager pm = view.getContext().getPackageManager();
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
	 * Canonical paths resolve ".." and symbolic links before comparing, and the appended separator
	 * keeps a sibling such as "/Download2/x" from matching "/Download". An IOException while
	 * resolving yields false, so the caller treats the file as outside the folder.
	 */
	private boolean isInsideFolder(File folder, File file) {
	    try {
	        String base = folder.getCanonicalPath() + File.separator;
	        return file.getCanonicalPath().startsWith(base);
	    } catch (IOException e) {
	        return false;
	    }
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
	
		// 메인 광고
		interstitial = new InterstitialAd(getContext());
		interstitial.setAdUnitId(DeveloperKey.ADKeyMain);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		//외부 저장소(SD 카드) 접근 허가되어 있는지 확인 
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  { 
	        // 파일이 저장될 절대 경로(AbsolutePath) 지정
	    	Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + Save_folder;
	    } 
		

		// A fresh row is inflated without a parent and tagged with a holder whose view fields stay
		// unset; the views below are found with findViewById on every call, whether or not the row
		// was recycled.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listitem_linklist, null);
			holder = new ViewHolder();

			holder.position = position;
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		
		
		}
		// When the element is null the row is returned as inflated or recycled, with no new text
		// or listeners.
		final Items item = arrayItem.get(position);

		if (item != null) {
		      
	    	final ImageView file_01 = (ImageView) row.findViewById(R.id.file_01);
	    	
			TextView subject = (TextView) row.findViewById(R.id.item_subject);
			Button btn1 = (Button) row.findViewById(R.id.item_subject2);
			TextView wdate_msg = (TextView) row.findViewById(R.id.wdate_msg);
			ImageView bsk_nm = (ImageView) row.findViewById(R.id.bsk_nm);
			TextView catename = (TextView) row.findViewById(R.id.cate_nm);
			TextView bangname = (TextView) row.findViewById(R.id.bang_nm);
			final TextView onair = (TextView) row.findViewById(R.id.onair);
			final ImageView chk3 = (ImageView) row.findViewById(R.id.chk3);
			final RelativeLayout golay = (RelativeLayout) row.findViewById(R.id.golay);
			final LinearLayout id_bang = (LinearLayout) row.findViewById(R.id.id_bang);

			
			new ImageLoader(context).DisplayImage(item.file_01, file_01);
			
			final Items rowItem = getItem(position);
			
            // Each of the four branches below sets the label again, so this text is always
            // replaced.
            btn1.setText(Html.fromHtml(item.nm));
            
		       // Any bang_nm other than "info", "link" or "z_jamak" falls to the last branch and
		       // is styled as a torrent entry, labelled from msg_01 with yong appended in cyan.
		       if(item.bang_nm.equals("info")) {
		    	   
		    	       chk3.setVisibility(View.GONE);
		               btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info,0,0,0);
		               btn1.setTextColor(Color.parseColor("#e6e572"));
		               btn1.setBackgroundResource(R.drawable.black_btn);
		               //크기
			           btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			           //내용
			           btn1.setText(item.nm);
			           
			           
			   }else if(item.bang_nm.equals("link")) {
				       chk3.setVisibility(View.GONE);
			           btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.link,0,0,0);
		               btn1.setTextColor(Color.parseColor("#ffffff"));
		               btn1.setBackgroundResource(R.drawable.black_btn);
		               //크기
			           btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			           //내용
			           btn1.setText(item.nm);
					
			   }else if(item.bang_nm.equals("z_jamak")) {
				   chk3.setVisibility(View.GONE);
				   btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jamak,0,0,0);
				   btn1.setTextColor(Color.parseColor("#e6e572"));
				   btn1.setBackgroundResource(R.drawable.black_btn);
				   //크기
				   btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				   //내용
				   btn1.setText(Html.fromHtml(item.nm+ "      "+ "<font color='#00FFFF'>자막다운</font>"));
				   
			   }else {
			           chk3.setVisibility(View.GONE);
		               btn1.setTextColor(Color.parseColor("#ffffff"));
		               btn1.setBackgroundResource(R.drawable.black_btn);
			           btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.torrent_s,0,0,0);
			           //크기
			           btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		               btn1.setText(Html.fromHtml(item.msg_01+ "      "+ "<font color='#00FFFF'>"+item.yong+"</font>"));
		   }

			
			// The click branches mirror the styling branches above: the same bang_nm value picks
			// both the look and the action.
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					
		               if(item.bang_nm.equals("info")) {
			                 // 데일리이미지, 정보이미지 웹보기
		                      //웹으로 보기
		        	           Intent goWeb = new Intent(Intent.ACTION_VIEW);
		        	           goWeb.setData(Uri.parse(item.onair));
		        	           v.getContext().startActivity(goWeb);
						}

                 	   else if(item.bang_nm.equals("z_jamak")) {
                 		   
                 		   Log.e("torrent", "자막다운 클릭="+item.file_01+"sdfsdf="+item.nm);
                 		   
               			  // item.nm becomes part of a filesystem path, which is why the
               			  // containment check below runs before anything is written.
               			  String saveurl = Save_Path + "/"+item.nm;
                 		  
                   		   // 저장 폴더가 없을 경우
                 		  File folder = new File(Save_Path);
                 		  
                 				   // mkdir creates only the last directory level, so the parent of
                 				   // Save_Path must already exist.
                 				   if(!folder.exists())  {
		                                 folder.mkdir(); // 폴더 생성 
				    	            } 
  				                //다운로드 할 url을 가져온 후
 	   		                    //파일을 다운로드 받습니다.
				                File file = new File(saveurl) ;
				                // For example, with Save_Path "/sdcard/Download" and item.nm
				                // "../a.smi", the canonical path is "/sdcard/a.smi", which does
				                // not start with "/sdcard/Download/", so the click returns without
				                // a toast.
				                if(!isInsideFolder(folder, file)) {
				                   return;
				                }
				                // An existing file of the same name is never overwritten; the user
				                // gets a toast instead.
				                if(file.exists() == false) { 
				                   // The destination passed here is the same path as saveurl, the
				                   // one already checked for containment.
				                   dThread = new DownloadThread(fileURL + "/"+item.file_01,Save_Path + "/"+item.nm);
				                   dThread.start(); //쓰레드 시작
				    	           Toast.makeText(v.getContext(),"자막 파일을 다운로드 합니다.", Toast.LENGTH_SHORT).show();
				                } else {
				                  Toast.makeText(v.getContext(),"/Download 폴더에 같은 파일이 존재 합니다.", Toast.LENGTH_SHORT).show();	
				                }
		 				}
                 	    else if(item.bang_nm.equals("link")) {
                 	      // 데일리이미지, 정보이미지 웹보기
                 	    	if(item.msg_01.equals("Y")||item.msg_01.equals("N")) {
                      	    	   
           	                     Log.e("torrent", "데일리 정상 링크="+item.msg_03);
           	                     
                 	    	}else {
                 	           //웹으로 보기
             	               Intent goWeb = new Intent(Intent.ACTION_VIEW);
             	               goWeb.setData(Uri.parse(item.onair));
             	               v.getContext().startActivity(goWeb);
                 	    	}
                 	    	

		   				}
					
                 else {
                	 

		      		// Either of the two package names counts as an installed client.
		      		final boolean installedTorrent = isAppInstalled(v, "com.utorrent.client");
                    final boolean installedTorrentpro = isAppInstalled(v, "com.utorrent.client.pro");
                	
		      		// 설치되어 있으면 다운로드 확인, 없으면 설치 안내 메세지박스
	      		    if(installedTorrent||installedTorrentpro) {

		                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
		                dialog.setTitle(item.nm);
		                dialog.setMessage("다운로드 하시겠습니까?");
		                dialog.setIcon(android.R.drawable.ic_menu_save);

		                dialog.setPositiveButton(android.R.string.yes,
		                new DialogInterface.OnClickListener() {
		                    @Override
		            public void onClick(DialogInterface dialog, int which) {

 		      				//전면광고
					        interstitial.setAdListener(new AdListener() {
										      @Override
										      public void onAdLoaded() {
										      }
										    });					            	 
 		      		   
				           // The counter is static in DeveloperKey and is shared with the
				           // store-page branch, so the ad appears when the combined count is a
				           // multiple of torrentchknum; with torrentchknum 5, the 5th and 10th
				           // confirmations show it.
				           DeveloperKey.torrentchknumindex = DeveloperKey.torrentchknumindex + 1;
				           Log.e("torrent", "DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
			        		// 전면 광고 
			        		if(DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
			        		     displayInterstitial();
			        		}
 		      			// 토렌트 어플이 설치되어 있을 때, magnet_url,
		                Intent intent = new Intent(Intent.ACTION_VIEW,Uri
		                .parse(item.magnet_url));
		                // The flag lets startActivity run from the adapter's context, which need
		                // not be an Activity.
		                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                getContext().startActivity(intent);

		                dialog.dismiss();
		            }
		                 });

		                dialog.setNegativeButton(android.R.string.no,
		                 new DialogInterface.OnClickListener() {
		                    @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		               });

		                dialog.show();

  				   }else {

		                // 확인/취소 2개 버튼 모두 뜨도록한다.
		                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
		                dialog.setTitle("uTorrent 앱이 설치되어 있지 않습니다");
		                dialog.setMessage("구글플레이에서 설치 하시겠습니까?");
		                dialog.setIcon(android.R.drawable.ic_menu_save);

		                dialog.setPositiveButton(android.R.string.yes,
		                new DialogInterface.OnClickListener() {
							     @Override
		            public void onClick(DialogInterface dialog, int which) {

												           //전면 카운트 증가
												           DeveloperKey.torrentchknumindex = DeveloperKey.torrentchknumindex + 1;
												           Log.e("torrent", "DeveloperKey.torrentchknumindex = "+DeveloperKey.torrentchknumindex);
											        		// 전면 광고 
											        		if(DeveloperKey.torrentchknumindex % DeveloperKey.torrentchknum == 0) {
											        		     displayInterstitial();
											        		}
												
							                // 토렌드 스토어로 가기
		 	                                String appName = "com.utorrent.client";
		 		                            Intent goStore = new Intent(Intent.ACTION_VIEW,Uri
		 			                          .parse("https://play.google.com/store/apps/details?id="+ appName));
		 		                            goStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 		                            // setPackage limits the intent to that single package,
		 		                            // so the link opens in that app rather than in a
		 		                            // browser.
		 		                            goStore.setPackage("com.android.vending");
		 	                                getContext().startActivity(goStore);
		                                  	                                         
							                dialog.dismiss();
							                
							                
							            }
		                 });

		                dialog.setNegativeButton(android.R.string.no,
		                 new DialogInterface.OnClickListener() {
		                    @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		               });

		                dialog.show();
		                
		                Log.e("torrent", "토렌트 깔렸네 노설치");
					    
		             }
	              
				}
					
				}
				
			});

			 // The item's bsk_uid and bsk_nm are copied into static DeveloperKey fields before the
			 // callback runs, so the listener can read them from there.
			 bsk_nm.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(final View v) {

						if(adptCallback != null) {
							//채널
							DeveloperKey.bsk_uid = item.bsk_uid;				
							DeveloperKey.bsk_nm = item.bsk_nm;				
						
						//콜백을 리스너가 구현해 놓은 메소드로 넘어가 실행
							adptCallback.onButton2Click(item, v, position);
					}
			      }
			}); 
  

			 // Opens ItemList with list_uid passed as "uid" and bang_nm as "title"; the other
			 // three extras are sent as empty strings.
			 bangname.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
					
						Intent i = new Intent(v.getContext(), ItemList.class);
						String list_uid = item.list_uid; // 방 suid
						String title = item.bang_nm; //방이름
						String ItemNum =""; //아이템 번호
						String searchkeyword =""; //검색키워드
						String toption =""; //조건
					
		        		i.putExtra("uid",list_uid);
		        		i.putExtra("title",title);
		        		i.putExtra("ItemNum",ItemNum);
		        		i.putExtra("searchkeyword",searchkeyword);
		        		i.putExtra("toption",toption);
		        	
		        		v.getContext().startActivity(i);

					}
					});			 

		}

		return row;
	}
	
	/**
	 * Shows the ad only if the latest instance has finished loading and rewardYN is not "Y"; in
	 * every other case the call does nothing.
	 */
	public void displayInterstitial() {
		   Log.e("torrent", "전면 고 직전");
		 // If Ads are loaded, show Interstitial else show nothing.
		  if (interstitial.isLoaded()) {
		        Log.e("torrent", "전면 고");
			    // 리워드 광고
		        if(DeveloperKey.rewardYN.equals("Y")) {
		        	
		        }
		        else {
		            interstitial.show();
		        }
		        
		  }
	}
		

/**
 * Downloads ServerUrl into LocalPath on a background thread. Streams are closed in any case; after
 * an error the partial file is deleted and the failure message is posted instead.
 */
class DownloadThread extends Thread{
	 
	 String ServerUrl;
	 String LocalPath;
	 
	 DownloadThread(String serverPath,String localPath){
	  ServerUrl  = serverPath;
	  LocalPath = localPath;  
	 }
	 public void run(){
	  URL url;
	  int Read;
	  HttpURLConnection conn = null;
	  InputStream is = null;
	  FileOutputStream fos = null;
	  try {
	   url = new URL(ServerUrl);
	   conn= (HttpURLConnection)url.openConnection();
	   // getContentLength returns -1 when the server sends no length, which is why the buffer
	   // falls back to 8192 bytes; a known length sizes the buffer to the whole body.
	   int len = conn.getContentLength();
	   // 길이를 알 수 없으면(-1) 기본 크기 버퍼 사용
	   byte[] tmpByte = new byte[len > 0 ? len : 8192];
	   is = conn.getInputStream(); 
	   File file = new File(LocalPath);
	   fos = new FileOutputStream(file);
	   
	   for(;;){
		   // read returns -1 at end of stream; the loop also stops on 0.
		   Read = is.read(tmpByte); //읽어오기
	    
	    if(Read <= 0) { //읽을게 없으면 종료
		     break;
		    }
	    fos.write(tmpByte, 0, Read); //파일에 쓰기   
	   }
	   is.close();
	   fos.close();
	   conn.disconnect();
	   
	   
	   
	  }catch(MalformedURLException e) {
	   // This exception can only come from new URL, before the output file is created, so there is
	   // nothing to delete here.
	   Log.e("ERROR1",e.getMessage());
	   mAfterDown.sendEmptyMessage(1);
	   return;
	  } catch(IOException e) {
	   Log.e("ERROR2",e.getMessage());
	   e.printStackTrace();
	   // Removing the partial file matters because the click handler skips any file that already
	   // exists, so a broken file would block later retries.
	   new File(LocalPath).delete();
	   mAfterDown.sendEmptyMessage(1);
	   return;
	  } finally {
	   try { if (is != null) is.close(); if (fos != null) fos.close(); } catch (IOException e) { }
	   if (conn != null) conn.disconnect();
	  }
	  // Posts to mAfterDown so the toast is shown from the handler's thread rather than this one.
	  // A failure posts 1 above, so the toast says "complete" only after a full download.
	  mAfterDown.sendEmptyMessage(0);
	 }
	}	
	
	/**
	 * A Handler built with the no-argument constructor runs handleMessage on the looper of the
	 * thread that creates the adapter; what 0 means success and any other value means failure.
	 */
	Handler mAfterDown = new Handler(){ 
		public void handleMessage(Message msg){
			Toast.makeText(getContext(), msg.what == 0 ? "/Download 폴더에 다운로드 완료 " : "/Download 폴더에 다운로드 실패 ", Toast.LENGTH_SHORT).show();
			}
	};


}
