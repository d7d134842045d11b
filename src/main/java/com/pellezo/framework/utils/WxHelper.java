/*
 * Shares a ShareModel to WeChat, either into a chat or onto the timeline, through one IWXAPI
 * registered with the app id from resources. getInstance creates the single shared helper on first
 * use. share first checks that WeChat is installed, then picks a webpage or image share from the
 * model's content type. The chosen method builds a media message, wraps it in a request tagged
 * with the current time and a scene, and sends it.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.ShareModel;

import java.io.ByteArrayOutputStream;

public class WxHelper  {
    //微信sdk
    private IWXAPI wxApi;
    private Context context;
    /**
     * Created once; the context from the first getInstance call is kept, and the contexts of all
     * later calls are ignored.
     */
    private static WxHelper instance;

    private WxHelper(Context context) {
        this.context = context;
        // The app id comes from the application's resources, while the API itself is created with
        // the passed context.
        String appid  = MyApplication.getInstance().getResources().getString(R.string.wx_app_id);
        this.wxApi  = WXAPIFactory.createWXAPI(context, appid);
        this.wxApi.registerApp(appid);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized WxHelper getInstance(Context context)  {
        if (instance == null) {
            instance = new WxHelper(context);
        }
        return instance;
    }


    public void share(int weixinType, ShareModel model) {
        IWXAPI api = this.wxApi ;

        if (!api.isWXAppInstalled()) {
            UIHelper.toastMessage(this.context, "请先安装微信App");
        } else {
            SysEnums.EnumShareContentType contentType = model.getContentType();

            // A missing content type defaults to a webpage share; any type other than Webpage or
            // Image does nothing.
            if (contentType == null) {
                contentType = SysEnums.EnumShareContentType.Webpage;
            }

            if (contentType == SysEnums.EnumShareContentType.Webpage ) {
                shareWebpage(weixinType, model);

            } else if(contentType == SysEnums.EnumShareContentType.Image) {
                shareImage(weixinType, model);
            }
        }
    }

    /**
     * 分享图片到微信，缩略图由原图缩放为 80x100。
     *
     * @param weixinType 0 为聊天界面，其他为朋友圈
     * @param model
     */
    public void shareImage(int weixinType, ShareModel model) {
        WXImageObject imageObject = new WXImageObject(model.getBitmap());

        WXMediaMessage wxMediaMessage = new WXMediaMessage(imageObject);

        // The thumbnail is scaled to exactly 80 by 100 whatever the source's aspect ratio, then
        // recycled once it is encoded.
        Bitmap thumb = Bitmap.createScaledBitmap(model.getBitmap(), 80, 100, true);
        wxMediaMessage.thumbData = bitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // Type 0 targets a chat session; any other value, such as 1 or -1, posts to the timeline.
        req.scene = weixinType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        this.wxApi.sendReq(req);
    }

    private byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; compress must run before recycle,
        // because a recycled bitmap has no pixels left to read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }



    private void shareWebpage(int weixinType, ShareModel model){
        WXWebpageObject webPageObj = new WXWebpageObject();
        webPageObj.webpageUrl = model.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webPageObj);
        // Chat shares show the title, while timeline shares use the content as the title.
        msg.title = weixinType == 0 ? model.getShareTitle() : model.getShareContent();
        msg.description = model.getShareContent();
        msg.setThumbImage(model.getBitmap());


        //发送的请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;


        req.scene =  weixinType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        this.wxApi.sendReq(req);
    }



}
