/*
 * Part of the RongCloud stand-in (not a class of the real SDK): the JSON encoding shared by the
 * stand-in message types. Each type writes its fields as string pairs plus the attached user.
 */
package io.rong.message;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

final class Codec {
    private Codec() {
    }

    /** Encodes key/value pairs (nulls left out) and the content's user as UTF-8 JSON. */
    static byte[] write(MessageContent content, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] != null) json.put((String) pairs[i], pairs[i + 1]);
            }
            if (content.getJSONUserInfo() != null) json.put("user", content.getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Decodes UTF-8 JSON; empty or malformed bytes give an empty object. */
    static JSONObject read(byte[] data) {
        if (data == null) return new JSONObject();
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
