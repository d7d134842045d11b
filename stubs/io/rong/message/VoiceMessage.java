/*
 * Stand-in for RongCloud's VoiceMessage ("RC:VcMsg"): a recording given by its URI and duration in
 * seconds. Encoded as JSON {"uri","duration","extra","user"}.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public VoiceMessage(byte[] data) {
        JSONObject json = Codec.read(data);
        uri = uri(json.optString("uri", null));
        duration = json.optInt("duration");
        extra = json.optString("extra", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public byte[] encode() {
        return Codec.write(this, "uri", str(uri), "duration", duration, "extra", extra);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private static Uri uri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    private static String str(Uri value) {
        return value == null ? null : value.toString();
    }
}
