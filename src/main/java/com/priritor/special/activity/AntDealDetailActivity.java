/*
 * Shows the details of one payment order: store name, amount, order number and time. These arrive
 * as Intent extras set by invoke and read back in onCreate. The pay method is kept in a field
 * because openUpgradeWeb needs it after creation. Both the toolbar back action and the right-hand
 * button lead to openUpgradeWeb. The system back key does nothing, so the screen can only close
 * through that method.
 */
package com.priritor.special.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.UserManager;

import com.veldania.priritor.net.UrlConfig;

public class AntDealDetailActivity extends BaseActivity {

    private TextView priceView;
    private TextView businessNameView;
    private TextView orderNumberView;
    private TextView orderTimeView;
    private TextView rightOperationView;

    private String payMethod;

    /**
     * The extra keys set here must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity Context start this screen, which Android otherwise rejects.
     */
    public static void invoke(Context context, String outTradeNo, String money, String createTime, String storeName,
                              String payMethod) {
        Intent intent = new Intent(context, AntDealDetailActivity.class);
        intent.putExtra("out_trade_no", outTradeNo);
        intent.putExtra("money", money);
        intent.putExtra("create_time", createTime);
        intent.putExtra("store_name", storeName);
        intent.putExtra("pay_method", payMethod);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ant_deal_detail);

        businessNameView = (TextView) findViewById(R.id.tv_business_name);
        priceView = (TextView) findViewById(R.id.tv_order_price);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        rightOperationView = (TextView) findViewById(R.id.tv_right_operation);

        rightOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpgradeWeb();
            }
        });


        String outTradeNo = getIntent().getStringExtra("out_trade_no");
        String money = getIntent().getStringExtra("money");
        String createTime = getIntent().getStringExtra("create_time");
        String storeName = getIntent().getStringExtra("store_name");
        payMethod = getIntent().getStringExtra("pay_method");

        // When storeName is empty or null, the view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(storeName)) {
            businessNameView.setVisibility(View.VISIBLE);
            businessNameView.setText(storeName);
        }
        priceView.setText("￥ " + money);
        orderNumberView.setText(outTradeNo);
        orderTimeView.setText(createTime);

    }

    @Override
    public void onBackPressClick(View v) {
        // Back from the title bar takes the same path as the right-hand button.
        openUpgradeWeb();
    }

    /**
     * With the back key ignored, openUpgradeWeb is the only exit from this screen.
     */
    @Override
    public void onBackPressed() {
        //不处理返回按钮
    }

    final void openUpgradeWeb() {
        // Calling equals on the literal means a null payMethod just skips the web page and cannot
        // throw. For example, pay_method "4" opens the page, while "1" or a missing extra goes
        // straight to finish.
        if ("4".equals(payMethod)) {
            String url = UrlConfig.getHost() + "upgrade/index?username=" + UserManager.getInstance().getUserName();
            Intent intent = new Intent(this, WebSrcViewActivity.class);
            intent.putExtra("source_url", url);// url链接
            intent.putExtra("page_type", "interactWeb");
            intent.putExtra("no_back", "1");
            startActivity(intent);
        }
        // This runs whether or not the web page was started, so the detail screen always closes.
        // When the page is opened, it is started first and stays on top.
        finish();
    }
}
