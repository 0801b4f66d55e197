/*
 * Carries one listing record as plain strings so it can be passed between Android components
 * through Parcelable. Each public constructor fills a different subset of fields for one data
 * shape and leaves the rest null. Java picks the overload by argument count, since all seven have
 * different arity (13, 16, 20, 4, 6, 17, 19). Parcel support writes all 46 fields in one fixed
 * order in writeToParcel, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.tv.eiho.ptv200729;

import android.os.Parcel;
import android.os.Parcelable;

public class Items implements Parcelable {
    /**
     * Fields have package access, so classes in this package can read the many fields that have no
     * getter. Every field is a String, and any field that the chosen constructor does not set
     * stays null.
     */
    String str1, str2, str3, uid, nm, file_01, display_num,view_yn,url;
    String cate_top_msg,ItemNum,saveitem,new_yn,item_count, chk,cate_uid, onair,bang_time,msg_01,msg_02,msg_03,msg_04,item_cnt;
    String write_wdate,wdate,bsk_nm,bsk_img,cate_nm,bang_item_cnt,list_uid,bang_nm,wdate_msg,img,link_cnt,torrent_cnt;
    String bsk_uid,bang_wdate,list_nm,yong,jamak_url,magnet_url,bang_uid;
    String air;
    String key,lanking,vi;

    /**
     * The 13-argument form sets exactly the fields that the get_ accessors below expose, apart
     * from cate_nm. The parameter itemNum is stored in the capitalised field ItemNum.
     */
    public Items(String str1,String str2, String str3, String uid, String nm, String file_01, String display_num,String view_yn,
                 String url, String cate_top_msg, String itemNum, String new_yn, String item_count) {
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.uid = uid;
        this.nm = nm;
        this.file_01 = file_01;
        this.display_num=display_num;
        this.view_yn=view_yn;
        this.url=url;
        this.cate_top_msg=cate_top_msg;
        this.ItemNum=itemNum;
        this.new_yn=new_yn;
        this.item_count=item_count;
    }

    /**
     * The 16-argument form sets the basket fields bsk_uid, bsk_nm and bsk_img and cate_nm
     * alongside ids, messages and dates. It leaves str1 to str3, url and view_yn null.
     */
    public Items(String uid, String cate_uid, String nm, String onair, String bang_time, String msg_01, String msg_02, String display_num,
                 String item_cnt, String write_wdate, String wdate, String file_01, String bsk_uid, String bsk_nm, String bsk_img, String cate_nm) {
        this.uid = uid;
        this.cate_uid = cate_uid;
        this.nm = nm;
        this.onair = onair;
        this.bang_time = bang_time;
        this.msg_01 = msg_01;
        this.msg_02 = msg_02;
        this.display_num=display_num;
        this.item_cnt=item_cnt;

        this.write_wdate=write_wdate;

        this.wdate=wdate;
        this.file_01=file_01;
        this.bsk_uid=bsk_uid;
        this.bsk_nm=bsk_nm;
        this.bsk_img=bsk_img;
        this.cate_nm=cate_nm;
    }

    /**
     * In the 20-argument form, the parameters named str1 to str4 are stored in msg_01 to msg_04,
     * not in the str fields. So with this overload the str1, str2 and str3 fields stay null, and
     * get_str1 returns null.
     */
    public Items(String uid,String list_uid, String nm, String bang_nm, String onair, String cate_uid,String cate_nm,
                 String write_wdate,String bsk_nm,String bsk_img, String file_01, String wdate,String wdate_msg,
                 String str1, String str2, String str3, String str4, String display_num, String link_cnt, String torrent_cnt) {
        this.uid = uid;
        this.list_uid = list_uid;
        this.nm = nm;
        this.bang_nm = bang_nm;
        this.onair = onair;
        this.cate_uid = cate_uid;
        this.cate_nm = cate_nm;

        this.write_wdate=write_wdate;

        this.bsk_nm=bsk_nm;
        this.bsk_img=bsk_img;
        this.file_01=file_01;

        this.wdate=wdate;
        this.wdate_msg=wdate_msg;

        this.msg_01 = str1;
        this.msg_02 = str2;
        this.msg_03 = str3;
        this.msg_04 = str4;
        this.display_num=display_num;
        this.link_cnt=link_cnt;
        this.torrent_cnt=torrent_cnt;
    }

    /**
     * The 4-argument form is the only constructor that sets bang_item_cnt.
     */
    public Items(String uid, String nm, String img, String bang_item_cnt) {
        this.uid = uid;

        this.nm = nm;
        this.img = img;
        this.bang_item_cnt=bang_item_cnt;
    }

    /**
     * The 6-argument form is the only constructor that sets air, key, lanking and vi, and it sets
     * no uid.
     */
    public Items(String nm, String img, String air, String key, String lanking,String vi) {
        this.nm = nm;
        this.img=img;
        this.air=air;
        this.key=key;
        this.lanking=lanking;
        this.vi=vi;
    }

    /**
     * The 17-argument form is the only constructor that sets bang_uid, jamak_url, list_nm and
     * bang_wdate, next to magnet_url and yong.
     */
    public Items(String uid,String cate_uid,String nm,String bang_uid, String bang_nm,String magnet_url,String jamak_url,
                 String yong,String msg_01,String msg_02,String cate_nm,String wdate,String wdate_msg, String file_01,String list_uid, String list_nm,String bang_wdate) {
        this.uid = uid;
        this.cate_uid = cate_uid;
        this.nm = nm;
        this.bang_uid = bang_uid;
        this.bang_nm = bang_nm;
        this.magnet_url = magnet_url;
        this.jamak_url=jamak_url;
        this.yong=yong;

        this.msg_01=msg_01;
        this.msg_02=msg_02;
        this.cate_nm=cate_nm;
        this.wdate=wdate;
        this.wdate_msg=wdate_msg;
        this.file_01=file_01;
        this.list_uid=list_uid;
        this.list_nm=list_nm;
        this.bang_wdate=bang_wdate;
    }

    /**
     * The 19-argument form is the only constructor that sets chk, and it fills msg_01 to msg_03
     * but not msg_04.
     */
    public Items(String uid,String list_uid, String nm, String bang_nm, String onair,
                 String cate_uid, String cate_nm,String wdate_msg,String bsk_uid,String bsk_nm,String bsk_img,
                 String wdate,String magnet_url, String yong, String file_01, String chk, String msg_01, String msg_02, String msg_03) {
        this.uid = uid;
        this.list_uid=list_uid;
        this.nm = nm;
        this.bang_nm = bang_nm;
        this.onair = onair;

        this.cate_uid = cate_uid;
        this.cate_nm=cate_nm;
        this.wdate_msg=wdate_msg;

        this.bsk_uid = bsk_uid;
        this.bsk_nm = bsk_nm;
        this.bsk_img = bsk_img;
        this.wdate=wdate;

        this.magnet_url = magnet_url;
        this.yong = yong;
        this.file_01 = file_01;
        this.chk=chk;

        this.msg_01=msg_01;
        this.msg_02=msg_02;
        this.msg_03=msg_03;
    }

    /**
     * Rebuilds an instance from a parcel by reading the strings in exactly the order writeToParcel
     * wrote them. Adding, removing or reordering a field on only one side shifts every later value
     * into the wrong field. Null strings written by writeString come back as null from readString.
     */
    protected Items(Parcel in) {
        str1 = in.readString();
        str2 = in.readString();
        str3 = in.readString();
        uid = in.readString();
        nm = in.readString();
        file_01 = in.readString();
        display_num = in.readString();
        view_yn = in.readString();
        url = in.readString();
        cate_top_msg = in.readString();
        ItemNum = in.readString();
        saveitem = in.readString();
        new_yn = in.readString();
        item_count = in.readString();
        chk = in.readString();
        cate_uid = in.readString();
        onair = in.readString();
        bang_time = in.readString();
        msg_01 = in.readString();
        msg_02 = in.readString();
        msg_03 = in.readString();
        msg_04 = in.readString();
        item_cnt = in.readString();
        write_wdate = in.readString();
        wdate = in.readString();
        bsk_nm = in.readString();
        bsk_img = in.readString();
        cate_nm = in.readString();
        bang_item_cnt = in.readString();
        list_uid = in.readString();
        bang_nm = in.readString();
        wdate_msg = in.readString();
        img = in.readString();
        link_cnt = in.readString();
        torrent_cnt = in.readString();
        bsk_uid = in.readString();
        bang_wdate = in.readString();
        list_nm = in.readString();
        yong = in.readString();
        jamak_url = in.readString();
        magnet_url = in.readString();
        bang_uid = in.readString();
        air = in.readString();
        key = in.readString();
        lanking = in.readString();
        vi = in.readString();
    }

    /**
     * Android uses this static field to recreate Items objects and arrays when unparcelling. It
     * must stay public static final and be named CREATOR.
     */
    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel in) {
            return new Items(in);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };

    /**
     * Unlike the other accessors, this one has no get_ prefix; it returns cate_nm, which the 16-,
     * 20-, 17- and 19-argument constructors set.
     */
    public String cate_nm() {
        return cate_nm;
    }

    public String get_str1() {
        return str1;
    }
    public String get_str2() {
        return str2;
    }
    public String get_str3() {
        return str3;
    }
    public String get_uid() {
        return uid;
    }
    public String get_nm() { return nm; }
    public String get_file_01() {
        return file_01;
    }
    public String get_display_num() {
        return display_num;
    }
    public String get_view_yn() {
        return view_yn;
    }
    public String get_url() {
        return url;
    }
    public String get_cate_top_msg() {
        return cate_top_msg;
    }
    public String get_ItemNum() {
        return ItemNum;
    }
    public String get_new_yn() {
        return new_yn;
    }
    public String get_item_count() {
        return item_count;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents(){
        return 0;
    }
    /**
     * Writes every field, including ones the constructing overload left null, so any subset
     * survives the round trip. The order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str1);
        dest.writeString(str2);
        dest.writeString(str3);
        dest.writeString(uid);
        dest.writeString(nm);
        dest.writeString(file_01);
        dest.writeString(display_num);
        dest.writeString(view_yn);
        dest.writeString(url);
        dest.writeString(cate_top_msg);
        dest.writeString(ItemNum);
        dest.writeString(saveitem);
        dest.writeString(new_yn);
        dest.writeString(item_count);
        dest.writeString(chk);
        dest.writeString(cate_uid);
        dest.writeString(onair);
        dest.writeString(bang_time);
        dest.writeString(msg_01);
        dest.writeString(msg_02);
        dest.writeString(msg_03);
        dest.writeString(msg_04);
        dest.writeString(item_cnt);
        dest.writeString(write_wdate);
        dest.writeString(wdate);
        dest.writeString(bsk_nm);
        dest.writeString(bsk_img);
        dest.writeString(cate_nm);
        dest.writeString(bang_item_cnt);
        dest.writeString(list_uid);
        dest.writeString(bang_nm);
        dest.writeString(wdate_msg);
        dest.writeString(img);
        dest.writeString(link_cnt);
        dest.writeString(torrent_cnt);
        dest.writeString(bsk_uid);
        dest.writeString(bang_wdate);
        dest.writeString(list_nm);
        dest.writeString(yong);
        dest.writeString(jamak_url);
        dest.writeString(magnet_url);
        dest.writeString(bang_uid);
        dest.writeString(air);
        dest.writeString(key);
        dest.writeString(lanking);
        dest.writeString(vi);
    }
}
