/*
 * Splits the raw string on semicolons and picks out the resultStatus and result fields by prefix.
 * memo and any other field are ignored, and an empty input leaves both getters returning null.
 */
package com.pellezo.framework.utils.AliHelper;

import android.text.TextUtils;

/**
 * 支付宝PayTask.pay返回结果的解析: "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * key={value} 中取出 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return null;
        }
        // For example, resultStatus={abc} drops the 14-character prefix and the last brace, giving
        // abc.
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
