package com.pellezo.me.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.Dialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.framework.zxing.activity.CaptureActivity;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友: 输入11位手机号、从通讯录选择号码或扫描好友二维码查找用户，
 * 是好友则发消息，否则带问候语加为好友；未注册的号码可以短信邀请。
 */
public class FriendsAddActivity extends BaseActivity {
    static final int REQUEST_CONTACTS = 1;
    static final int REQUEST_SCAN = 2;

    EditText phoneEdit;
    LinearLayout userInfoLayout;
    LinearLayout noticeLayout;
    private RoundedImageView photoImage;
    private TextView nicknameText, mobileText, noticeText;
    private Button actionButton;

    /** 当前查找的手机号 */
    String phone;
    /** 通讯录中选中联系人的号码 */
    List<String> phoneList = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_friends_add);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        photoImage = (RoundedImageView) findViewById(R.id.riv_photo);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        actionButton = (Button) findViewById(R.id.btn_friend_action);
    }

    @Override
    public void initData() {
    }

    @Override
    public void fillView() {
        setToolBar("添加好友");
        userInfoLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindListener() {
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        phoneEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_contacts:
                RxPermissions.getInstance(mContext).request(Manifest.permission.READ_CONTACTS)
                        .subscribe(FriendsAddToggleAction.create(this));
                break;
            case R.id.ll_scan:
                RxPermissions.getInstance(mContext).request(Manifest.permission.CAMERA)
                        .subscribe(FriendsAddFlagAction.of(this));
                break;
        }
    }

    /** 输入框满11位时查找 */
    final void searchFriend() {
        phone = phoneEdit.getText().toString().trim();
        query(new FriendSearchCallback(this));
    }

    /** 查找从通讯录或二维码得到的号码 */
    final void searchUser() {
        query(new InviteQueryCallback(this));
    }

    private void query(com.lidroid.xutils.http.callback.RequestCallBack<String> callback) {
        String url = MessageFormat.format("{0}/{1}", URLS.FRIEND_BASE, phone);
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpRequest.HttpMethod.GET, url, params, callback);
    }

    /**
     * 显示查找到的用户：已在好友列表中则可以发消息，否则可以加为好友。
     */
    final void showUser(UserModel user) {
        userInfoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(user.getPhoto(), photoImage);
        nicknameText.setText(user.getNickName());
        mobileText.setText(TextUtils.isEmpty(user.getMobile()) ? phone : user.getMobile());
        Friend friend = DbOperations.getFriendByUserId(user.getUserId());
        if (friend != null) {
            noticeText.setText("TA已经是你的好友");
            noticeLayout.setVisibility(View.VISIBLE);
            actionButton.setText("发消息");
            actionButton.setOnClickListener(new FriendChatClickListener(this, friend));
        } else {
            noticeLayout.setVisibility(View.GONE);
            actionButton.setText("加为好友");
            actionButton.setOnClickListener(new AddFriendClickListener(this, user));
        }
    }

    /** 发送好友请求，问候语随请求发出 */
    final void addFriend(String targetId, String hello) {
        String url = MessageFormat.format("{0}/{1}", URLS.FRIEND_BASE, targetId);
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("Message", hello);
        http.send(HttpRequest.HttpMethod.POST, url, params, new AddFriendCallback(this, hello, targetId));
    }

    /** 短信邀请未注册的号码 */
    final void sendInvite() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", getString(R.string.friend_invite_sms, getString(R.string.share_url)));
        startActivity(intent);
    }

    final void onContactsPermission(Boolean granted) {
        if (granted) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACTS);
        } else {
            UIHelper.toastMessage(mContext, "请允许读取通讯录");
        }
    }

    final void onCameraPermission(Boolean granted) {
        if (granted) {
            startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
        } else {
            UIHelper.toastMessage(mContext, "请允许使用相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_SCAN) {
            // 好友二维码的内容是TA的手机号
            phone = data.getStringExtra("result");
            searchUser();
        } else if (requestCode == REQUEST_CONTACTS && data.getData() != null) {
            loadPhones(data.getData().getLastPathSegment());
            if (phoneList.size() == 1) {
                phone = phoneList.get(0);
                searchUser();
            } else if (phoneList.size() > 1) {
                showPhones();
            } else {
                UIHelper.toastMessage(mContext, "该联系人没有手机号码");
            }
        }
    }

    /** 读取联系人的号码，去掉空格、横线和国家码 */
    private void loadPhones(String contactId) {
        phoneList.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            String number = cursor.getString(0).replaceAll("[\\s-]", "");
            if (number.startsWith("+86"))
                number = number.substring(3);
            if (!phoneList.contains(number))
                phoneList.add(number);
        }
        cursor.close();
    }

    /** 联系人有多个号码时选择一个 */
    private void showPhones() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_phone_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_phone);
        Dialog dialog = UIHelper.showDialog(mContext, "选择号码", "取消", null, view, null);
        listView.setAdapter(new PhoneNumberAdapter(this, mContext, phoneList, R.layout.view_phone_number_item, dialog));
    }
}
