/*
 * A custom marker view that inflates view_marker into itself and shows a drawable resource in that
 * layout's iv_marker image. Every constructor stores the context and then calls initView.
 * setMarkerIcon relies on the image view that initView looks up.
 */
package com.pellezo.me.mapbox.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellezo.me.R;
import com.pellezo.me.view.BaseMarkerView;

public class MarkerView extends BaseMarkerView{

	private ImageView iv_marker;
	/**
	 * Stays zero unless the int constructor sets it, and setImageResource(0) shows no image.
	 */
	private int resId = 0;
	
	private Context mContext;
	public MarkerView(Context context ) {
		super(context);
		mContext = context;
		
		initView();
	}

	public MarkerView(Context context, int icon) {
		super(context);
		mContext = context;
		resId = icon;

		initView();
	}

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MarkerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		initView();
	}
	
	private void initView(){
		
		LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated with a null parent, so its root layout params are dropped and
		// replaced by the wrap-content, weight-1 params below.
		final View root = inflater.inflate(R.layout.view_marker, null);
    	LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		root.setLayoutParams(itemLayout);
		addView(root);
		
		iv_marker = (ImageView)root.findViewById(R.id.iv_marker);
		
		iv_marker.setImageResource(resId);
	}
	
     
    public void setMarkerIcon(int ResId){ 
    	resId = ResId;
    	iv_marker.setImageResource(resId);
    }
}
