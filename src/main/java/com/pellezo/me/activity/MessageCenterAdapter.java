/*
 * Binds message-center rows. Each message carries a JSON content string, which is parsed into a
 * map for the sender photo, comment text, source text and picture file. The avatar comes from the
 * image cache, and a MessageAvatarCallback tags the view so that a late download lands only on the
 * row it was started for. Delete clicks go to the activity's confirmDelete, and a tap on the row
 * body opens the moment the message points to.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums.EnumMessageCenterType;
import com.pellezo.me.domain.MessageCenterModel;

import java.util.HashMap;
import java.util.List;

class MessageCenterAdapter extends BaseListAdapter {
    final MessageCenterActivity activity;

    MessageCenterAdapter(MessageCenterActivity activity, Context context, List<?> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.activity = activity;
    }

    /**
     * Any exception, such as content that is not valid JSON, is caught, so one bad message does
     * not stop the rest of the list from drawing.
     */
    public void bindMessage(final ViewHolder holder, final MessageCenterModel item, int position) {
        try {
            String content = String.valueOf(item.getMessageContent());
            HashMap<String, Object> map = JSON.parseObject(content, HashMap.class);
            String photo = String.valueOf(map.get("UserPhoto"));
            RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.riv_user_photo);
            if (TextUtils.isEmpty(photo)) {
                imageView.setImageResource(R.mipmap.ic_friend_default_blue);
            } else {
                // If the cache already holds the bitmap it is shown at once; otherwise the default
                // icon set by the callback stays until the callback reports the download.
                Bitmap bitmap = ImageCacheHelper.getCacheBitmap(photo, new MessageAvatarCallback(this, imageView));

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            String txtContent = (String) map.get("CommentContent");
            TextView contentView = (TextView) holder.findView(R.id.tv_content);
            ImageView iv_tag = (ImageView) holder.findView(R.id.iv_tag);
            // Three cases: appended collected moments show the source text, a comment equal to the
            // fixed marker string shows a red heart icon instead of text, and anything else shows
            // the comment text.
            if (item.getMessageType() == EnumMessageCenterType.CollectedMomentAppend.getValue()) {
                contentView.setText((CharSequence) map.get("SourceContent"));
                iv_tag.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            } else if (txtContent != null && txtContent.equals("赞")) {
                iv_tag.setImageResource(R.mipmap.ic_favorite_red_24dp);
                iv_tag.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(txtContent);
                iv_tag.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }

            holder.setText3(R.id.tv_display_time, item.getDisplayTime());
            String pic = (String) map.get("PicFile");

            ImageView iv_photo = (ImageView) holder
                    .findView(R.id.iv_photo);
            activity.bitmapUtils.display(iv_photo, pic);

            ImageView iv_delete = (ImageView) holder
                    .findView(R.id.iv_delete);

            // Listeners are rebuilt on each bind, because a recycled row view would otherwise
            // still act on the previous item's message.
            iv_delete.setOnClickListener(new MessageDeleteClickListener(this, item));

            LinearLayout contentLayout = (LinearLayout) holder
                    .findView(R.id.ll_wrap);
            contentLayout.setOnClickListener(new OpenMomentListener(this, item));
        } catch (Exception e) {
            // Errors are logged and the row is reset to this item, so a bad message still leaves a row in the list.
            MyLog.e(activity.TAG, e.getMessage());
            ((TextView) holder.findView(R.id.tv_content)).setText("");
            holder.findView(R.id.iv_tag).setVisibility(View.GONE);
            holder.findView(R.id.iv_delete).setOnClickListener(new MessageDeleteClickListener(this, item));
            holder.findView(R.id.ll_wrap).setOnClickListener(null);
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, Object o, int i) {
        // BaseListAdapter passes rows as Object; the cast requires every list element to be a
        // MessageCenterModel.
        bindMessage(viewHolder, (MessageCenterModel) o, i);
    }
}
