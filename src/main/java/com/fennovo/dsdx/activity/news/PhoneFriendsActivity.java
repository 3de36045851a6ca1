/*
 * Reads phone numbers from the device contacts and keeps those that pass the mobile-number check
 * and differ from the logged-in user's number. It posts them as one comma-joined string to a
 * server that returns which of them are registered users. Matched users are shown in one list
 * under their contact names, and the remaining contacts in a second list whose button posts an SMS
 * invitation. Control runs from onCreate through InitUI, which builds the lists and adapters, then
 * InitData, getPhoneContacts, GetContactFriends and UpdateContactInfo. mList holds the filtered
 * contacts, cList is the copy the invite adapter shows, and uList backs the friends adapter.
 */
package com.fennovo.dsdx.activity.news;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ContactAdapter;
import com.fennovo.dsdx.adapter.news.ContactFriendsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.PhoneNumberModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: PhoneFriendsActivity.java
 * @Package com.fennovo.dsdx.activity.news
 * @Description: 手机好友列表Activity
 */
public class PhoneFriendsActivity extends MsLActivity {

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil;

    /**
     * Filtered device contacts; UpdateContactInfo removes the entries matched to server users, and
     * what remains is copied into cList.
     */
    private List<PhoneNumberModel> mList=null;
    /**
     * Same list object the invite adapter was built with, so its contents are cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<PhoneNumberModel> cList=null;
    private ContactAdapter contactAdapter;

    /**
     * Backs friendAdapter in the same way as cList; it is filled only from a successful
     * contacts-list response.
     */
    private List<User> uList=null;
    private ContactFriendsAdapter friendAdapter;

    @AbIocView(id = R.id.tv_cfriends_title)
    TextView tv_cfriends_title;
    @AbIocView(id = R.id.lv_contact)
    ListView lv_contact;
    @AbIocView(id = R.id.lv_phone_contact)
    ListView lv_phone_contact;

    // 联系人的ID索引值
    private static final int PHONES_CONTACT_ID = 3;
    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME = 0;
    // 电话号码
    private static final int PHONES_NUMBER = 1;
    // 头像ID
    private static final int PHONES_PHOTO_ID = 2;

