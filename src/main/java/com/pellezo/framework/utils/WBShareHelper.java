package com.pellezo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.e;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.exception.WeiboException;
import com.pellezo.framework.weibo.WeiboConfig;
import com.pellezo.framework.weibo.WeiboTokenStore;
import com.pellezo.me.R;
import com.pellezo.me.domain.ShareModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds Weibo share requests from text, image, webpage, music, video and voice objects. The
 * default strings come from resources read once in the constructor, while sendCustomerMessage
 * takes its content from a ShareModel instead.
 */
public class WBShareHelper {

    Context mContext;
    private e mWeiboShareAPI;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareLogo;
    private boolean isWeiboAppInstalled ;

    /**
     * The context must be an Activity, because every send method casts mContext to Activity before
     * handing over the request.
     */
    public WBShareHelper(Context context, e weiboShareAPI){
        mContext = context;
        mWeiboShareAPI = weiboShareAPI;
        // Read only once here, so every later send takes the same branch for the life of this
        // helper, even if that state changes meanwhile.
        isWeiboAppInstalled = mWeiboShareAPI.a();
        shareTitle = mContext.getResources().getString(R.string.share_title);
        shareContent = mContext.getResources().getString(R.string.share_content);
        shareUrl = mContext.getResources().getString(R.string.share_url);
        shareLogo = mContext.getResources().getString(R.string.share_image_url);
    }


    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();

