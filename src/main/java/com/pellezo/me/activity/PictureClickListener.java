/*
 * Opens a PicturePreviewDialog over every picture in PictureActivity's list, starting at the
 * tapped cell. File names are collected at click time in list order, so the stored position points
 * at the same entry the adapter bound as long as the list is unchanged.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.PictureModel;
import com.pellezo.me.view.PicturePreviewDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PictureClickListener implements View.OnClickListener
{
	final PictureAdapter adapter;
	final int position;

	PictureClickListener(PictureAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		List<String> fileNames=new ArrayList<String>();
		for (Iterator iterator = adapter.activity.pictures.iterator(); iterator.hasNext();)
		{
			PictureModel item = (PictureModel) iterator.next();
			fileNames.add(item.getFileName());
		}
		
		PicturePreviewDialog dialog=new PicturePreviewDialog(adapter.activity.context);
		dialog.setDataSource(fileNames, this.position);
		dialog.show();
	}
}