    // 获取库Phone表字段
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_phone_friends);

        httpUtil = AbHttpUtil.getInstance(this);
        // getPhoneContacts dereferences application.mUser, so a logged-in user must already be set
        // when this screen opens.
        application = (MyApplication) this.getApplicationContext();

        //获取自定义标题栏
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("查看通讯录好友");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);

        // InitUI must run first because getPhoneContacts fills lists and notifies adapters that
        // InitUI creates.
        InitUI();
        InitData();
    }


    private void InitUI(){
        mList = new ArrayList<PhoneNumberModel>();
        cList = new ArrayList<PhoneNumberModel>();
        contactAdapter = new ContactAdapter(this,cList,new ContactAdapter.AddContactFriendsCallback() {
            @Override
            public void addContactFriendsClick(View v, int position) {
                // The position indexes cList because that is the list contactAdapter renders.
                PhoneNumberModel phoneNumberModel = cList.get(position);
                SendSms(phoneNumberModel);
            }
        });
        lv_phone_contact.setAdapter(contactAdapter);

        uList = new ArrayList<User>();
        friendAdapter = new ContactFriendsAdapter(this,uList,new ContactFriendsAdapter.ContactFriendsCallback() {
            @Override
            public void ContactFriendsClick(View v, int position) {
            }
        });
        lv_contact.setAdapter(friendAdapter);
    }

    /**
     * 初始化数据
     */
    private void InitData(){
        getPhoneContacts();
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        List<PhoneNumberModel> contactlist = new ArrayList<PhoneNumberModel>();

        if (phoneCursor != null) {
            // Accumulates every accepted number joined by commas, for example "a" then "a,b"; it
            // becomes the single tels value sent to the server.
            String tel_tmp = "";
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER).replace(" ", "");

                //当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID);
                Bitmap contactPhoto = null;

                //显示联系人头像
                if(photoid > 0 ) {
                    Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                }
                else {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_user_icon2x);
                }

                PhoneNumberModel phoneNumberModel = new PhoneNumberModel();

                // The comparison with the user's own number uses the number with only spaces
                // removed, before the +86 prefix and dashes are stripped.
                if(!MsLStrUtil.isEmpty(phoneNumber) && !phoneNumber.equals(application.mUser.getUser_tel())){
                    // Example: "+86 1xx-xxxx-xxxx" becomes "+861xx-xxxx-xxxx" after the space
                    // removal above, then "1xx-xxxx-xxxx", then "1xxxxxxxxxx", which is the form
                    // checked, stored and sent.
                    String check_phone = phoneNumber.replace("+86", "").replace("-", "");
                    if(CommonUtil.isMobileNO(check_phone.replace("-",""))){
                        if(MsLStrUtil.isEmpty(tel_tmp)){
                            tel_tmp=check_phone;
                        }
                        else{
                            tel_tmp = tel_tmp + "," + check_phone;
                        }

                        phoneNumberModel.setName(contactName);
                        phoneNumberModel.setNumber(check_phone);
                        phoneNumberModel.setUserlogo(contactPhoto);
                        contactlist.add(phoneNumberModel);
                    }
                }
            }

            phoneCursor.close();

            // Both lists are emptied before refilling. cList stays empty until the server response
            // arrives, so the invite list is blank while loading.
            mList.clear();
            cList.clear();

            if(contactlist.size()>0){
                mList.addAll(contactlist);
                contactlist.clear();

                if(!MsLStrUtil.isEmpty(tel_tmp)) {
                    GetContactFriends(tel_tmp);
                }
            }
            else{
                // With no usable contacts there is no request, and the invite list is refreshed to
                // show empty.
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    private void GetContactFriends(final String tels){
        String putUrl = "https://apis.shop.example/api/imfriendsmg/getimcontactslist";

        AbJsonParams para = new AbJsonParams(){
            @Override
            public String getJson() {
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The request body is a single field holding the comma-joined numbers.
                param.put("tels",tels);
                return AbJsonUtil.toJson(param);
            }
        };

        httpUtil.postJson(putUrl, para, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                // uList is cleared on every successful response, so a repeated request never
                // leaves stale friends.
                uList.clear();

                AbResult abResult = new AbResult(content);
                // A result code above zero is the success case. A positive code with an empty item
                // list leaves the friend views' visibility unchanged.
                if (abResult.getResultCode() > 0){
                    UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
                    List<User> contactlist =userResult.getItems();
                    if(contactlist!=null && contactlist.size() >0){
                        uList.addAll(contactlist);
                        // Must run before cList is filled below, because it removes matched
                        // contacts from mList so registered friends are not also offered an
                        // invitation.
                        UpdateContactInfo(mList);
                        contactlist.clear();
                        tv_cfriends_title.setVisibility(View.VISIBLE);
                        lv_contact.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    tv_cfriends_title.setVisibility(View.GONE);
                    lv_contact.setVisibility(View.GONE);
                }
                // Runs on both branches, so the remaining contacts are offered for invitation even
                // when the server reports failure.
                cList.addAll(mList);

                friendAdapter.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PhoneFriendsActivity.this, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On network failure every filtered contact becomes an invite candidate and the
                // friend list is left untouched.
                cList.clear();
                cList.addAll(mList);
                contactAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast("载入失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     *  将get到的好友与通讯录中的好友合并
     **/
    private void UpdateContactInfo(List<PhoneNumberModel> mlist){
        // For each user, every contact with an equal number gives that user its name, so the last
        // match wins. All such contacts are removed from the list.
        for(int i=0;i<uList.size();i++){
            User user = uList.get(i);
            for(int j=0;j<mlist.size();j++){
                PhoneNumberModel phoneNumberModel = mlist.get(j);
                if (user.getUser_tel().equals(phoneNumberModel.getNumber())){
                    user.setStore_name(phoneNumberModel.getName());
                    uList.set(i,user);
                    mList.remove(phoneNumberModel);
                    // The list passed in is mList itself, so the removal shifts later items down
                    // one place. Stepping j back rechecks the same index. Example: [A,B,C] with B
                    // matching at j=1 becomes [A,C], and j returns to 1 to test C.
                    j--;
                }
            }
        }
    }

    /**
     * 发送短信邀请
     */
    private void SendSms(final PhoneNumberModel phoneNumberModel){
        String putUrl = "http://apis.shop.example/api/notif/sendsms";

        AbJsonParams para = new AbJsonParams(){
            @Override
            public String getJson() {
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The contact's name is sent as the content field, together with the current
                // user's and store's ids.
                param.put("type",String.valueOf(16));
                param.put("tel",phoneNumberModel.getNumber());
                param.put("content",phoneNumberModel.getName());
                param.put("user_id",String.valueOf(application.mUser.getUser_id()));
                param.put("store_id",String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(param);
            }
        };

        httpUtil.postJson(putUrl, para, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                uList.clear();
                friendAdapter.notifyDataSetChanged();

                AbResult abResult = new AbResult(content);
                // The confirmation toast appears only for a positive result code; other codes end
                // silently after the dialog is removed.
                if (abResult.getResultCode() > 0){
                    MsLToastUtil.showToast("已经向你的好友发送邀请啦!");
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PhoneFriendsActivity.this, "发送中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("发送失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
