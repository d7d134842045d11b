/*
 * Shows a store and lets the user pay a certification fee for it through Alipay. initView finds
 * the views and creates the Ali helper with AuthAlipayListener. initData reads the fee from
 * settings and the store from the "authmoment" extra, and enables the pay button only when the
 * store's auth status is 1. A tap on the enabled button disables it and calls pay, which posts an
 * order to the payment URL; verifyPayment posts the same order to the verify URL. When hasResult
 * is true, leaving by back or by a menu item returns the store under "auth_data" with RESULT_OK.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.widget.TextView;
import com.pellezo.framework.utils.AliHelper.Ali;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.PayModel;
import com.pellezo.me.domain.StoreModel;

public class AuthActivity extends BaseActivity {

    CardView cardView;
    TextView authButton;
    private android.widget.TextView shopNameText;
    private ImageView picView;
    private ImageLoaderEx imageLoader;

    Ali ali;

    /**
     * Sent as the TradeType field, as the string "1", in both the pay and verify requests.
     */
    private int tradeType = 1;
    /**
     * initData replaces this default with the store from the "authmoment" extra.
     */
    private StoreModel store = new StoreModel();
    PayModel payment = new PayModel();
    private android.widget.TextView moneyText;


    /**
     * onClick starts a payment only while this is true; initData sets it from the store's auth
     * status.
     */
    boolean canAuth = false;
    /**
     * Decides whether back and menu exits return the store to the caller as a result.
     */
    boolean hasResult = false;


    /**
     * Red marks a store that can still be certified, blue one that already is.
     */
    private static final int RED_COLOR = Color.argb(0xFF, 0xFF, 0x52, 0x52);
    static final int BLUE_COLOR = Color.argb(0xFF, 0x21, 0x96, 0xf3);


    private void pay() {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = MyApplication.getParams_2();
        // pay and verifyPayment send the same three fields, with the store's moment id as the
        // order id, so a verification refers to the order that pay created.
        params.addBodyParameter("TradeType", tradeType+"");
        params.addBodyParameter("ChannelId", "D58C9A78-6AA8-4B29-AA4A-FBFA4CBEB153");
        params.addBodyParameter("OrderId", store.getMomentId());

        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.PAYMENT, params,
                new PayCallback(this));
    }

    /**
     * Posts the same trade type, channel and order id as pay to the verification URL, and
     * AuthVerifyCallback gets the reply.
     */
    final void verifyPayment() {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("TradeType", tradeType+"");
        params.addBodyParameter("ChannelId", "D58C9A78-6AA8-4B29-AA4A-FBFA4CBEB153");
        params.addBodyParameter("OrderId", store.getMomentId());
        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.PAYMENT_VERIFY, params,
                new AuthVerifyCallback(this));
    }

    @Override
    public void fillView() {

    }

    @Override
    public void initData() {
        // The fee is shown exactly as stored, with "0" when the setting is missing; it is never
        // parsed.
        String authMoney = SharedHelper.getString("PARAM_STORE_AUTH_MONEY", "0");
        moneyText.setText("通过支付宝支付(费用" + authMoney + "元)");

        store = (StoreModel) getIntent().getSerializableExtra("authmoment");
        shopNameText.setText(store.getMomentContent());
        imageLoader.imageLoad(
                Common.getMomentPicUrl(store.getFirstPicFile_256()),
                picView);
        // Only status 1 makes the button active; any other value is shown as already certified.
        if (store.getAuthStatus() == 1) {
            authButton.setText("立即认证");
            cardView.setCardBackgroundColor(RED_COLOR);
            canAuth = true;

        } else {
            authButton.setText("已认证");
            cardView.setCardBackgroundColor(BLUE_COLOR);
            canAuth = false;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_auth);
        setToolBar("认证");

        cardView=(CardView)findViewById(R.id.cv_auth);
        authButton = (TextView) findViewById(R.id.tv_auth);
        moneyText = (android.widget.TextView) findViewById(R.id.tv_momeny);
        picView = (ImageView) findViewById(R.id.iv_auth);
        shopNameText = (android.widget.TextView) findViewById(R.id.tv_shopn);

        ali = new Ali(this, new AuthAlipayListener(this));
        imageLoader = new ImageLoaderEx(R.mipmap.ic_list_default_lightgray);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth:
                if(canAuth){
                    // The button becomes unclickable before the request goes out, so repeated taps
                    // do not start a second payment.
                    authButton.setClickable(false);
                    pay();
                }
                break;
        }
        // The superclass handler runs for every click, after the switch.
        super.onClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_auth, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands the store back first when hasResult is set, then closes; the method returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (hasResult) {
                Intent data = new Intent();
                data.putExtra("auth_data", store);
                setResult(RESULT_OK, data);
            }
            AppManager.getAppManager().finishActivity(this.mContext);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subtitle item opens the certification rules page; every other item, home included,
        // acts like back. The method returns false in both cases.
        if (item.getItemId() == R.id.i_subtitle) {
            Bundle bundle = new Bundle();
            bundle.putString("web_browse_link_tag", "http://m.mapsocial.example/views/authRole.html");
            UIHelper.startActivity(this, WebBrowseActivity.class, bundle);
        } else {
            if (this.hasResult) {
                Intent data = new Intent();
                data.putExtra("auth_data", store);
                setResult(RESULT_OK, data);
            }
            AppManager.getAppManager().finishActivity(this.mContext);
        }
        return false;
    }


}
