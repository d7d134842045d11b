/*
 * Validates the points amount typed into CashActivity's field after every edit. It parses the text
 * as an integer and compares it with the activity's points balance and minPoints. It then sets the
 * total line, divider, helper and label views to either the error or the normal colors and updates
 * the shared amountValid flag. It also converts the points to whole yuan using the activity's
 * pointsPerYuan string.
 */
package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;

class CashAmountWatcher implements TextWatcher {
    final CashActivity activity;

    CashAmountWatcher(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try{
            try {
                String amount = activity.amountEdit.getText().toString();
                if (amount.length() > 0) {
                    // The balance check comes first: with points 500, typing 600 takes this
                    // branch.
                    if (Integer.parseInt(amount) > activity.points) {
                        activity.tvTotal.setText("总共" + activity.pointsString + "金米,余额不足无法兑现");
                        activity.tvTotal.setTextColor(activity.getResources().getColor(R.color.color_FF5252));
                        activity.amountEdit.getmDivider().setColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountEdit.getSupportView().setTextColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountEdit.getLabelView().setTextColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountValid = false;
                    }  else if (activity.points < activity.minPoints) {
                        activity.tvTotal.setText("总共" + activity.pointsString + "金米,余额不足无法兑现");
                        activity.tvTotal.setTextColor(activity.getResources().getColor(R.color.color_FF5252));
                        activity.amountEdit.getmDivider().setColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountEdit.getSupportView().setTextColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountEdit.getLabelView().setTextColor(activity.amountEdit.getmDividerErrorColors());
                        activity.amountValid = false;
                    } else {
                        activity.tvTotal.setText("总共" + activity.pointsString + "金米");
                        activity.tvTotal.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        activity.amountEdit.getmDivider().setColor(activity.amountEdit.getmDividerColors());
                        activity.amountEdit.getSupportView().setTextColor(activity.amountEdit.getmDividerColors());
                        activity.amountEdit.getLabelView().setTextColor(activity.amountEdit.getmDividerColors());
                        activity.amountValid = true;
                    }
                    // This runs after every branch, so cashPoints and cashMoney follow the typed
                    // value even when it was flagged invalid.
                    activity.cashPoints = Integer.parseInt(amount);
                    // Integer division drops the remainder: if pointsPerYuan were "100", 250
                    // points would give 2元.
                    activity.cashMoney = activity.cashPoints / Integer.parseInt(activity.pointsPerYuan);
                    activity.tvMoney.setText(activity.cashMoney + "元");
                } else {
                    // Empty text resets the money to 0 and marks the amount invalid.
                    activity.cashMoney = 0;
                    activity.amountValid = false;
                    activity.tvMoney.setText(activity.cashMoney + "元");
                }
            } catch (Exception ex) {
                // Text that parseInt rejects, such as "12a" or a value beyond int range, ends up
                // here. So does a pointsPerYuan that fails to parse or is "0". In every case
                // amountValid ends false, even if a branch above had set it true.
                activity.amountValid = false;
                UIHelper.toastMessage(activity.mContext, "请输入正确金额");
            }
        }catch(Throwable t){
            throw t;
        }
    }
}
