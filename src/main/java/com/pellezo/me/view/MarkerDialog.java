/*
 * Shows a dialog that lists map markers and opens a details screen when a row is tapped. Each
 * marker is a CloudDataModel that is either a moment or a landmark. The constructor sets the
 * content view, reads config and finds views, attaches the adapter, then attaches the click
 * listener, and each step relies on fields the step before it created. Callers fill the list
 * through setDataSource, which also caps the dialog height, and show widens the dialog. A tap
 * first fetches the item's details over HTTP and starts the details activity only if the server
 * still returns the record.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.LandmarkDetailsActivity;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumMarkerType;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.LandmarkModel;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;

import android.os.Bundle;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarkerDialog extends Dialog {

    final String TAG = MarkerDialog.class.getSimpleName();
    private ListView lv_marker;
    /**
     * Built over the listCloudData instance itself, so changes to that list followed by
     * notifyDataSetChanged are what the rows display.
     */
    private BaseListAdapter<CloudDataModel> adapter;

    BitmapUtils bitmapUtils;
    Context mContext;
    /**
     * Created once in initView and afterwards only cleared and refilled, so the reference the
     * adapter holds stays valid.
     */
    List<CloudDataModel> listCloudData;
    private OnMarkerListener listener;

    SimpleDateFormat sdfDay = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Pattern for items created today: its non-letter characters are copied as a literal prefix
     * before the hour and minute.
     */
    SimpleDateFormat sdfTime = new SimpleDateFormat("今天 HH:mm");
    String baseMomentDirPath;
    String baseLandmarkDirPath;
    String baseApi;
    /**
     * Comment count at or above which a row shows the hot badge; parsed from a string resource in
     * initView.
     */
    int hotCommentCount;

    public MarkerDialog(Context mContext) {
        super(mContext, R.style.default_dialog);

        // The layout must be set before initView, since findViewById searches the content view.
        setContentView(R.layout.view_marker_dialog);
        this.mContext = mContext;
        // Order matters: initView creates lv_marker, listCloudData and the threshold that
        // initAdapter and bindListener use, so swapping the calls would hit null fields.
        initView();
        initAdapter();
        bindListener();
    }

    private void bindListener() {
        lv_marker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter renders, so it matches the tapped
                // row.
                CloudDataModel model = listCloudData.get(position);
                int dataType = model.getDataType();
                // Rows of any other data type ignore the tap.
                if (EnumMarkerType.Moment.getValue() == dataType)
                    showMomentDetails(model);
                else if (EnumMarkerType.Landmark.getValue() == dataType)
                    showLandmarkDetails(model);
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<CloudDataModel>(mContext, listCloudData, R.layout.view_marker_item) {
            @Override
            public void convert(ViewHolder holder, CloudDataModel item, int position) {
                try {
                    ImageView iv_picture = (ImageView) holder.findView(R.id.iv_picture);
                    holder.setText3(R.id.tv_content, item.getDataTitle());
                    ImageView iv_hot = (ImageView) holder.findView(R.id.iv_hot); // 热闹
                    // Reset first because list rows are reused, so a badge from a previous item
                    // would otherwise stay visible.
                    iv_hot.setVisibility(View.GONE);
                    // With a threshold of 10, a count of 10 shows the badge and a count of 9
                    // leaves it hidden.
                    if (item.getCommentCount() >= hotCommentCount) {
                        iv_hot.setVisibility(View.VISIBLE);
                        iv_hot.setImageResource(R.mipmap.ic_hot);
                    }

                    String dirPatn;
                    // Landmarks always show the flag badge, replacing any hot badge set above, and
                    // take their pictures from the landmark directory pattern.
                    if (item.getDataType() == EnumMarkerType.Landmark.getValue()){
                        dirPatn = baseLandmarkDirPath;
                        iv_hot.setVisibility(View.VISIBLE);
                        iv_hot.setImageResource(R.mipmap.ic_flag);
                    }
                    else
                        dirPatn = baseMomentDirPath;

                    // The directory resource is a pattern whose {0} is replaced by the item's user
                    // id.
                    dirPatn = MessageFormat.format(dirPatn, item.getUserId()); // 图片目录
                    // Joins the API base, the directory and the 256 file name, inserting a slash
                    // only between directory and file, e.g. base B, directory D and file F give
                    // "BD/F".
                    String picLink = MessageFormat.format("{0}{1}/{2}", baseApi, dirPatn, item.getPicFile_256());
                    bitmapUtils.display(iv_picture, picLink);

                    Date createTime = DateHelper.stringToDate(item.getCreateTime());
                    // A result above zero days uses the month-day pattern; zero uses the today
                    // pattern.
                    if (DateHelper.daysBetween(createTime, new Date(System.currentTimeMillis())) > 0)
                        holder.setText3(R.id.tv_time, sdfDay.format(createTime));
                    else
                        holder.setText3(R.id.tv_time, sdfTime.format(createTime));
                } catch (Exception e) {
                    // Any failure while binding, such as an unparsable date, is only logged, and
                    // the row keeps whatever was set before the failure.
                    MyLog.i(TAG, e.getMessage());
                }
            }
        };

        lv_marker.setAdapter(adapter);
    }

    private void initView() {
        // The API base URL that is prepended to every picture link.
        baseApi = SharedHelper.getString("PARAM_API_URL");
        listCloudData = new ArrayList<>();

        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small); // 加载中 图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small); // 加载失败 图片

        lv_marker = (ListView) findViewById(R.id.lv_marker);
        String commentHot = mContext.getResources().getString(R.string.moment_comment_hot);
        // The resource must hold an integer string, or parseInt throws NumberFormatException out
        // of the constructor.
        hotCommentCount = Integer.parseInt(commentHot);
        baseMomentDirPath = mContext.getResources().getString(R.string.moment_photo_dir);
        baseLandmarkDirPath = mContext.getResources().getString(R.string.landmark_photo_dir);
    }

    // 显示详情
    final void showLandmarkDetails(final CloudDataModel model) {

        // The request path is the details endpoint followed by the data id, e.g. endpoint E and id
        // 7 give "E/7".
        String url = MessageFormat.format("{0}/{1}", URLS.LANDMARK_GET_DETAILS, model.getDataId());
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L); // 设置缓存时间0，一直读新数据
        RequestParams params = MyApplication.getParams_2();
        // onStart shows a loading indicator, and both onFailure and onSuccess hide it, so each
        // request ends with the indicator closed.
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                UIHelper.hideLoading();
                UIHelper.toastMessage(mContext, R.string.network_anomaly);
            }

            @Override
            public void onStart() {
                super.onStart();
                UIHelper.showLoading(mContext, "正在加载数据,请稍等...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UIHelper.hideLoading(); // 关闭弹出进度框
                // The response is parsed only to check that the landmark still exists; the
                // activity receives just the id from the clicked row.
                LandmarkModel landmarkModel = LandmarkModel.parse(responseInfo.result);
                if(landmarkModel != null && landmarkModel.getLandmarkId() != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("landmark_id", model.getDataId());
                    // Passes index 0 and an empty id list rather than a list of neighbouring
                    // landmarks.
                    bundle.putInt("current_index", 0);
                    ArrayList<String> listIds = new ArrayList<>();
                    bundle.putStringArrayList("list_landmark", listIds);
                    UIHelper.startActivity(mContext, LandmarkDetailsActivity.class, bundle);
                }else
                    UIHelper.toastMessage(mContext, "很抱歉,该地盘已被删除");
            }
        });
    }

    final void showMomentDetails(final CloudDataModel model) {

        // Same flow as showLandmarkDetails, using the moment endpoint, the "moment_id" and
        // "list_moment" keys and the moment details activity.
        String url = MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, model.getDataId());
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L); // 设置缓存时间0，一直读新数据
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                UIHelper.hideLoading();
                UIHelper.toastMessage(mContext, R.string.network_anomaly);
            }

            @Override
            public void onStart() {
                super.onStart();
                UIHelper.showLoading(mContext, "正在加载数据,请稍等...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UIHelper.hideLoading(); // 关闭弹出进度框
                MomentModel momentModel = MomentModel.parse(responseInfo.result);
                // A missing model or moment id is reported as a deleted moment instead of opening
                // the screen.
                if(momentModel != null && momentModel.getMomentId() != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("moment_id", model.getDataId());
                    bundle.putInt("current_index", 0);
                    ArrayList<String> listIds = new ArrayList<>();
                    bundle.putStringArrayList("list_moment", listIds);
                    UIHelper.startActivity(mContext, MomentDetailsActivity.class, bundle);
                }else
                    UIHelper.toastMessage(mContext, "很抱歉,该身边事已被删除");
            }
        });
    }

    /**
     * Replaces the rows with the elements of the given list; the caller's list object is not kept.
     */
    public void setDataSource(List<CloudDataModel> list) {
        listCloudData.clear();
        listCloudData.addAll(list);
        adapter.notifyDataSetChanged();

        // Measured after notifyDataSetChanged so that the height reflects the new rows.
        int totalHeight = Common.getTotalHeightofListView(lv_marker);
        // The cap is 60% of the stored window height, e.g. 2000 px gives 1200.
        int maxHeight = (int) (MyApplication.WINDOW_HEIGHT * 0.6);

        // With a total of 1500 and a cap of 1200, the dialog is fixed at 1200; a shorter list
        // leaves the current window height unchanged, including a cap set by an earlier call.
        if (totalHeight > maxHeight) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = maxHeight;
            window.setAttributes(lp);
        }
    }

    public void setListener(OnMarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Width is set after super.show, e.g. a 1080 px wide display gives 972 px, with the int
        // cast dropping any fraction.
        super.show();

        Window window = this.getWindow();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth() * 0.9); // 设置宽度
        window.setAttributes(lp);
    }

    public interface OnMarkerListener {
        void onClick(CloudDataModel dataModel, int type);
    }
}
