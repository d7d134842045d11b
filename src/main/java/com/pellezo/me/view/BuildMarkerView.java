/*
 * Map marker view that inflates an icon-and-label layout into itself. The constructors run
 * initView, which applies any icon and label they were given, and the setters replace them later.
 */
package com.pellezo.me.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.me.R;

public class BuildMarkerView extends BaseMarkerView {

	/**
	 * Zero means no icon was given, so initView keeps the layout's own image.
	 */
	private int resId = 0;
	private String label;
	private ImageView iv_marker;
	private TextView tv_label;
	private Context mContext;

	public BuildMarkerView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public BuildMarkerView(Context context, int resId, String label) {
		super(context);
		this.mContext = context;
		this.resId = resId;
		this.label = label;
		initView();
	}

	public BuildMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BuildMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_build_marker, null);
		// Inflating with a null parent drops the root's own size attributes, so these WRAP_CONTENT
		// params with weight 1 are set before the view is added.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(params);
		addView(view);
		iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
		tv_label = (TextView) view.findViewById(R.id.tv_label);

		// The label starts empty, so a null or empty label leaves no text from the layout.
		tv_label.setText("");
		if (resId != 0) {
			iv_marker.setImageResource(resId);
		}

		if (!TextUtils.isEmpty(label)) {
			tv_label.setText(label);
		}
	}

	/**
	 * Unlike initView, this applies even a zero resId or a null label without checking.
	 */
	public void setMarker(int resId, String label) {
		this.resId = resId;
		this.label = label;

		iv_marker.setImageResource(resId);
		tv_label.setText(label);
	}

	/**
	 * Changes only the icon and keeps the current label.
	 */
	public void setMarkerIcon(int resId) {
		this.resId = resId;
		iv_marker.setImageResource(resId);
	}

	public void setMarkerLabel(String lable) {
		this.label = lable;
		tv_label.setText(lable);
	}
}
