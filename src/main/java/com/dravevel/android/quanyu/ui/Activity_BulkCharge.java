/*
 * An order confirmation screen. It reads the order root, product name, prices, people and address
 * from intent extras and shows them with the currency prefix, with prices formatted by
 * Utils.keep2Float. Tapping the confirm button starts an Alipay payment through AlipayHelper, with
 * this activity as both context and success listener. When onSuccess is called, the screen returns
 * RESULT_OK to its caller and closes.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.AlipayHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.wanshanqu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bulkcharge)
public class Activity_BulkCharge extends BaseActivity implements View.OnClickListener,AlipayHelper.OnChargeSuccess {

    @ViewInject(R.id.iv_left_back)
    private ImageView iv_left_back;
    //支付宝支付
    @ViewInject(R.id.charge_alipay_select)
    private TextView charge_alipay_select;
    //确认支付
    @ViewInject(R.id.order_upload)
    private TextView order_upload;


    @ViewInject(R.id.charge_product_people)
    private TextView charge_product_people;
    @ViewInject(R.id.charge_product_address)
    private TextView charge_product_address;
    @ViewInject(R.id.charge_product_name)
    private TextView charge_product_name;
    @ViewInject(R.id.charge_product_price)
    private TextView charge_product_price;
    @ViewInject(R.id.charge_produce_time)
    private TextView charge_produce_time;
    @ViewInject(R.id.charge_product_allprice)
    private TextView charge_product_allprice;

    private String root;
    private String name;
    private String price;
    private String people;
    private String address;
    private String allPrice;
    private String countPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are required: the price, allPrice and countPrice strings go through
        // Float.valueOf, which throws on null or non-numeric text.
        Bundle bundle=getIntent().getExtras();
        root=bundle.getString("root");
        name=bundle.getString("name");
        price=bundle.getString("price");
        people=bundle.getString("people");
        address=bundle.getString("address");
        allPrice=bundle.getString("allPrice");
        countPrice=bundle.getString("countPrice");
        initView();
        // The button label shows the same total as the allprice text view.
        order_upload.setText("确认支付"+Constant.MONEY+Utils.keep2Float(Float.valueOf(allPrice)));
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initView(){
        charge_product_people.setText(people);
        charge_product_address.setText(address);
        charge_product_name.setText(name);
        charge_product_price.setText(Constant.MONEY+ Utils.keep2Float(Float.valueOf(price)));
        charge_produce_time.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(countPrice)));
        charge_product_allprice.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(allPrice)));
        // Alipay is shown as selected, and it is the only payment path this screen starts.
        charge_alipay_select.setSelected(true);
        order_upload.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_upload:
                alipayCharge();
                break;
        }
    }
    public void alipayCharge() {
        // The allPrice string is passed to goPay as it arrived, not the formatted value shown on
        // screen.
        AlipayHelper.goPay(4,name, allPrice,root, this,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so IApplication.mActivity always points to this
        // screen while it is visible.
        IApplication.mActivity = this;
    }

    @Override
    public void onSuccess() {
        // The caller receives RESULT_OK only through this payment success callback; the back
        // button finishes without setting a result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
