/*
 * Withdraws points to an Alipay account after an SMS code check. initView finds the views and
 * inflates the code dialog layout. initData reads the tip and minimum from settings, takes the
 * points total from the "cashcode" extra, shows it, and creates the 60-second countdown.
 * CashAmountWatcher follows the amount field, and onClick checks the amount and account before
 * opening the code dialog. requestVerifyCode starts the countdown and asks the server to text a
 * code to the user's mobile, and withdraw posts the account, the points amount and the code to the
 * withdrawal URL. initData must run before requestVerifyCode, because the countdown it starts is
 * created there.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.app.Dialog;
import com.rey.material.widget.EditText;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

import java.text.MessageFormat;

public class CashActivity extends BaseActivity {


    EditText amountEdit;
    private EditText accountInput;
    EditText codeInput;

    TextView tvTotal;
    private TextView tipText;
    TextView tvMoney;
    private TextView pointsText;

    TextView btnGetCode;
    CaptchaCountdownTimer countDownTimer;

    private View dialogView;
    private Dialog dialog;

    String account;
    /**
     * Points total parsed from the extra, 0.0 when the extra is absent.
     */
    Double points = 0.0;
    String pointsString="0";
    String pointsPerYuan;
    int cashMoney;
    String verifyCode;


    private String amountText;
    private Double amountYuan;
    int cashPoints;
    private String minAmountText;
    private String withdrawTip;

    /**
     * Minimum withdrawal in points: the yuan minimum times 100, so the default of 10 gives 1000.
     */
    int minPoints;

    private String withdrawUrl="http://m.mapsocial.example/views/withdrawRole.html";
    /**
     * Account type sent with each withdrawal; it is fixed in this file.
     */
    private String  accountType="3001";


    boolean amountValid=true;

    @Override
    public void fillView() {
        amountEdit.addTextChangedListener(new CashAmountWatcher(this));
    }

    @Override
    public void initData() {
        withdrawTip=SharedHelper.getString("PARAM_WITHDRAW_TIP");
        // Line breaks stored in the setting as a backslash followed by n are turned into real
        // newlines for display.
        tipText.setText(withdrawTip.replace("\\n","\n"));

        minAmountText = SharedHelper.getString("PARAM_POINTS_ONCE_WITHDRAW_MIN", "10");
        pointsPerYuan=SharedHelper.getString("PARAM_POINTS_ONE_YUAN", "100");

        pointsText.setText("金额不能少于"+minAmountText+"元");

        // The minimum must be a whole number; a value such as "10.5" makes parseInt throw
        // NumberFormatException.
        minPoints=Integer.parseInt(minAmountText);
        minPoints=minPoints*100;//转换成金币

        cashMoney=0;
        // The "cashcode" extra carries the points total as a string; it is null when the cash
        // button was pressed before IntegralActivity's total came back (or if it never does), and
        // the total stays 0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cashcode"))) {//金币数
            points=Double.parseDouble(getIntent().getStringExtra("cashcode"));
            pointsString=getIntent().getStringExtra("cashcode");
            // The decimal part is dropped only for display: "1234.56" shows as 1234, while points
            // keeps 1234.56.
            if(pointsString.indexOf(".")>=0){
                pointsString=pointsString.substring(0,pointsString.indexOf("."));
            }
        }
        // Points divided by 100, so 1234.56 points gives 12.3456.
        amountYuan=points/100;


        // Below the minimum, for example 800 points against 1000, the total says the balance is
        // too low and the amount field's divider, helper text and label take the error colour.
        if(points<minPoints){
            tvTotal.setText("总共"+pointsString+"金米,余额不足无法兑现");
            tvTotal.setTextColor(getResources().getColor(R.color.color_FF5252));
            amountEdit.getmDivider().setColor(amountEdit.getmDividerErrorColors());
            amountEdit.getSupportView().setTextColor(amountEdit.getmDividerErrorColors());
            amountEdit.getLabelView().setTextColor(amountEdit.getmDividerErrorColors());
        }else{

            tvTotal.setText("总共"+pointsString+"金米");
        }

        btnGetCode.setOnClickListener(new CashClickListener(this));

        // A 60-second countdown with one tick per second. requestVerifyCode starts it, so it has
        // to exist before any code is requested.
        countDownTimer = new CaptchaCountdownTimer(this, 60000L, 1000L);


    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cash);
        setToolBar("兑现");
        amountEdit = (EditText) findViewById(R.id.et_content);
        tvTotal = (TextView) findViewById(R.id.tv_prompt);
        tvMoney = (TextView) findViewById(R.id.tv_jinmiticash);
        pointsText = (TextView) findViewById(R.id.tv_mixpoint);
        accountInput = (EditText) findViewById(R.id.et_acct);

        // The dialog layout is inflated once without a parent and reused by the dialog that
        // onClick creates on the first valid submit.
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_code, null);
        btnGetCode = (TextView) dialogView.findViewById(R.id.tv_getcode);
        codeInput = (EditText) dialogView.findViewById(R.id.et_acctcode);

        tipText=(TextView) findViewById(R.id.tv_p);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Checks run in this order: non-empty amount, the amountValid flag kept by the watcher,
        // the minimum, a non-empty account, then the code dialog.
        amountText=amountEdit.getText().toString().trim();

        if(TextUtils.isEmpty(amountText)){
            UIHelper.toastMessage(mContext,"请输入金额");
        }else{
            if(!amountValid){
                UIHelper.toastMessage(mContext,"请输入正确金额");
            }else{
                // The typed value is compared with minPoints directly: with the default minimum of
                // 1000, entering 500 is refused.
                Double m=Double.parseDouble(amountText);

                if(minPoints>m){
                    UIHelper.toastMessage(mContext,"请输入正确金额");
                }else{
                    account=accountInput.getText().toString().trim();

                    if (TextUtils.isEmpty(account)) {
                        UIHelper.toastMessage(mContext, "请输入支付宝账号");
                    } else {
                        // The dialog is built on the first pass and shown again later, keeping the
                        // same view and any code already typed.
                        if (dialog == null) {
                            dialog = UIHelper.showDialog(mContext, "", "取消", "确认", dialogView,
                                    new CashCaptchaDialogListener(this));
                        } else {
                            dialog.show();
                        }
                    }
                }
            }
        }



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.i_subtitle) {
            Bundle bundle = new Bundle();
            bundle.putString("web_browse_link_tag", withdrawUrl);
            UIHelper.startActivity(CashActivity.this, WebBrowseActivity.class, bundle);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 请求验证码
     */
    final void requestVerifyCode() {
        // The countdown starts before the request is sent, whatever the reply turns out to be.
        countDownTimer.start();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // The mobile number is added as the last path segment, for example SMS_WITHDRAWPOINTS
        // followed by "/" and the number; the body carries only the shared params.
        String url = MessageFormat.format("{0}/{1}",
                URLS.SMS_WITHDRAWPOINTS,
                MyApplication.getUser_2().getMobile());

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new CaptchaSendCallback(this));
    }


    /**
     * 向服务器发送兑现消息
     */
    final void withdraw(String acctCode, String verifyCode) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("AcctType", accountType);
        params.addBodyParameter("AcctCode", acctCode);
        // cashPoints is the amount in points that CashAmountWatcher keeps from the amount field.
        params.addBodyParameter("WithdrawAmount", cashPoints+"");
        params.addBodyParameter("VerifyCode", verifyCode);

        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.POINTS_WITHDRAW, params,
                new CashExchangeCallback(this));
    }





}
