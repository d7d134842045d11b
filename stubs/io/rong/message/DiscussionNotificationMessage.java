/*
 * Stand-in for RongCloud's DiscussionNotificationMessage ("RC:DizNtf"): a change of a discussion
 * group (type, operator, extension). Encoded as JSON {"type","operator","extension","user"}.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:DizNtf", flag = 1)
public class DiscussionNotificationMessage extends MessageContent {
    private int type;
    private String operator;
    private String extension;

    public DiscussionNotificationMessage(byte[] data) {
        JSONObject json = Codec.read(data);
        type = json.optInt("type");
        operator = json.optString("operator", null);
        extension = json.optString("extension", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public byte[] encode() {
        return Codec.write(this, "type", type, "operator", operator, "extension", extension);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<DiscussionNotificationMessage> CREATOR = new Parcelable.Creator<DiscussionNotificationMessage>() {
        @Override
        public DiscussionNotificationMessage createFromParcel(Parcel source) {
            return new DiscussionNotificationMessage(source.createByteArray());
        }

        @Override
        public DiscussionNotificationMessage[] newArray(int size) {
            return new DiscussionNotificationMessage[size];
        }
    };
}
