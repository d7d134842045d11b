/*
 * Shows one randomly fetched moment at a time as a short animated card, and opens that moment's
 * detail screen when tapped. Construction inflates the layout, hides the card and starts an HTTP
 * fetch. The fetch callback replaces the shared list and resets the cursor. Each showMoment or
 * showSketch call plays the animation and advances the cursor. It may start another fetch when few
 * items remain, then binds the item at the cursor to the text and image views. The list, cursor
 * and current model are shared between the network callback and showMoment, so nothing new is
 * shown until a fetch has filled the list.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MomentModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PellezoView extends LinearLayout {
    
    private static final String TAG = PellezoView.class.getSimpleName();
    
    Context mContext;
    
    RelativeLayout rl_wrap;
    private RelativeLayout rl_left;
    private ImageView riv_pellezo;
    private TextView tv_content;
    private TextView tv_address;
    private LinearLayout ll_content;
    
    /**
     * Moments fetched from the server. Each non-empty response replaces the whole list; nothing is
     * appended.
     */
    List<MomentModel> listMoment = new ArrayList<>();
    /**
     * Cursor into listMoment. -1 means the next showMoment reads item 0, because the cursor is
     * incremented before it is read.
     */
    int index = -1;
    
    /**
     * Moment currently on the card, read by the click handler. It stays null until showMoment
     * binds its first item.
     */
    MomentModel model = null;
    
    public PellezoView(Context context) {
        this(context, null);
    }

    public PellezoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PellezoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    
    private void initView(){
        LayoutInflater factory = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without a root drops the layout's own root params, so wrap-content params with
        // weight 1 are set by hand before the view is added.
        View view = factory.inflate(R.layout.view_pellezo, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(lp);
        
        rl_wrap = (RelativeLayout) view.findViewById(R.id.rl_wrap);
        // The card starts hidden; only startAnimation makes it visible.
        rl_wrap.setVisibility(View.GONE);
        
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        riv_pellezo = (ImageView) view.findViewById(R.id.riv_pellezo);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        this.addView(view);
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Taps before any moment has been bound, or on a moment without an id, do nothing.
            	if (model == null) {
            		return;
            	}
            	
            	if (TextUtils.isEmpty(model.getMomentId())) {
					return;
				}
            	
            	Bundle bundle = new Bundle();
                bundle.putString("moment_id", model.getMomentId());
				UIHelper.startActivity(mContext, MomentDetailsActivity.class, bundle);
            }
        });
        
        // The fetch starts at construction so a list may be ready before the first showMoment. The
        // request is asynchronous and this returns at once.
        this.loadData();
    }
    
    /**
	 * 加载数据
	 */
	private void loadData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.MOMENT_GET_RANDOM_MOMENT,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure only shows a toast and leaves listMoment and the cursor as
                        // they were.
                        UIHelper.toastMessage(mContext, R.string.network_anomaly);
                    }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                        	// A non-empty response replaces the list and rewinds the cursor, so
                        	// the next showMoment starts at item 0 of the new batch. An empty
                        	// response keeps the old list and cursor. Any exception while parsing
                        	// or sizing, such as a null list, sets an empty list instead.
                        	List<MomentModel> list = JSON.parseArray(responseInfo.result, MomentModel.class);
                            if (list.size() > 0) {
                            	index = -1;
                            	listMoment = list;
                            }
                        } catch (Exception e) {
                        	listMoment = new ArrayList<>();
                        }
                    }
                });
	}
	
	/**
	 * 开始动画
	 */
	private void startAnimation() {
        rl_wrap.setVisibility(View.VISIBLE);
		Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_right);
		// The left part runs the in_right animation at once. The content block waits 1500 ms and
		// then runs for 500 ms, and its end hides the whole card, so the card is visible for about
		// two seconds.
		rl_left.setAnimation(mAnimation);
		mAnimation.start();
		
		Animation mAnimation2  = AnimationUtils.loadAnimation(mContext, R.anim.out_left);
		ll_content.setAnimation(mAnimation2);
		mAnimation2.setDuration(500);
		mAnimation2.setStartOffset(1500);
		mAnimation2.start();
		mAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				rl_wrap.setVisibility(View.GONE);
			}
		});
	}
    
    /**
     * 速览: the next moment card, as a leftward fling shows it.
     */
    public void showSketch(){
        showMoment();
    }

    public void showMoment(){
        try {
        	startAnimation();
        	
        	// Refetch rule: with 10 items, reaching index 7 gives 10 - 7 = 3, so a new fetch
        	// starts. With zero or one item every call fetches. The fetch finishes later, so this
        	// call still reads the current list.
        	index ++;
	        if (listMoment != null) {
	        	if (listMoment.size() > 1) {
					if (listMoment.size() - index  <= 3) {
						loadData();
					}
				} else {
					loadData();
				}
			}else{
				loadData();
			}
	        
	        if (listMoment != null) {
	        	// If the list is still empty, get throws and the outer catch logs the message. The
	        	// text and image then stay as the previous item left them.
	        	MomentModel item = listMoment.get(index);
	        	model = item;
	        	
	        	tv_content.setText(item.getMomentContent());
	        	tv_address.setText(item.getDetailAddress());
	        	
	        	String firstPicName = model.getFirstPicFile_256();
	        	
				//获得首张身边事图片路径
				String photoDir = mContext.getResources().getString(R.string.moment_photo_dir);
				photoDir = MessageFormat.format(photoDir, model.getUserId());
				String imgServer = SharedHelper.getString("PARAM_API_URL");
				// The URL joins the stored API base, the string resource's photo directory with
				// the user id filled in, a slash, and the first picture's file name.
				String imgUrl = MessageFormat.format("{0}{1}/{2}", imgServer, photoDir, firstPicName);
				
				// A bitmap already in the local cache is shown directly. Otherwise Glide loads it
				// with a 10% thumbnail first, and shows the gray placeholder while loading and on
				// error.
				Bitmap tempBmp = ImageCacheHelper.getCacheBitmap(imgUrl);
	            if (tempBmp != null) {
	            	riv_pellezo.setImageBitmap(tempBmp);
	            } else {
	            	//显示图片并缓存图片
	                Glide
	                        .with(mContext)
	                        .load(Uri.parse(imgUrl))
	                        .thumbnail(0.1f)
	                        .dontAnimate()
	                        .dontTransform()
	                        .placeholder(R.mipmap.ic_list_default_lightgray_small)
	                        .error(R.mipmap.ic_list_default_lightgray_small)
	                        .into(riv_pellezo);
				}
				
				// After the last item the cursor wraps to -1, so the next call shows item 0 again
				// unless a fetch has replaced the list in between.
				if (index == listMoment.size() - 1) {
					index = -1;
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
    }
}