        // Each call decodes a new launcher-icon bitmap, and nothing in this class recycles it.
        Bitmap imageBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        imageObject.b(imageBmp);
        return imageObject;
    }


    /**
     * 创建多媒体（音乐）消息对象。
     *
     * @return 多媒体（音乐）消息对象。
     */
    private MusicObject getMusicObj() {
        // 创建媒体消息
        MusicObject musicObject = new MusicObject();
        // A fresh random GUID on every call, so two objects built from the same strings still
        // differ in this field.
        musicObject.c = CommonHelper.getRandomGUID();
        musicObject.d = shareTitle;
        musicObject.e = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        musicObject.a(bitmap);
        musicObject.i_2 = shareUrl;
        musicObject.j = shareUrl;
        musicObject.k = 10;
        musicObject.a = shareUrl;
        musicObject.g = shareTitle;

        return musicObject;
    }



    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.g = shareContent;
        return textObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.c = CommonHelper.getRandomGUID();
        videoObject.d = shareTitle;
        videoObject.e = shareContent;

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream localByteArrayOutputStream = null;
        try
        {
            localByteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, localByteArrayOutputStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally  {
            if (localByteArrayOutputStream != null) {
                try
                {
                    localByteArrayOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        videoObject.a(bitmap);
        videoObject.i_2 = shareUrl;
        videoObject.j = shareUrl;
        videoObject.k = 10;
        videoObject.a = shareUrl;
        videoObject.g = shareContent;

        return videoObject;
    }

    /**
     * 创建多媒体（音频）消息对象。
     *
     * @return 多媒体（音频）消息对象。
     */
    private VoiceObject getVoiceObj() {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.c = CommonHelper.getRandomGUID();
        voiceObject.d = shareTitle;
        voiceObject.e = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        voiceObject.a(bitmap);
        voiceObject.i_2 = shareUrl;
        voiceObject.j = shareUrl;
        voiceObject.k = 10;
        voiceObject.a = shareUrl;
        voiceObject.g = shareTitle;

        return voiceObject;
    }


    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = CommonHelper.getRandomGUID();
        mediaObject.d = shareTitle;
        mediaObject.e = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        mediaObject.a(bitmap);
        mediaObject.a = shareUrl;
        mediaObject.g = shareTitle;

        return mediaObject;
    }


    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(ShareModel model) {
        // The title goes into both d and g, and the thumbnail is the model's own bitmap rather
        // than the launcher icon.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = CommonHelper.getRandomGUID();
        mediaObject.d = model.getShareTitle();
        mediaObject.e = model.getShareContent();

        // 设置缩略图
        Bitmap bitmap = model.getBitmap();
        mediaObject.a(bitmap);
        mediaObject.a = model.getShareUrl();
        mediaObject.g = model.getShareTitle();

        return mediaObject;
    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendSingleMessage}
     *      {@link #sendMultiMessage}
     */
    public void sendCustomerMessage(ShareModel model) {
        // The model content must not be null, since length() is called on it. Only the text object
        // uses this shortened copy; getWebpageObj(model) still reads the full content from the
        // model.
        String shareContent = model.getShareContent();

        // Content longer than 80 characters keeps its first 80 and gains "...", so 100 characters
        // become 83. Content of 80 or fewer passes unchanged.
        if (shareContent.length() > 80) {
            shareContent = shareContent.substring(0, 80) + "...";
        }
        // 1. 初始化微博的分享消息

        i message = new i();
        // 设置分享的文本
        TextObject textObject = new TextObject();
        textObject.g = shareContent;
        message.a = textObject;

            ImageObject imageObject = new ImageObject();
            // The same model bitmap serves as this image and as the webpage thumbnail below.
            imageObject.b(model.getBitmap());
            message.b= imageObject;

            message.c = getWebpageObj(model);

        // 2. 初始化从第三方到微博的消息请求
        g request = new g();
        // The millisecond timestamp is the transaction id, so two sends within the same
        // millisecond share one id.
        String transaction = String.valueOf(System.currentTimeMillis());
        request.a = transaction;
        request.c = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            mWeiboShareAPI.a((Activity)mContext, request);
        } else {
            // This branch passes an app key, a redirect URL and a scope list along with any stored
            // token.
            a authInfo = new a(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            b mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            // Stays empty when no token has been stored yet.
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.b();
            }
            mWeiboShareAPI.a((Activity)mContext, request, authInfo, token, new c() {
                @Override
                public void onComplete(Bundle bundle) {
                    // A token returned by this flow is saved, so the next send that reaches this
                    // branch reads it back. Errors and cancels are dropped without any action.
                    b newToken = b.a(bundle);
                    WeiboTokenStore.writeToken(mContext, newToken);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }



    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendSingleMessage}
     *      {@link #sendMultiMessage}
     */
    public void sendMultiMessage(boolean sharedText, boolean sharedMultiImage,
                                 boolean sharedWebpage, boolean sharedMusic, boolean sharedVideo, boolean sharedVoice
    ) {
        // 1. 初始化微博的分享消息
        i message = new i();
        // 设置分享的文本
        if (sharedText) {
            message.a = getTextObj();
        }

        // 用户可以分享其它媒体资源（网页、图片、音乐、视频、声音中的一种）
        if (sharedMultiImage) {
            message.b = getImageObj();
        }
        if (sharedWebpage) {
            message.c = getWebpageObj();
        }
        // The flags are applied in this order and each one overwrites message.c. With several set,
        // voice wins over video, video over music, and music over webpage. Text and image have
        // their own slots and combine with any one of these.
        if (sharedMusic) {
            message.c = getMusicObj();
        }
        if (sharedVideo) {
            message.c = getVideoObj();
        }
        if (sharedVoice) {
            message.c = getVoiceObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        g request = new g();
        // 用transaction唯一标识一个请求
        String transaction = String.valueOf(System.currentTimeMillis());
        request.a = transaction;
        request.c = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            mWeiboShareAPI.a((Activity)mContext, request);
        } else {
            a authInfo =  new a(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            b mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.b();
            }
            mWeiboShareAPI.a((Activity)mContext, request, authInfo, token, new c() {
                @Override
                public void onComplete(Bundle bundle) {
                    b newToken = b.a(bundle);
                    WeiboTokenStore.writeToken(mContext, newToken);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * All choices share message.a, so only the last flag set counts, in the order video, music,
     * webpage, image, text. With no flag set, none of these assigns it.
     */
    public void sendSingleMessage(boolean isShareText, boolean isShareImage, boolean isWebpage, boolean isMusic, boolean isVideo) {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、网页、音乐、视频中的一种
        h message = new h();
        if  (isShareText) {
            message.a = getTextObj();
        }

        if (isShareImage) {
            message.a = getImageObj();
        }

        if (isWebpage) {
            message.a = getWebpageObj();
        }

        if (isMusic) {
            message.a = getMusicObj();
        }

        if (isVideo) {
            message.a = getVideoObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        f request = new f();
        // 用transaction唯一标识一个请求
        String transaction = String.valueOf(System.currentTimeMillis());
        request.a = transaction;
        request.c = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            mWeiboShareAPI.a((Activity)mContext, request);
        } else {
            a authInfo = new a(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            b mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.b();
            }
            mWeiboShareAPI.a((Activity)mContext, request, authInfo, token, new c() {
                @Override
                public void onComplete(Bundle bundle) {
                    b newToken = b.a(bundle);
                    WeiboTokenStore.writeToken(mContext, newToken);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
