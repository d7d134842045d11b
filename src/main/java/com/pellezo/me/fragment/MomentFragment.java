/*
 * Renders one moment entry as a card: its first thumbnail picture with optional text below, or
 * only the text when there are no pictures. It then reports the total height the card needs. A
 * host configures it through the setters (model, height, user id, append flag, own-entry flag)
 * before the view is created, because onCreateView reads all of them once. getAllHeight gives a
 * useful value only after that. Tapping the picture area opens MommentPicActivity with the moment
 * and index held statically by MomentDetailsActivity.
 */
package com.pellezo.me.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.framework.utils.ImageLoaderHelper;
import com.pellezo.framework.widget.CropHeadImageView;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.MommentPicActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.MomentAppendsModel;

public class MomentFragment extends Fragment {
    /**
     * Default instance, replaced wholesale by setMomentAppendsModel; onCreateView reads whichever
     * model is held when it runs.
     */
    private MomentAppendsModel momentAppendsModel=new MomentAppendsModel();
    private RelativeLayout rl_pic;
    private CropHeadImageView iv_img;
    private TextView tv_content,tv_nullpiccontent;
    private ImageView iv_picnum;
    /**
     * Picture area height in pixels, supplied by the host; it is applied to rl_pic and is the base
     * of allHeight.
     */
    private int height;
    private int tv_content_height;
    /**
     * Total card height computed in onCreateView: height, plus tv_content_height when there are
     * pictures, plus the own-entry strip when ismy is set.
     */
    private int allHeight;
    /**
     * Only the exact value "not" selects the moment picture URL; any other value, including this
     * empty default, selects the append picture URL.
     */
    private String isAppends ="";
    private boolean ismy;
    private String userId;
    private View v_my;
    private ImageLoaderHelper imageLoaderHelper;

    public static MomentFragment newInstance() {
        MomentFragment fragment = new MomentFragment();
        return fragment;
    }

    @TargetApi(16)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_moment, container, false);

        imageLoaderHelper = new ImageLoaderHelper(R.mipmap.ic_particular_default_lightgray);
        tv_content=(TextView)v.findViewById(R.id.tv_content);
        tv_nullpiccontent=(TextView)v.findViewById(R.id.tv_nullpiccontent);
        rl_pic=(RelativeLayout)v.findViewById(R.id.rl_pic);
        iv_picnum=(ImageView)v.findViewById(R.id.iv_picnum);
        iv_img=(CropHeadImageView) v.findViewById(R.id.iv_img);
        v_my=v.findViewById(R.id.v_my);
        //设置图片大小
        ViewGroup.LayoutParams para;
        para = rl_pic.getLayoutParams();
        para.height=height;
        rl_pic.setLayoutParams(para);
        // With no pictures, the text goes into tv_nullpiccontent inside the picture area, so the
        // card is exactly height tall; for example, height 400 gives allHeight 400.
        if (momentAppendsModel.getPicFiles()==null||momentAppendsModel.getPicFiles().size()==0){
            tv_content.setVisibility(View.GONE);
            tv_nullpiccontent.setText(momentAppendsModel.getAppendContent());
            allHeight=height;
        }else {
            tv_nullpiccontent.setVisibility(View.GONE);
            //设置内容高度
            if (momentAppendsModel.getAppendContent().length()==0){
                tv_content.setVisibility(View.GONE);
                tv_content_height=0;
            }else {
                tv_content.setText(momentAppendsModel.getAppendContent());
                // Text below the picture gets a fixed height of dip2px(55) whatever its length;
                // empty text collapses the view to 0.
                tv_content_height= Common.dip2px(getContext(),55);
            }
            // A single picture shows no count badge; setPic only has icons for 2 to 9.
            if (momentAppendsModel.getPicFiles().size()>1){
                setPic(momentAppendsModel.getPicFiles().size());
            }
            if (isAppends.equals("not")){
                // Only the first entry of the Thunbernail list is loaded into iv_img; the other
                // pictures are not loaded here.
                imageLoaderHelper.imageLoad(Common.getMomentPicUrl(userId, momentAppendsModel.getThunbernailPicFiles().get(0)), iv_img);
            } else {
                imageLoaderHelper.imageLoad(Common.getMomentAppendPicUrl(userId,momentAppendsModel.getThunbernailPicFiles().get(0)), iv_img);
            }

            //设置内容高度
            ViewGroup.LayoutParams layoutParams = tv_content.getLayoutParams();
            layoutParams.height=tv_content_height;
            tv_content.setLayoutParams(layoutParams);
            // Example: height 400 and a Common.dip2px result of 110 for 55 give allHeight 510;
            // empty text gives 400.
            allHeight=this.height+tv_content_height;
        }
        if (ismy){
            v_my.setVisibility(View.VISIBLE);
            // Own entries add the strip's height, so the example above becomes 510 plus the dip2px
            // value for 15.
            allHeight+= Common.dip2px(getContext(),15);
        }
        rl_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The extras come from MomentDetailsActivity's static moment and currentIndex, not
                // from this fragment's model, so that activity must have set them before a tap.
                bundle.putSerializable("moment_appends",MomentDetailsActivity.moment);
                bundle.putInt("moment_appends_id", MomentDetailsActivity.currentIndex);
                Intent intent=new Intent();
                intent.setClass(getActivity(),MommentPicActivity.class);
                intent.putExtras(bundle);
                // Started from the fragment, so the result for request code 110 comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent,110);
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Picks the count badge for 2 to 9 pictures; any other count leaves iv_picnum's background as
     * the layout set it.
     */
    private void setPic(int num){
        switch (num){
            case 2:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_2_white_24dp);
                break;
            case 3:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_3_white_24dp);
                break;
            case 4:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_4_white_24dp);
                break;
            case 5:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_5_white_24dp);
                break;
            case 6:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_6_white_24dp);
                break;
            case 7:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_7_white_24dp);
                break;
            case 8:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_8_white_24dp);
                break;
            case 9:
                iv_picnum.setBackgroundResource(R.mipmap.ic_filter_9_white_24dp);
                break;
            default:
                break;
        }
    }

    public void setMomentAppendsModel(MomentAppendsModel momentAppendsModel) {
        this.momentAppendsModel = momentAppendsModel;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Reflects the last onCreateView run; before the first one it is 0.
     */
    public int getAllHeight(){
        return allHeight;
    }

    public void setIsmy(boolean ismy) {
        this.ismy = ismy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsAppends(String isAppends) {
        this.isAppends = isAppends;
    }
}
