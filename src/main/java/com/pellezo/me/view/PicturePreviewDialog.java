/*
 * A full-width dialog that pages through pictures given as URL strings, one ZoomImageView per
 * page, and can save the current picture to external storage. The constructor sets the content
 * view, then looks up views, then attaches listeners, then builds the adapter; each step uses what
 * the step before it set up. The adapter counts pages by listImageView, so the pager stays empty
 * until setDataSource resizes that array and refills listPicture. Each page loads its bitmap on a
 * background ImageLoadAsyncTask, and the download button passes the current page's URL to xUtils
 * HttpUtils.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.ZoomImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicturePreviewDialog extends Dialog {
    private final String TAG = PicturePreviewDialog.class.getSimpleName();
    ViewPager vp_picture;
    /**
     * getCount returns this array's length, so it must match listPicture's size. setDataSource
     * keeps the two in step.
     */
    ImageView[] listImageView;
    private ImageView iv_close;
    private ImageView iv_download;
    private BitmapUtils bitmapUtils;
    private LinearLayout ll_close;
    private RelativeLayout rl_wrap;
    private PagerAdapter adapter;
    /**
     * URLs of the pages, indexed by pager position.
     */
    List<String> listPicture = new ArrayList<>();
    TextView tv_tips;
    Context mContext;

    public PicturePreviewDialog(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.view_picture_preview);

        this.mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initView();
        bindListener();
        initAdapter();
    }


    //下载图片
    final void downloadPicture() {
        // Saves the current page's picture as pellezo/images/IMG_yyyyMMdd_HHmmss.jpg on external
        // storage. Two saves in the same second get the same name.
        try {
            String dir = MessageFormat.format("{0}/pellezo/images",
                    Environment.getExternalStorageDirectory());
            File destDir = new File(dir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileName = MessageFormat.format("IMG_{0}.jpg", sdf.format(new Date()));
            final File file = new File(destDir, fileName);
            // Same location as file, written as a string for HttpUtils. The scanner broadcast in
            // onSuccess uses file.
            String path = MessageFormat.format("{0}/{1}", dir, fileName);

            // URL of the page on screen. If no pictures are set, get(0) throws and the catch below
            // ends the method before any request is made.
            String url = listPicture.get(vp_picture.getCurrentItem());
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, path, true, true, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    UIHelper.showLoading(mContext, "正在下载图片，请稍等...");
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    UIHelper.hideLoading();
                    UIHelper.toastMessage(mContext, "图片保存成功");
                    //通知图库更新
                    mContext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    UIHelper.hideLoading();
                }
            });
        } catch (Exception ex) {
        }
    }

    private void initAdapter() {
        // Empty until setDataSource runs, so getCount starts at 0.
        listImageView = new ImageView[0];
        adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view from the pager. Its slot in listImageView is left as it
                // is.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(mContext);
                // The tag holds the URL, and ImageLoadAsyncTask checks it before setting the
                // bitmap.
                String tag = listPicture.get(position);
                imageView.setTag(tag);
                // The picture is fetched again each time the pager instantiates this page.
                // Destroyed pages keep no bitmap.
                new ImageLoadAsyncTask(imageView, tag).execute(tag);
                container.addView(imageView);
                //添加后，需要更新数据源
                listImageView[position] = imageView;
                return imageView;
            }

            @Override
            public int getCount() {
                return listImageView.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        vp_picture.setAdapter(adapter);
    }

    private void initView() {
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small);

        vp_picture = (ViewPager) findViewById(R.id.vp_picture);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rl_wrap = (RelativeLayout) findViewById(R.id.rl_wrap);
    }

    public void bindListener() {
        ll_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPicture();
            }
        });

        vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Refreshes the counter on each scroll state change, using the current item. For
                // example, item 1 of 4 pictures shows "2/4".
                tv_tips.setText(MessageFormat.format("{0}/{1}", vp_picture.getCurrentItem() + 1, listPicture.size()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Tapping the area around the picture also closes the dialog, as ll_close does.
        rl_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDataSource(List<String> list, int index) {
        // The array is sized before notifyDataSetChanged, so getCount and instantiateItem see the
        // new length. The caller's entries are copied into listPicture. For example, 3 URLs with
        // index 2 give three pages, open on the third and show "3/3".
        listImageView = new ImageView[list.size()];
        listPicture.clear();
        listPicture.addAll(list);
        adapter.notifyDataSetChanged();
        vp_picture.setCurrentItem(index);
        tv_tips.setText(MessageFormat.format("{0}/{1}", index + 1, list.size()));
    }

    @Override
    public void show() {
        // The width is set after super.show(), once the window exists, to match the display width.
        super.show();
        Window dialogWindow = getWindow();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
    }

    /**
     * Fetches one page's bitmap through Common.getBitmapByUrl off the UI thread, then applies it
     * in onPostExecute on the UI thread.
     */
    class ImageLoadAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ZoomImageView imageView;
        private String url;

        public ImageLoadAsyncTask(ZoomImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return Common.getBitmapByUrl(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result leaves the page blank. The tag check skips the bitmap if the view's
            // tag no longer equals the URL this task started with.
            if (result != null) {
                if (imageView.getTag().toString().equals(url)) {
                    imageView.setImageBitmap(result);
                    imageView.updateLayout();
                }
            }
        }
    }
}
