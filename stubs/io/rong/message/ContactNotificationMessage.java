/*
 * Stand-in for RongCloud's ContactNotificationMessage ("RC:ContactNtf"): a friend request or
 * answer (operation, source and target user, a message and an extra). Encoded as JSON
 * {"operation","sourceUserId","targetUserId","message","extra","user"}.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ContactNtf", flag = 0)
public class ContactNotificationMessage extends MessageContent {
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.message = message;
    }

    public ContactNotificationMessage(byte[] data) {
        JSONObject json = Codec.read(data);
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
        extra = json.optString("extra", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        return Codec.write(this, "operation", operation, "sourceUserId", sourceUserId, "targetUserId", targetUserId, "message", message, "extra", extra);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<ContactNotificationMessage> CREATOR = new Parcelable.Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel source) {
            return new ContactNotificationMessage(source.createByteArray());
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
