/*
 * Builds Weibo share requests, either from fixed resource strings and the launcher icon or from a
 * ShareModel, and passes them to an IWeiboShareAPI. The constructor caches the share strings and
 * whether the Weibo app is installed. The private builders turn those strings into text, image,
 * music, video, voice or webpage objects. Each public send method packs the chosen objects into a
 * message and wraps that in a request tagged with the current time. It then sends the request
 * straight to the installed app, or sends it with auth info and the stored token, saving any token
 * the listener receives into WeiboTokenStore.
 */
package com.pellezo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.exception.WeiboException;
import com.pellezo.framework.weibo.WeiboConfig;
import com.pellezo.framework.weibo.WeiboTokenStore;
import com.pellezo.me.R;
import com.pellezo.me.domain.ShareModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WBShareHelper {

    /**
     * Must be an Activity by the time any send method runs, because every send casts it to
     * Activity; all builders also read resources through it.
     */
    Context mContext;
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * Read once from string resources in the constructor; the no-argument builders use these,
     * while the ShareModel paths take their text from the model instead.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareLogo;
    /**
     * Checked only once at construction, so installing or removing the Weibo app afterwards is
     * seen only by a newly created helper.
     */
    private boolean isWeiboAppInstalled ;

    /**
     * weiboShareAPI must be non-null because it is queried first; a missing string resource makes
     * the lookups below throw.
     */
    public WBShareHelper(Context context, IWeiboShareAPI weiboShareAPI){
        mContext = context;
        mWeiboShareAPI = weiboShareAPI;
        isWeiboAppInstalled = mWeiboShareAPI.isWeiboAppInstalled();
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

        // Decoded again on every call, so each share gets its own launcher-icon bitmap.
        Bitmap imageBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        imageObject.setImageObject(imageBmp);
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
        // Each built media object gets its own random identifier from CommonHelper.
        musicObject.identify = CommonHelper.getRandomGUID();
        musicObject.title = shareTitle;
        musicObject.description = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        musicObject.setThumbImage(bitmap);
        musicObject.dataUrl = shareUrl;
        musicObject.dataHdUrl = shareUrl;
        // Music, video and voice objects all use the same fixed duration of 10 and point their
        // data, high-definition data and action links at the one share URL.
        musicObject.duration = 10;
        musicObject.actionUrl = shareUrl;
        // The title doubles as default text here, as in the voice and webpage objects, whereas the
        // video object uses the content.
        musicObject.defaultText = shareTitle;

        return musicObject;
    }



    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        return textObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = CommonHelper.getRandomGUID();
        videoObject.title = shareTitle;
        videoObject.description = shareContent;

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream outputStream = null;
        try
        {
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally  {
            // Closing sits in finally so the stream is closed even when compress throws; both
            // failures are only printed, and the video object is still built.
            if (outputStream != null) {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        videoObject.setThumbImage(bitmap);
        videoObject.dataUrl = shareUrl;
        videoObject.dataHdUrl = shareUrl;
        videoObject.duration = 10;
        videoObject.actionUrl = shareUrl;
        // Unlike the other media builders, the video uses the share content rather than the title
        // as its default text.
        videoObject.defaultText = shareContent;

        return videoObject;
    }

    /**
     * 创建多媒体（音频）消息对象。
     *
     * @return 多媒体（音频）消息对象。
     */
    private VoiceObject getVoiceObj() {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.identify = CommonHelper.getRandomGUID();
        voiceObject.title = shareTitle;
        voiceObject.description = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        voiceObject.setThumbImage(bitmap);
        voiceObject.dataUrl = shareUrl;
        voiceObject.dataHdUrl = shareUrl;
        voiceObject.duration = 10;
        voiceObject.actionUrl = shareUrl;
        voiceObject.defaultText = shareTitle;

        return voiceObject;
    }


    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = CommonHelper.getRandomGUID();
        mediaObject.title = shareTitle;
        mediaObject.description = shareContent;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = shareTitle;

        return mediaObject;
    }


    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(ShareModel model) {
        // Unlike the no-argument overload, the title, description, thumbnail and link all come
        // from the model, not from the cached resource strings.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = CommonHelper.getRandomGUID();
        mediaObject.title = model.getShareTitle();
        mediaObject.description = model.getShareContent();

        // 设置缩略图
        Bitmap bitmap = model.getBitmap();
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = model.getShareUrl();
        mediaObject.defaultText = model.getShareTitle();

        return mediaObject;
    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendSingleMessage}
     *      {@link #sendMultiMessage}
     */
    public void sendCustomerMessage(ShareModel model) {
        // getShareContent() must not return null, since length() is called on it straight away.
        String shareContent = model.getShareContent();

        // Text longer than 80 characters is cut to its first 80 plus three dots: 100 characters
        // become 83, while exactly 80 pass through unchanged.
        if (shareContent.length() > 80) {
            shareContent = shareContent.substring(0, 80) + "...";
        }
        // 1. 初始化微博的分享消息

        WeiboMultiMessage message = new WeiboMultiMessage();
        // 设置分享的文本
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        message.textObject = textObject;

            // The model's bitmap is used twice, once as the image object and once as the webpage
            // thumbnail set by getWebpageObj(model).
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(model.getBitmap());
            message.imageObject = imageObject;

            message.mediaObject = getWebpageObj(model);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The millisecond clock value, as text, identifies this request.
        String transaction = String.valueOf(System.currentTimeMillis());
        request.transaction = transaction;
        request.multiMessage = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            // With the app installed, the request goes straight to it and no auth info or token is
            // involved.
            mWeiboShareAPI.sendRequest((Activity)mContext, request);
        } else {
            // Without the app, the SDK is given the app key, a redirect URL and permission scopes
            // so it can authorize the user before sharing.
            AuthInfo authInfo = new AuthInfo(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            // Read through the application context; when nothing is stored, the token passed on
            // stays empty.
            Oauth2AccessToken mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity)mContext, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    // A token granted during this share is parsed from the result bundle and
                    // saved, so the next readToken call in any send method finds it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    WeiboTokenStore.writeToken(mContext, newToken);
                }

                // Errors and cancellation end the flow with no action and no token saved.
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
        WeiboMultiMessage message = new WeiboMultiMessage();
        // 设置分享的文本
        if (sharedText) {
            // Every part is optional; with all flags false the request is still sent, with no
            // objects set.
            message.textObject = getTextObj();
        }

        // 用户可以分享其它媒体资源（网页、图片、音乐、视频、声音中的一种）
        if (sharedMultiImage) {
            // The image has its own field, so it can go out together with text and any one media
            // object.
            message.imageObject = getImageObj();
        }
        if (sharedWebpage) {
            // The media flags are checked in this order and each one overwrites mediaObject, so
            // only the last true one is sent: with webpage and voice both true, the voice is
            // shared.
            message.mediaObject = getWebpageObj();
        }
        if (sharedMusic) {
            message.mediaObject = getMusicObj();
        }
        if (sharedVideo) {
            message.mediaObject = getVideoObj();
        }
        if (sharedVoice) {
            message.mediaObject = getVoiceObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        String transaction = String.valueOf(System.currentTimeMillis());
        request.transaction = transaction;
        request.multiMessage = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            // This branch and the next follow the same app-or-auth flow as sendCustomerMessage,
            // including saving any new token on completion.
            mWeiboShareAPI.sendRequest((Activity)mContext, request);
        } else {
            AuthInfo authInfo =  new AuthInfo(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            Oauth2AccessToken mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity)mContext, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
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
     * A WeiboMessage holds a single mediaObject, so unlike in sendMultiMessage, text and image
     * also compete for the same slot.
     */
    public void sendSingleMessage(boolean isShareText, boolean isShareImage, boolean isWebpage, boolean isMusic, boolean isVideo) {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、网页、音乐、视频中的一种
        WeiboMessage message = new WeiboMessage();
        if  (isShareText) {
            // Each true flag replaces the object set before it, so the last true flag in the order
            // text, image, webpage, music, video wins: with isShareText and isVideo both true,
            // only the video is shared.
            message.mediaObject = getTextObj();
        }

        if (isShareImage) {
            message.mediaObject = getImageObj();
        }

        if (isWebpage) {
            message.mediaObject = getWebpageObj();
        }

        if (isMusic) {
            message.mediaObject = getMusicObj();
        }

        if (isVideo) {
            message.mediaObject = getVideoObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        String transaction = String.valueOf(System.currentTimeMillis());
        request.transaction = transaction;
        request.message = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isWeiboAppInstalled) {
            mWeiboShareAPI.sendRequest((Activity)mContext, request);
        } else {
            // Same fallback as the other send methods: authorize with the app key and scopes, then
            // share with whatever token is stored.
            AuthInfo authInfo = new AuthInfo(mContext, WeiboConfig.appKey, "http://www.app.example", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write");
            Oauth2AccessToken mAccessToken = WeiboTokenStore.readToken(mContext.getApplicationContext());
            String token = "";
            if (mAccessToken != null) {
                token = mAccessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity)mContext, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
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
