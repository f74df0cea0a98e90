/*
 * Once READ_CONTACTS is granted, reads every phone number from the device contacts and posts the
 * name/number pairs to UPLOAD_MOBILE_CONTACT. The members the server returns are listed, sorted by
 * the CharacterParser spelling of their local_name. Sorting matters because the sticky header
 * decoration groups adjacent rows, and the SideBar jumps to the first row of a letter; both rely
 * on the adapter's row order. mAdapter and mLayoutManager are created in initView and are then
 * used by the side bar listener and the network callback.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ContactAddMobileFriendAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.CharacterParser;
import com.solbevel.newmaterial.view.SideBar;
import com.solbevel.newmaterial.view.endlessrecyclerview.StickyRecyclerHeaderViewDecoration;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 添加手机联系人：读手机通讯录，交给服务器按手机号找会员；按名字拼音首字母分组(吸顶字母头、右侧字母条)。
 * 会员的行打开名片或加好友，还没有账号的(id "0")发邀请短信
 */
public class ContactAddMobileActivity extends BaseActivity {

    private ContactAddMobileFriendAdapter mAdapter;
    /**
     * Kept as a field so the side bar listener can scroll by adapter position.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_mobile);
    }

    @Override
    protected void initView() {
        setTitleText("添加手机联系人");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContactAddMobileFriendAdapter(mContext);
        // The decoration reads its headers from the same adapter, so it must be given mAdapter
        // rather than a separate instance.
        recyclerView.addItemDecoration(new StickyRecyclerHeaderViewDecoration(mAdapter));
        recyclerView.setAdapter(mAdapter);
        SideBar sideBar = findViewById(R.id.sideBar);
        TextView anno = findViewById(R.id.anno);
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used. A result of -1 means no
                // row belongs to that letter, and the list is left where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Offset 0 puts the matched row at the very top instead of just scrolling it
                    // into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        // Reading and uploading happen only in the success callback under request code 100. If
        // permission is not granted, nothing in this class loads the list and it stays empty.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_CONTACTS)
                .rationale(new PermissionRationaleListener(this))
                .callback(new PermissionCallBackListener(this) {
                    @Override
                    protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                        uploadContacts(readContacts());
                    }
                })
                .start();
    }

    /** 手机通讯录里的每个号码和名字(没有名字的用号码) */
    private ArrayList<HashMap<String, String>> readContacts() {
        ArrayList<HashMap<String, String>> contacts = new ArrayList<>();
        // The projection fixes the column indices used below: 0 is DISPLAY_NAME and 1 is NUMBER.
        // The Phone table has one row per number, so a person with two numbers yields two entries.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty list, which is still uploaded.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, String> contact = new HashMap<>();
                String number = cursor.getString(1);
                // For example, a number with an empty display name is sent with that number as
                // both "name" and "mobile".
                contact.put("name", TextUtils.isEmpty(cursor.getString(0)) ? number : cursor.getString(0));
                contact.put("mobile", number);
                contacts.add(contact);
            }
            // Closed once every row has been copied into maps, so no cursor outlives this method.
            cursor.close();
        }
        return contacts;
    }

    private void uploadContacts(ArrayList<HashMap<String, String>> contacts) {
        HashMap<String, Object> params = new HashMap<>();
        // All entries go out in one request under the single key "contacts".
        params.put("contacts", contacts);
        RequestJavaBean request = new RequestJavaBean<>(UrlConstants.UPLOAD_MOBILE_CONTACT, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
                }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> result = response.get();
                // Only status 1 replaces the rows. Any other status keeps whatever the list
                // already shows.
                if (result.getStatus() == 1) {
                    ArrayList<GroupMemberBean> list = result.getDs();
                    // 字母头按相邻行分组：按通讯录名字的拼音排好
                    Collections.sort(list, new Comparator<GroupMemberBean>() {
                        @Override
                        public int compare(GroupMemberBean a, GroupMemberBean b) {
                            // String.compareTo is lexicographic and case-sensitive, so the order
                            // follows getSelling's output character by character.
                            return CharacterParser.getInstance().getSelling(a.getLocal_name())
                                    .compareTo(CharacterParser.getInstance().getSelling(b.getLocal_name()));
                        }
                    });
                    // Clearing first means a repeated load replaces the rows instead of appending
                    // duplicates.
                    mAdapter.clear();
                    mAdapter.addData(list);
                }
            }

            // A failed request leaves the list as it was.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
            }
        }, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
