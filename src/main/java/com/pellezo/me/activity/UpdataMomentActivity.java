/*
 * Lets the user append text and up to nine photos to an existing moment named by the "moment_id"
 * and "moment" extras. Send checks the text length, shows a loading dialog and starts
 * LoadMomentPhotosTask on a new thread. A message with what 1, carrying a list of file paths,
 * reaches handleMessage on the handler's thread. uploadMoment then posts the location, text,
 * moment id and files, and MomentModifyCallback handles the reply. photoPaths backs the picture
 * grid and carries an empty-string placeholder as its last entry until nine photos are chosen.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.widget.EditText;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.BitmapHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.ComentIntegralModel;
import com.pellezo.me.domain.LocationModel;
import com.pellezo.me.domain.MomentModel;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class UpdataMomentActivity extends BaseActivity implements Handler.Callback
{
    private EditText contentEdit; //敲出来的文章内容
    private GridView pictureGrid; //从相册中选择的 图片 集合
    private TextView addressView; //发布身边事时的 地址信息
    /**
     * Not changed anywhere else in this class, so loadPhotos takes the BitmapHelper.getImage
     * branch.
     */
    private boolean compress = false;
    ArrayList<String> photoPaths = new ArrayList<>(); //图片集合
    protected BaseListAdapter adapter; //适配图片用
    /**
     * For example, a 1080-pixel-wide window gives 360.
     */
    int photoSize; //图片item宽度，屏幕宽度的三分之一
    /**
     * The reference is taken when the activity is constructed, and uploadMoment reads its fields
     * at send time.
     */
    private LocationModel location = MyApplication.location; //地址信息 用来获取全局地址信息
    /**
     * Created in initData with this activity as its callback, and bound to the looper of the
     * thread that runs initData.
     */
    Handler handler;
    final String logTag = MomentReleaseActivity.class.getSimpleName(); //日志标签
    ComentIntegralModel integralModel = new ComentIntegralModel();

    private String momentId;
    private MomentModel moment;
    /**
     * Only what 1 is acted on, and its obj must be a List<String> of file paths. Returning true
     * for every message marks each one as handled.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                List<String> paths = (List<String>) msg.obj;
                uploadMoment(paths); //上传追加内容
                break;
        }
        return true;
    }

    /**
     * The placeholder counts toward photoPaths, so 9 - size + 1 is the number of free slots: 3
     * photos plus the placeholder (size 4) lets the picker allow 6. Request code 0 sends the
     * result to the branch that inserts before the placeholder.
     */
    final void addPhoto() //打开第三方库 用来选择图片
    {
        int maxCount = 9 - photoPaths.size() + 1;

        PhotoPickerIntent intent = new PhotoPickerIntent(UpdataMomentActivity.this);
        intent.setPhotoCount(maxCount);
        intent.setShowCamera(true);
        ArrayList<String> selectedPhotos = new ArrayList<String>();
        selectedPhotos.add("userphoto");
        intent.setClassNames(selectedPhotos);
        intent.setPreviewEnabled(true);
        UIHelper.startActivityForResult(this, intent, 0,null);
    }
    private void uploadMoment(final List<String> paths) {//上传活动
        final String appendContent = contentEdit.getText().toString().trim();
        final HttpUtils httpUtils = new HttpUtils();

        RequestParams requestParams = MyApplication.getParams_2();
        // The header at index 0 of the parameters from getParams_2 is removed before the body
        // parts are added.
        requestParams.getHeaders().remove(0);

        requestParams.addBodyParameter("Provience", location.getProvience());
        requestParams.addBodyParameter("City", location.getCity());
        requestParams.addBodyParameter("CityCode", location.getCityCode());
        requestParams.addBodyParameter("District", location.getDistrict());
        requestParams.addBodyParameter("DetailAddress", location.getAddress()); //详细地址信息
        requestParams.addBodyParameter("Longitude", String.valueOf(location.getLongitude())); //经度信息
        requestParams.addBodyParameter("Latitude", String.valueOf(location.getLatitude())); //纬度信息
        requestParams.addBodyParameter("AppendContent", appendContent);
        // The moment's location is not sent here; the upload uses the current location values from
        // MyApplication.location.
        requestParams.addBodyParameter("MomentId", momentId);


        String path;
        if (paths.size() != 0)
        {
            for (int i = 0; i < paths.size(); i++)
            {
                path = paths.get(i);
                // Part names count from 1, so three paths give file_1, file_2 and file_3.
                String format = MessageFormat.format("file_{0}", i + 1);
                requestParams.addBodyParameter(format, new File(path));
            }
        }


        // With no files, the text-only endpoint MOMENT_APPEND_TEXT is used instead.
        String url = URLS.APPENDMOMENT;
        if (paths.size() == 0)
            url = URLS.MOMENT_APPEND_TEXT;

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new MomentModifyCallback(this));

    }

    /**
     * The text is trimmed before it is counted, so 205 characters that include 10 surrounding
     * spaces still pass the 200 limit. Text over the limit shows a toast and returns before the
     * loading dialog appears. Here only the exception path hides the dialog.
     */
    private void sendMoment() //各种判断 之后发送活动
    {
        try
        {
            int contentLength = contentEdit.getText().toString().trim().length();
            if (contentLength > 200)
            {
                UIHelper.toastMessage(mContext, "最多输入200字");
                return;
            }
            UIHelper.showLoading(mContext, "正在追加，请稍等...");

            LoadMomentPhotosTask momentPhotosTask = new LoadMomentPhotosTask(this); //开一个线程处理
            // Decoding and saving the photos run off the UI thread so that the UI thread is not
            // blocked.
            Thread thread = new Thread(momentPhotosTask);
            thread.start();
        } catch (Exception e)
        {
            UIHelper.hideLoading();
            MyLog.e(logTag, e.getMessage());
        }
    }

    //压缩图片（质量压缩、放到指定路径、指定大小压缩）
    final List<String> loadPhotos()
    {
        // Returns the saved thumbnail paths in photoPaths order. Working on a clone leaves the
        // grid's list, placeholder included, unchanged, and remove("") drops only the first empty
        // entry. Any exception ends the loop, and the paths saved so far are returned.
        List<String> paths = new ArrayList<String>();
        try
        {
            String thumbnailPath = getResources().getString(R.string.moment_dir) + "/thumbnail"; //缩略图路径
            ArrayList<String> photoPathsTmp = (ArrayList<String>) photoPaths.clone();
            photoPathsTmp.remove("");

            for (int i = 0; i < photoPathsTmp.size(); i++)
            {
                String path = photoPathsTmp.get(i);
                String savePath = thumbnailPath;

                int degree = CommonHelper.getPictureDegree(path); //获取旋转角度

                //获取bitmap对象
                Bitmap bm;
                if (compress)
                {
                    // The size is read with getfileSize mode 3. Only files above 4 in that unit
                    // are recompressed, with a target of 4 * 1024.
                    double imageSize = FileHelper.getfileSize(path, 3);
                    bm = BitmapFactory.decodeFile(path);
                    if (imageSize > 4)
                    {
                        bm = BitmapHelper.compressImage(bm, 4 * 1024);
                    }
                } else
                {
                    bm = BitmapHelper.getImage(path);
                }

                if (degree != 0) //旋转角度
                {
                    // A non-zero angle from getPictureDegree rotates the decoded bitmap before it
                    // is saved.
                    bm = CommonHelper.rotateBitmapByDegree(bm, degree);
                }

                //生成文件名
                String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + CommonHelper.getRandomNumber(1000, 9999) + ".jpg";
                // Names are "IMG_", the current time to the second, and a random number from
                // getRandomNumber(1000, 9999), so photos saved within the same second usually get
                // different names.
                String savePathAndName = FileHelper.save(bm, savePath, fileName); //保存图片
                paths.add(savePathAndName); //添加进list集合
            }

        } catch (Exception e)
        {
            MyLog.e(logTag, e.getMessage());
        }
        return paths;
    }


    /**
     * Deletes the same thumbnail folder loadPhotos writes to, resolved under the base path's
     * "pellezo" folder. Errors are only logged.
     */
    final void onSubmitDone()
    {
        try
        {
            String thumbnailPath = getResources().getString(R.string.moment_dir) + "/thumbnail";
            // Resolves to the base path, then "teram", then the moment_dir thumbnail path.
            thumbnailPath = MessageFormat.format("{0}/teram/{1}", FileHelper.getBasePath(), thumbnailPath);

            //删除缩略图文件夹
            FileHelper.delete(new File(thumbnailPath));
        } catch (Exception e)
        {
            MyLog.e(logTag, e.getMessage());
        }
    }

    private void confirmExit()
    {
        // MomentExitDialogListener handles the dialog's buttons.
        UIHelper.showDialog(mContext, "退出此次编辑?", "取消", "确定", new MomentExitDialogListener(this));
    }


    @Override
    public void bindListener()
    {
        super.bindListener();
    }

    @Override
    public void fillView()
    {
        // moment from initView must not be null here. The address shown is the moment's own, while
        // uploadMoment sends the current location.
        addressView.setText(moment.getDetailAddress());
        // The adapter wraps photoPaths itself, so later changes to the list appear after
        // notifyDataSetChanged.
        adapter = new MomentPhotoAdapter(this, this, photoPaths, R.layout.view_moment_picture_item); //点击选择照片
        pictureGrid.setAdapter(adapter);
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_updata_moment);
        setToolBar("追加身边事");
        contentEdit = (EditText) findViewById(R.id.et_content);
        pictureGrid = (GridView) findViewById(R.id.gv_picture);
        addressView = (TextView) findViewById(R.id.tv_address);

        // momentId is sent with every upload as the MomentId field.
        momentId = getIntent().getStringExtra("moment_id");
        moment = (MomentModel) getIntent().getSerializableExtra("moment");
    }

    @Override
    public void initData()
    {
        // Placeholder entry, not a picture. It is stripped before compression and counted out in
        // addPhoto.
        photoPaths.add("");

        int width = MyApplication.WINDOW_WIDTH;
        photoSize = width / 3;
        handler = new Handler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) //接收图片选择结果
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 0, the picked paths go in before the last element, the placeholder. With 2
        // photos (size 3) and 4 picked, they land from index 2 and the placeholder ends at index
        // 6. Past 9 entries the placeholder is removed: 8 photos plus the placeholder plus 1 pick
        // gives 10, which leaves 9 photos.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 0) // 返回图片
            {
                List<String> showIndeterminateProgressDialog = data.getStringArrayListExtra("SELECTED_PHOTOS");
                photoPaths.addAll(photoPaths.size() - 1, showIndeterminateProgressDialog);
                if (photoPaths.size() > 9)
                    photoPaths.remove("");
                adapter.notifyDataSetChanged();
            } else if (requestCode == 1)
            {
                // Request 1 replaces the whole list with the returned selection, except when
                // exactly 9 come back, in which case the list stays unchanged. A selection of
                // fewer than 9 gets the placeholder appended.
                List<String> showIndeterminateProgressDialog = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (showIndeterminateProgressDialog.size() != 9)
                {
                    photoPaths.clear();
                    photoPaths.addAll(showIndeterminateProgressDialog);
                    if (photoPaths.size() < 9)
                        photoPaths.add("");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_updata_moment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home asks for confirmation before leaving and send starts the upload; both report the
        // item as handled. Any other item goes to the superclass.
        boolean success = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            confirmExit();
        } else if (itemId == R.id.i_send)
        {
            sendMoment();
        } else
        {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

}
