/*
 * Stand-in for RongCloud's ImageMessage ("RC:ImgMsg"): a picture given by its thumbnail and local
 * file URIs; the remote URI is set when it is sent (the in-process hub uses the local URI, as
 * there is no upload server). Encoded as JSON {"thumUri","localUri","imageUri","extra","user"}.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    private ImageMessage(Uri thumUri, Uri localUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    public ImageMessage(byte[] data) {
        JSONObject json = Codec.read(data);
        thumUri = uri(json.optString("thumUri", null));
        localUri = uri(json.optString("localUri", null));
        remoteUri = uri(json.optString("imageUri", null));
        extra = json.optString("extra", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        return Codec.write(this, "thumUri", str(thumUri), "localUri", str(localUri), "imageUri", str(remoteUri), "extra", extra);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    private static Uri uri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    private static String str(Uri value) {
        return value == null ? null : value.toString();
    }
}
