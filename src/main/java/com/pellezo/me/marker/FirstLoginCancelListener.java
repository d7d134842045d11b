package com.pellezo.me.marker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UpdateManager;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

/**
 * Runs when the first-login points dialog is cancelled and continues the guide. It shows the
 * update dialog if the server version is newer, otherwise the recommendation card.
 */
class FirstLoginCancelListener implements OnCancelListener {
	final RecommendManager presenter;
	final RecyclerView recyclerView;
	final LinearLayout layout;
	final TextView textView;

	FirstLoginCancelListener(RecommendManager presenter, RecyclerView recyclerView, LinearLayout layout,
			TextView textView) {
		this.presenter = presenter;
		this.recyclerView = recyclerView;
		this.layout = layout;
		this.textView = textView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Unlike showLoginDialog, the card path here does not check the stored version, so the
		// card follows the dialog even if it was already shown for this version.
		if (MyApplication.appVersion != null
				&& CommonHelper.getPackage().versionCode < MyApplication.appVersion.getVersion()) {
			UpdateManager.getUpdateManager().showUpdateDialog(presenter.context, MyApplication.appVersion);
			// The callback must already be set, since it is used without a null check.
			presenter.callback.onGuideFinished();
		} else {
			// Recording the version stops showLoginDialog from showing the card again for this
			// install.
			SharedHelper.put("is_version_updara", CommonHelper.getPackage().versionCode + "");
			presenter.inAnimation = AnimationUtils.loadAnimation(presenter.context, R.anim.in_head);
			presenter.outAnimation = AnimationUtils.loadAnimation(presenter.context, R.anim.out_head);
			presenter.adapter = new CancelRecommendAdapter(this, recyclerView, R.layout.item_recommand,
					presenter.recommands, presenter.context, R.color.color_B6B6B6);
			recyclerView.setAdapter(presenter.adapter);

			presenter.loadRecommands();

			layout.startAnimation(presenter.inAnimation);
			layout.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new CloseCardClickListener(this));
		}
	}
}
