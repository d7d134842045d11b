/*
 * Binds collected items from MyCollectActivity's collectList into a load-more RecyclerView. The
 * last row of the list is treated as the footer. It shows a running progress view while load-more
 * is enabled and a text label when it is not, and it is hidden when nothing more can load on page
 * 1. Every other row is filled from its ExtendDic string map and gets a CollectItemClickListener
 * that carries the row position.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rey.material.widget.ProgressView;
import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.CollectModel;

import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

class CollectAdapter extends LoadMoreAdapter<CollectModel>
{
	final MyCollectActivity activity;

	CollectAdapter(MyCollectActivity activity, RecyclerView recyclerView, int itemLayoutId, List<CollectModel> data, Context context, int footerLayoutId)
	{
		super(recyclerView, itemLayoutId, data, context, footerLayoutId);
		this.activity = activity;
	}
	
	@Override
	public void convertItem(CommonViewHolder holder, final CollectModel item, int position,boolean isFooter)
	{
		String tmpId="";
		String tmpPic="";
		
		// The footer test relies on CollectListCallBack appending a blank CollectModel as the last
		// element, so index size-1 is that placeholder rather than a real record.
		if (position == this.activity.collectList.size() - 1)
		{
			// On page 1 with load-more off, the footer container is hidden, so a short list shows
			// no load-more row at all.
			if(!getLoadMoreEnabled()&&this.activity.pageIndex==1)
			{
				holder.setVisible(R.id.rl_fooder, false);
			}
				
			if (getLoadMoreEnabled())
			{
				holder.setVisible(R.id.tv_loadmore, false);
				holder.setVisible(R.id.pv_loadmore, true);
				((ProgressView) holder.findView(R.id.pv_loadmore)).start();
			}
			else
			{
				holder.setVisible(R.id.pv_loadmore, false);
				holder.setVisible(R.id.tv_loadmore, true);
			}
		}
		else
		{
			// Rows whose ExtendDic is null get no text, no image and no click listener.
			if (item.getExtendDic() != null)
			{
				Set<Entry<String, String>> entrys = item.getExtendDic().entrySet();
				// 遍历map
				for (Entry<String, String> entry : entrys)
				{
					Object temKey = entry.getKey();
					Object temVal = entry.getValue();

					// Keys are matched as exact strings. UserId and FirstPicFile_256 are only
					// remembered here, because the picture URL needs both values and is built
					// after the loop.
					if (temKey.toString().equals("UserId"))
					{
						tmpId = temVal.toString();
						continue;
					}
					
					if (temKey.toString().equals("DetailAddress"))
					{
						holder.setText2(R.id.tv_address, temVal.toString());
						continue;
					}
					
					if (temKey.toString().equals("FirstPicFile_256"))
					{
						tmpPic = temVal.toString();
						continue;
					}

					if (temKey.toString().equals("MomentContent"))
					{
						holder.setText2(R.id.tv_content,"asdasdasd");
						holder.setText2(R.id.tv_content,temVal.toString());
						continue;
					}

					if (temKey.toString().equals("UpCount"))
					{
						holder.setText2(R.id.tv_upnum,temVal.toString());
						continue;
					}

					if (temKey.toString().equals("CommentCount"))
					{
						// A CommentCount of -1 is shown as 0.
						if (temVal.toString().equals("-1"))
						{
							holder.setText2(R.id.tv_commonnum, "0");
						}
						else
						{
							holder.setText2(R.id.tv_commonnum,temVal.toString());
						}

						continue;
					}
					
					if (temKey.toString().equals("CreateTime"))
					{
						// Keeps the first ten characters of CreateTime and turns dashes into
						// slashes, so a value starting YYYY-MM-DD shows as YYYY/MM/DD. substring
						// throws if the value is shorter than ten characters.
						holder.setText2(R.id.tv_collecttime, temVal.toString().substring(0, 10).replaceAll("-", "/"));
					}
				}
				
				if(!isFooter)
				{
					// If UserId or FirstPicFile_256 was absent, the matching argument is still the
					// empty string it started as.
					holder.loadImage(R.id.iv_my_collect, Common.getMomentPicUrl(tmpId, tmpPic));
				}
					
				// The listener keeps only the position and looks the record up again in
				// collectList when the row is tapped.
				holder.setOnClickListener2(R.id.rl_head, new CollectItemClickListener(this, position));
			}
		}
	}
}
