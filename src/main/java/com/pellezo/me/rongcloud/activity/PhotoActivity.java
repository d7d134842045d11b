/*
 * The photo screen. initView sets the image view, and initData reads the two Uri extras from the
 * intent. fillView uses what both set, so it must run after them. The one ImageView first gets the
 * thumbnail and is then handed to the image loader for the full picture.
 */
package com.pellezo.me.rongcloud.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

/**
 * 查看聊天中的图片: extra "photo" 是原图(本地优先，否则远程地址)，"thumbnail" 是缩略图，
 * 原图加载完成前先显示缩略图。
 */
public class PhotoActivity extends BaseActivity {

    private ImageView photoView;
    private Uri photo;
    private Uri thumbnail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_photo);
        photoView = (ImageView) findViewById(R.id.iv_photo);
    }

    @Override
    public void initData() {
        photo = getIntent().getParcelableExtra("photo");
        thumbnail = getIntent().getParcelableExtra("thumbnail");
    }

    @Override
    public void fillView() {
        setToolBar("图片");
        // Set at once with setImageURI so something shows while the full image loads; a missing
        // thumbnail skips this step.
        if (thumbnail != null)
            photoView.setImageURI(thumbnail);
        // ImageLoader takes a string, so the Uri is passed as its text; the loaded picture
        // replaces the thumbnail in the same view.
        if (photo != null)
            ImageLoader.getInstance().displayImage(photo.toString(), photoView);
    }
}
