/*
 * Pager adapter for the moment picture viewer. Each PicModel becomes either a zoomable picture
 * page or a text page, built from a freshly inflated view added to the container. Taps on either
 * page go to the activity's onPageClick. Picture URLs are built from the moment owner's id and the
 * picture string, using the moment URL for the first pictures and the append URL otherwise.
 */
package com.pellezo.me.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.framework.widget.PinchImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.PicModel;

import java.util.List;

class PicPagerAdapter extends PagerAdapter {
    final MommentPicActivity activity;
    private List<PicModel> pics;

    public PicPagerAdapter(MommentPicActivity activity,List list) {
        super();
        this.activity = activity;
        this.pics = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which is also why isViewFromObject
        // can compare by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.pics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent leaves the root unattached; addView below attaches it to
        // the container.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.view_momment_pic, null);
        PinchImageView pic_view = (PinchImageView) view.findViewById(R.id.iv_pic);
        TextView content_view = (TextView) view.findViewById(R.id.tv_content);
        // True shows the picture and hides the text; false does the reverse, with 8 as View.GONE
        // and 0 as View.VISIBLE.
        if (((PicModel) this.pics.get(position)).isShowPicorContent()) {
            content_view.setVisibility(8);
            pic_view.setVisibility(0);
            pic_view.setOnClickListener(new PicClickListener(this));
            // isFirstPic chooses the URL builder, because the moment's own pictures and its
            // appended pictures come from different URL paths.
            if(((PicModel) this.pics.get(position)).isFirstPic()) {
                this.activity.imageLoader.imageLoad(Common.getMomentPicUrl(this.activity.moment.getUserId(), ((PicModel) this.pics.get(position)).getPicString()), pic_view);
            }else{
                this.activity.imageLoader.imageLoad(Common.getMomentAppendPicUrl(this.activity.moment.getUserId(), ((PicModel) this.pics.get(position)).getPicString()), pic_view);
            }
        } else {
            content_view.setVisibility(0);
            pic_view.setVisibility(8);
            content_view.setText(((PicModel) this.pics.get(position)).getTextContent());
            content_view.setOnClickListener(new TextClickListener(this));
        }
        // The view must be added to the container and returned as the page key, which destroyItem
        // later removes.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
