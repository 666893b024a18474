/*
 * Shows the VIP introduction screen: a banner, four feature images and a button that leads to
 * payment. onCreate reads an optional URL from the launching intent, binds the views, wires the
 * pay button and toolbar, then calls adjustImageLayouts to size the images from the screen width.
 * With no URL the button opens the VIP center route; with one it opens a browser route on the URL
 * after H5UrlBuilder.buildUrl. Both routes run AppConfig's route-lost handler when the router
 * cannot resolve them.
 */
package com.ixnevel.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.pay.R;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.core.security.crypto.AppConfig;

/**
 * 会员详情引导页面
 */
@Route(path = "/pay/activity_vip_info")
public class VipInfoActivity extends BaseActivity {


    private ImageView bannerView;
    private ImageView itemView1;
    private ImageView itemView2;
    private ImageView itemView3;
    private ImageView itemView4;
    private Button enterPayButton;
    /**
     * Null or empty when the intent lacks the "vipinfoactivity.url" extra, which makes the pay
     * button open the VIP center route instead of a browser.
     */
    String url;
    private SToolBar toolBar;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("vipinfoactivity.url");
        setContentView(R.layout.ssound_activity_new_vip2_info);
        StatusBars.applyStatusBarColor(this);
        toolBar = (SToolBar) fIb(R.id.id_vip_tool_bar);
        bannerView = (ImageView) findViewById(R.id.vip_banner);
        itemView1 = (ImageView) findViewById(R.id.vip_item_1);
        itemView2 = (ImageView) findViewById(R.id.vip_item_2);
        itemView3 = (ImageView) findViewById(R.id.vip_item_3);
        itemView4 = (ImageView) findViewById(R.id.vip_item_4);
        enterPayButton = (Button) findViewById(R.id.enter_vip_pay);
        enterPayButton.setOnClickListener(view -> {
            // TextUtils.isEmpty treats null and "" alike, so both cases go to openVipCenter.
            if (TextUtils.isEmpty(url)) {
                // onLost runs when the router cannot find the target; after the default handling,
                // the shared route-lost handler from AppConfig runs if one is set.
                AppRouter.getInstance().openVipCenter(this, new RouteLostCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if (AppConfig.getInstance().getRouteLostHandler() != null) {
                            AppConfig.getInstance().getRouteLostHandler().execute();
                        }
                    }
                });
            } else {
                AppRouter.getInstance().openBrowser(this, H5UrlBuilder.buildUrl(url), new RouteLostCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if (AppConfig.getInstance().getRouteLostHandler() != null) {
                            AppConfig.getInstance().getRouteLostHandler().execute();
                        }
                    }
                });
            }
        });
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Has to run after the views are bound, because it reads and rewrites their existing
        // layout params.
        adjustImageLayouts();
    }

    /**
     * Sets each image height as a fixed ratio of the screen width so the images scale with the
     * screen. The casts require each view's parent to supply MarginLayoutParams.
     */
    private void adjustImageLayouts() {
        int sideMargin = DensityUtils.dp2px(this, 16.0F);
        int topMargin = DensityUtils.dp2px(this, 10.0F);
        MarginLayoutParams layoutParams1 = (MarginLayoutParams) this.bannerView.getLayoutParams();
        // Example: a 1080 px wide screen gives a banner height of (int)(1080 × 0.626) = 676 px.
        layoutParams1.height = (int) (ScreenUtils.getScreenWidth(this) * 0.626);
        this.bannerView.setLayoutParams(layoutParams1);
        MarginLayoutParams item1LayoutParams = (MarginLayoutParams)this.itemView1.getLayoutParams();
        // Items are inset 16 dp on each side; at density 3 that is 48 px, so on a 1080 px screen
        // the first item is (int)((1080 − 96) × 0.425) = 418 px high, and items 2 to 4, using
        // 0.366, are 360 px.
        item1LayoutParams.height = (int)((ScreenUtils.getScreenWidth(this) - sideMargin * 2) * 0.425);
        item1LayoutParams.setMargins(sideMargin, topMargin, sideMargin, 0);
        this.itemView1.setLayoutParams(item1LayoutParams);
        MarginLayoutParams item2LayoutParams = (MarginLayoutParams)itemView2.getLayoutParams();
        item2LayoutParams.height = (int)((ScreenUtils.getScreenWidth(this) - sideMargin * 2) * 0.366);
        item2LayoutParams.setMargins(sideMargin, topMargin, sideMargin, 0);
        this.itemView2.setLayoutParams(item2LayoutParams);
        MarginLayoutParams item3LayoutParams = (MarginLayoutParams)this.itemView3.getLayoutParams();
        item3LayoutParams.height = (int)((ScreenUtils.getScreenWidth(this) - sideMargin * 2) * 0.366);
        item3LayoutParams.setMargins(sideMargin, topMargin, sideMargin, 0);
        this.itemView3.setLayoutParams(item3LayoutParams);
        MarginLayoutParams item4LayoutParams = (MarginLayoutParams)itemView4.getLayoutParams();
        item4LayoutParams.height = (int)((ScreenUtils.getScreenWidth(this) - sideMargin * 2) * 0.366);
        // Only the last item also gets a bottom margin, leaving space below the list.
        item4LayoutParams.setMargins(sideMargin, topMargin, sideMargin, sideMargin);
        itemView4.setLayoutParams(item4LayoutParams);
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
