/*
 * Custom RongCloud message content that carries an integer business code, a JSON data string and a
 * display text, plus optional user info. It travels in two forms. encode turns it into UTF-8 JSON
 * bytes and the byte-array constructor reads them back. writeToParcel and the Parcel constructor,
 * reached through CREATOR, move it between Android components. The string constructor reads the
 * same JSON keys but treats the data and display keys as required.
 */
package com.pellezo.me.rongcloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sea_monster.common.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this message content type to the RongCloud library.
 */
@MessageTag(value = "UdfBizMsg", flag = 3)
public class BusinessMessage extends MessageContent {

    private int BizCode;  //业务标识
    private String  Data; //业务扩展JSON数据
    private String DisplayMessage; //界面显示消息

    public BusinessMessage(int bizCode,String data,String displayMessage) {
        BizCode = bizCode;
        Data = data;
        DisplayMessage = displayMessage;
    }

    public int getBizCode() {
        return BizCode;
    }

    public void setBizCode(int bizCode) {
        BizCode = bizCode;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getDisplayMessage() {
        return DisplayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        DisplayMessage = displayMessage;
    }

    public static final Parcelable.Creator<BusinessMessage> CREATOR = new Parcelable.Creator<BusinessMessage>() {
        @Override
        public BusinessMessage createFromParcel(Parcel source) {
            return new BusinessMessage(source);
        }

        @Override
        public BusinessMessage[] newArray(int size) {
            return new BusinessMessage[size];
        }
    };

    @Override
    public byte[] encode () {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BizCode", BizCode);
            jsonObject.put("Data",Data);
            jsonObject.put("DisplayMessage",DisplayMessage);
            // User info is written under the key user only when it is set, and both JSON readers
            // restore it only when that key is present.
            if(this.getJSONUserInfo() != null) {
                jsonObject.put("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Null is returned only if the UTF-8 charset is unavailable.
            return null;
        }
    }

    public BusinessMessage (byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        // getInt throws on a missing BizCode key, so the remaining fields stay at defaults; a
        // missing DisplayMessage or Data key is read as null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setBizCode(jsonObject.getInt("BizCode"));
            setDisplayMessage(jsonObject.optString("DisplayMessage", null));
            setData(jsonObject.optString("Data", null));

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * getString throws when DisplayMessage or Data is missing. On any JSONException, BizCode
     * becomes -99, and fields set before the failure keep their values.
     */
    public BusinessMessage (String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setBizCode(jsonObject.getInt("BizCode"));
            setDisplayMessage(jsonObject.getString("DisplayMessage"));
            setData(jsonObject.getString("Data"));

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
            setBizCode(-99);
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them: code, display text, data, then
     * user info. Changing either order alone would shift every later field.
     */
    public BusinessMessage (Parcel in) {
        setBizCode(ParcelUtils.readIntFromParcel(in));
        setDisplayMessage(ParcelUtils.readFromParcel(in));
        setData(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, BizCode);
        ParcelUtils.writeToParcel(dest, DisplayMessage);
        ParcelUtils.writeToParcel(dest, Data);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }


}
