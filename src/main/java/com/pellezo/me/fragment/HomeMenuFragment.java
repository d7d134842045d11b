/*
 * Builds the drawer once in onCreateView, then refreshes the user part on every onResume: it reads
 * the stored user, fills in the nickname and photo, wires the edit listeners and fetches the
 * points. A photo tap opens the picker with request code 1, and onActivityResult uploads the first
 * chosen path. The package-private setNickName posts a new nickname, onMenuClick toggles the row
 * list, and handleMenuItem forwards a chosen item to the two host listeners, which must be set
 * before use.
 */
package com.pellezo.me.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.JinMi;
import com.pellezo.me.domain.UserModel;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * The main screen's drawer menu: the user's photo, nickname and points (金米), the rows of
 * MyApplication.menuList, and logout. A row goes to mainMenuItemListener, and a row that opens a
 * screen also to menuItemClickListener with its title.
 */
public class HomeMenuFragment extends Fragment {
    /**
     * user and jinMi are package-private, so classes in this package can read them; user is
     * reloaded from MyApplication on each resume.
     */
    UserModel user;
    JinMi jinMi;
    ImageView photoView;
    TextView nickNameView;
    TextView pointsView;
    private ListView menuListView;
    private MenuItemClickListener menuItemClickListener;
    private MainMenuItemListener mainMenuItemListener;

    public interface MenuItemClickListener {
        void onMenuItemClick(View view, String menuTitle);
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setMainMenuItemListener(MainMenuItemListener listener) {
        this.mainMenuItemListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_menu, container, false);
        photoView = (ImageView) rootView.findViewById(R.id.riv_menu_photo);
        nickNameView = (TextView) rootView.findViewById(R.id.tv_menu_nick);
        pointsView = (TextView) rootView.findViewById(R.id.tv_menu_points);
        menuListView = (ListView) rootView.findViewById(R.id.lv_menu);
        // The adapter is given this fragment along with the shared MyApplication.menuList, so the
        // rows follow that list.
        menuListView.setAdapter(new MenuListAdapter(this, getActivity(), MyApplication.menuList, R.layout.item_main_menu));
        rootView.findViewById(R.id.tv_menu_title).setOnClickListener(new MenuClickListener(this));
        rootView.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirm dialog with cancel and confirm buttons; what happens on confirm
                // is left to LogoutDialogListener, which gets this fragment.
                UIHelper.showDialog(getActivity(), "确定退出登录吗？", "取消", "确定", new LogoutDialogListener(HomeMenuFragment.this));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a nickname or photo changed while the drawer
        // was away shows when it comes back.
        user = MyApplication.getUser_2();
        // With no stored user, the labels keep their layout text and no click handlers are
        // attached to the nickname, points or photo, so none of them react.
        if (user != null) {
            nickNameView.setText(user.getNickName());
            ImageLoader.getInstance().displayImage(user.getPhoto(), photoView, ImageLoaderEx.getDisplayImageOptions());
            nickNameView.setOnClickListener(new NickEditClickListener(this));
            pointsView.setOnClickListener(new IntegralClickListener(this));
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoPicker();
                }
            });
            loadPoints();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openPhotoPicker; only an OK result with at least one path leads
        // to an upload, and just the first path is used.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                uploadPhoto(photos.get(0));
            }
        }
    }

    //加载金米
    private void loadPoints() {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes xUtils skip its GET cache, so each resume fetches current
        // points instead of a stored reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.GET_POINTS, MyApplication.getParams_2(), new PointsCallBack(this));
    }

    //修改昵称
    void setNickName(String nickName) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // Builds on the shared parameters from getParams_2 and adds only the new nickname; the
        // callback is given the name as well.
        params.addBodyParameter("NickName", nickName);
        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.USER_MODIFY, params, new NickNameCallBack(this, nickName));
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
        // One photo, camera allowed, no GIFs; code 1 is what onActivityResult checks for.
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        startActivityForResult(intent, 1);
    }

    //上传头像
    private void uploadPhoto(String photoPath) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // The form Content-Type header goes, so the file is sent as multipart.
        params.getHeaders().remove(0);
        params.addBodyParameter("file", new File(photoPath));
        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.USER_UPLOAD_PHOTO, params, new PhotoUploadCallBack(this, photoPath));
    }

    //展开或收起菜单
    void onMenuClick() {
        // VISIBLE becomes GONE, and any other state, GONE or INVISIBLE, becomes VISIBLE.
        menuListView.setVisibility(menuListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void handleMenuItem(SysEnums.EnumMainMenuItem item) {
        // The main listener hears every item; the other hears only items whose target name is
        // non-null, and it gets the fragment's root view and the item's menu title.
        if (mainMenuItemListener != null) {
            mainMenuItemListener.onItemSelected(item);
        }
        if (menuItemClickListener != null && item.getTargetName() != null) {
            menuItemClickListener.onMenuItemClick(getView(), item.getMenuTitle());
        }
    }
}
