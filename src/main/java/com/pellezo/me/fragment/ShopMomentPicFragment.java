/*
 * The host creates the fragment through newInstance or the constructor, then sets the model, the
 * user id and the flag. onCreateView chooses between the append text and the first thumbnail,
 * which xUtils BitmapUtils loads from a URL that Common builds from the user id and file name. A
 * count badge shows for 2 to 9 pictures, and a tap on the picture area goes to
 * ShopMomentPicClickListener.
 */
package com.pellezo.me.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.widget.CropHeadImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.MomentAppendsModel;

/**
 * Shows the first thumbnail of one moment append, with a count badge when the append has more than
 * one picture.
 */
public class ShopMomentPicFragment extends Fragment{
	/**
	 * Starts as an empty model so onCreateView can run even if setAppendsModel was never called.
	 */
	private MomentAppendsModel appendsModel=new MomentAppendsModel();
	private RelativeLayout picLayout;
	private TextView nullPicView;
	private CropHeadImageView picImage;
	private ImageView picNumView;
	private BitmapUtils bitmapUtils;
	private String userId;
	/**
	 * Defaults to "", which takes the append-picture URL branch in onCreateView.
	 */
	private String appendFlag="";
	
	public ShopMomentPicFragment() {
	}
	

	/**
	 * Sets no arguments or fields; every value comes through the setters afterwards.
	 */
	public static  ShopMomentPicFragment newInstance() {  
		ShopMomentPicFragment fragment=new  ShopMomentPicFragment();
        return fragment;  
    } 
	
	//更新背景
	private void updatePicNum(int index){
		// Only counts 2 to 9 have an icon: 4 pictures pick ic_filter_4, while 10 or more match no
		// case and leave the badge background as the layout set it.
		switch(index){
		case 2:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_2_white_24dp);
			break;
		case 3:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_3_white_24dp);
			break;
		case 4:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_4_white_24dp);
			break;
		case 5:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_5_white_24dp);
			break;
		case 6:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_6_white_24dp);
			break;
		case 7:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_7_white_24dp);
			break;
		case 8:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_8_white_24dp);
			break;
		case 9:
			picNumView.setBackgroundResource(R.mipmap.ic_filter_9_white_24dp);
			break;
			}
	}
	
	
	
	/**
	 * The setters must be called before onCreateView, which reads these fields only once.
	 */
	public void setAppendsModel(MomentAppendsModel appendsModel) {
		this.appendsModel = appendsModel;
	}

	
	/**
	 * Used only as the first argument of the Common URL builders in onCreateView.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppendFlag(String appendFlag) {
		this.appendFlag = appendFlag;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
		View view=inflater.inflate(R.layout.fragment_moment, container, false);
		
		nullPicView=(TextView)view.findViewById(R.id.tv_nullpiccontent);
		picLayout=(RelativeLayout)view.findViewById(R.id.rl_pic);
		picNumView=(ImageView)view.findViewById(R.id.iv_picnum);
		picImage=(CropHeadImageView)view.findViewById(R.id.iv_img);
		// A new BitmapUtils is made on each view creation, tied to the current activity.
		bitmapUtils = new BitmapUtils(getActivity());
		
		
		// A null or empty picture list shows the append text in place of an image.
		if(appendsModel.getPicFiles()==null||appendsModel.getPicFiles().size()==0){
			// The text view stays visible here, and the picture area still gets its click listener
			// below.
			nullPicView.setText(appendsModel.getAppendContent());
			
		}
		
		else{
			nullPicView.setVisibility(View.GONE);
			//更新图片数字
			if(appendsModel.getPicFiles().size()>1){
			updatePicNum(appendsModel.getPicFiles().size());}
			
			// "not" selects the moment-picture URL; any other flag, including the default "",
			// selects the append-picture URL.
			if(appendFlag.equals("not")){
				// Assumes the thumbnail list has at least one entry whenever the picture list is
				// non-empty.
				bitmapUtils.display(picImage,Common.getMomentPicUrl(userId,appendsModel.getThunbernailPicFiles().get(0)));	
			}
			else{
				bitmapUtils.display(picImage, Common.getMomentAppendPicUrl(userId,appendsModel.getThunbernailPicFiles().get(0)));
			}
		}
		

		
	
		// Set in both branches, so a text-only append also opens the picture viewer on tap.
		picLayout.setOnClickListener(new ShopMomentPicClickListener(this));
		
		return view;
	}
	
	@Override
	public void onPause() {
		// Adds nothing to the default pause handling.
		super.onPause();	
	}

	
}
