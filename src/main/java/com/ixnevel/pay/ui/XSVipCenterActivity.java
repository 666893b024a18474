/*
 * VIP center screen that shows the user's name, photo, account and VIP status, and offers two ways
 * to buy: a package chosen from a goods list, or redemption of a card password. Clicks and text
 * input are passed to the GoodsPresenter reached through mCoreHandler. The presenter answers
 * through the GoodsView methods at the end of the class: goods lists, single-item refreshes,
 * pay-button state, card errors, the card confirmation dialog, opening the pay page and starting
 * Xiaomi payment. onInitListener uses the adapter that onInitView creates, so onInitView has to
 * run first. Event handling refreshes the VIP display and reloads the goods after a success event.
 */
package com.ixnevel.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.pay.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.items.PackageDetailItem;
import com.ixnevel.pay.items.VipDescItem;
import com.ixnevel.pay.items.model.AgreementEntity;
import com.ixnevel.pay.ui.view.GoodsView;
import com.ixnevel.pay.ui.presenter.GoodsPresenter;
import com.ixnevel.pay.util.PayUtils2;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.HashMap;
import java.util.List;

/**
 * VIP 中心
 */
@Route(path = "/pay/activity_vip_center")
public class XSVipCenterActivity extends XSBaseActivity implements GoodsView {
    /**
     * These view references are filled in onInitView, and every method below that touches them
     * relies on that having happened first.
     */
    private SToolBar toolBar;
    private TextView tvName;
    private ImageView ivVipGray;
    private TextView tvVipDesc;
    private SimpleDraweeView sdvPhoto;
    private RelativeLayout rlPackage;
    private TextView tvPackage;
    private TextView linePackage;
    private RelativeLayout rlCard;
    private TextView tvCard;
    private TextView lineCard;
    private LinearLayout llPackageContainer;
    private RecyclerView rvDesc;
    private TextView tvGoPay;
    private LinearLayout llCardContainer;
    private TextView tvAccount;
    private TextView tvCardName;
    private TextView tvErrorTip;
    EditText etCardPwd;
    private TextView tvOpen;


    /**
     * One adapter serves rvDesc for both goods entries and agreement entries. Each row is drawn by
     * the delegate registered for its runtime class in onInitView.
     */
    private EmptyStateAdapter adapter;

    /**
     * Returns a new GoodsPresenter on every call, not a cached instance.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Hands the activity itself out as the UI option, which works because it implements GoodsView.
     */
    @Override
    public IUIOption getUIOperational() {
        return asUIOperational();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and fullscreen are requested before super.onCreate. Android rejects
        // requestWindowFeature once content has been set, so moving these lines after the base
        // call could throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsvip_center;
    }

    public GoodsPresenter createPresenter() {
        return new GoodsPresenter();
    }

    public GoodsView asUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // Each cast must match the widget type in the layout, or startup fails with a
        // ClassCastException.
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvName = (TextView) findViewById(R.id.tvName);
        ivVipGray = (ImageView) findViewById(R.id.ivVipGray);
        tvVipDesc = (TextView) findViewById(R.id.tvVipDesc);
        sdvPhoto = (SimpleDraweeView) findViewById(R.id.sdvPhoto);
        rlPackage = (RelativeLayout) findViewById(R.id.rlPackage);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        linePackage = (TextView) findViewById(R.id.linePackage);
        rlCard = (RelativeLayout) findViewById(R.id.rlCard);
        tvCard = (TextView) findViewById(R.id.tvCard);
        lineCard = (TextView) findViewById(R.id.lineCard);
        llPackageContainer = (LinearLayout) findViewById(R.id.llPackageContainer);
        rvDesc = (RecyclerView) findViewById(R.id.rvDesc);
        tvGoPay = (TextView) findViewById(R.id.tvGoPay);
        llCardContainer = (LinearLayout) findViewById(R.id.llCardContainer);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        tvErrorTip = (TextView) findViewById(R.id.tvErrorTip);
        etCardPwd = (EditText) findViewById(R.id.etCardPwd);
        tvOpen = (TextView) findViewById(R.id.tvOpen);

        adapter = new EmptyStateAdapter();
        // Rows are matched to delegates by class. XSGoodsDetailEntity rows render through
        // PackageDetailItem, and AgreementEntity rows through VipDescItem, which also receives
        // this activity.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(XSGoodsDetailEntity.class, new PackageDetailItem());
        map.put(AgreementEntity.class, new VipDescItem(this));
        adapter.addItemDelegate(map);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvDesc.setLayoutManager(layoutManager);
        rvDesc.setAdapter(adapter);

        //默认整包购买方式
        switchPayTab(true);
        // The error tip is hidden with INVISIBLE, not GONE, so its space stays reserved and the
        // layout does not shift when an error appears.
        showErrorTip(false);

        // 用户基本信息
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        String username = userInfoManager.getUserName();
        // A null or empty name is shown as an empty string, both in the header and on the card
        // redemption label.
        tvName.setText(TextUtils.isEmpty(username) ? "" : username);
        tvCardName.setText(TextUtils.isEmpty(username) ? "" : username);
        // 头像
        String headPhoto = userInfoManager.getHeadPhoto();
        // With no photo URL, the default head drawable is set as the background. Otherwise the URL
        // is loaded, and the smaller default drawable serves as the placeholder.
        if (TextUtils.isEmpty(headPhoto)) {
            sdvPhoto.setBackground(ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        } else {
            Drawable placeImg = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head_small);
            ImageLoader.getInstance().showImage(sdvPhoto, headPhoto, placeImg);
        }
        // Vip 信息
        refreshVipInfo();
        // 账号信息
        String account = userInfoManager.getAccount();
        tvAccount.setText(account);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View view) {
                // 订单列表
                XSOrderListActivity.start(XSVipCenterActivity.this);
            }
        });

        // Only goods rows react to clicks. The adapter position goes to selectGoods, so it indexes
        // the mixed list that showGoods filled, which may include agreement rows.
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                if (item instanceof XSGoodsDetailEntity) {
                    XSGoodsDetailEntity entity = (XSGoodsDetailEntity) item;
                    ((GoodsPresenter) mCoreHandler).selectGoods(position);
                }
            }

            @Override
            public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {

            }
        });

        // Tapping a tab only re-runs switchPayTab. The configuration can still override the
        // requested mode there.
        rlPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPayTab(true);
            }
        });

        rlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPayTab(false);
            }
        });

        etCardPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit hides a shown error tip, and the redeem button is enabled only while the
            // field is non-empty. Clearing the field, including through clearCardPwd, disables it
            // again.
            @Override
            public void afterTextChanged(Editable s) {
                showErrorTip(false);
                String text = s.toString();
                tvOpen.setEnabled(!TextUtils.isEmpty(text));
            }
        });

        // 兑换按钮
        tvOpen.setOnClickListener(new View.OnClickListener() {
            // The field text is sent as typed, without trimming, to queryCardInfo.
            @Override
            public void onClick(View v) {
                ((GoodsPresenter) mCoreHandler).queryCardInfo(etCardPwd.getText().toString());
            }
        });

        // 去支付按钮
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            // Whether this button can be tapped is controlled by setPayEnabled.
            @Override
            public void onClick(View v) {
                ((GoodsPresenter) mCoreHandler).makeOrder();
            }
        });
    }

    /**
     * loadGoods is also called again after a success event.
     */
    @Override
    public void getData() {
        ((GoodsPresenter) mCoreHandler).loadGoods();
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first. Event types other than the one below get no
        // extra handling here.
        super.onEventHandler(event);
        switch (event.eventType) {
            // For this event type, the VIP text is refreshed, the card field is cleared and a
            // success dialog is shown. The dialog cannot be cancelled, so only its confirm button
            // closes it.
            case 50000100:
                refreshVipInfo();

                // 清除卡密
                clearCardPwd();
                // 提示并且刷新数据
                DialogFactory.createSuccessDialog(XSVipCenterActivity.this)
                        .setCancelable(false)
                        .setPositiveText(R.string.ssound_txt_add_to_class_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order is dismiss, then clearGoods, then loadGoods, which
                                // repeats the initial load from getData.
                                dialog.dismiss();
                                ((GoodsPresenter) mCoreHandler).clearGoods();
                                // 刷新加载
                                ((GoodsPresenter) mCoreHandler).loadGoods();
                            }
                        })
                        .setTitle("付款成功！")
                        .create()
                        .show();
                break;
        }
    }

    /**
     * 刷新 VIP 信息
     */
    private void refreshVipInfo() {
        // vip 信息
        UserInfoManager userInfo = UserInfoManager.getInstance();

        // Both branches pass getVipDate into their format string. Only the string resource differs
        // between VIP and non-VIP users.
        if (userInfo.isVip()) {
            String dateText = userInfo.getVipDate();
            tvVipDesc.setText(ResourceUtils.formatString(R.string.ssound_txt_vip_limit, dateText));
        } else {
            tvVipDesc.setText(ResourceUtils.formatString(R.string.ssound_txt_no_vip, userInfo.getVipDate()));
        }

        // ivVipGray is enabled only when the user is a VIP.
        ivVipGray.setEnabled(userInfo.isVip());
    }

    /**
     * 清除卡密
     */
    private void clearCardPwd() {
        // Setting empty text fires the TextWatcher, which hides the error tip and disables tvOpen.
        etCardPwd.setText("");
    }

    /**
     * 支付方式选择 Tab
     *
     * @param isPackage 是否是整包购买
     */
    private void switchPayTab(boolean isPackage) {
        // 配置中的情况
        boolean isHasMemberPay = AppConfig.getInstance().isHasMemberPay();
        // Each tab is visible only if the app configuration allows its pay mode, whatever mode was
        // requested.
        boolean isHasCardPay = AppConfig.getInstance().isHasCardPay();

        // 初始设置这两个按钮是否显示
        rlPackage.setVisibility(isHasMemberPay ? View.VISIBLE : View.GONE);
        rlCard.setVisibility(isHasCardPay ? View.VISIBLE : View.GONE);

        // From here on, isPackage means "show the package pane". Requesting the package shows it
        // only if member pay is on. Requesting the card falls back to the package pane when card
        // pay is off. For example, card requested with card pay off gives isPackage true, which
        // shows the package container even if the package tab is hidden.
        if (isPackage) {
            isPackage = isHasMemberPay;
        } else {
            isPackage = !isHasCardPay;
        }

        llPackageContainer.setVisibility(isPackage ? View.VISIBLE : View.GONE);
        // The card pane shows only when the package pane is not chosen and card pay is on. For
        // example, package requested with member pay off and card pay on gives isPackage false,
        // and the card container is visible. With both modes off, neither container shows.
        llCardContainer.setVisibility(isPackage || !isHasCardPay ? View.GONE : View.VISIBLE);

        // The selected tab gets the white background, the ssound_color_333333 text color and its
        // underline. The other tab gets ssound_color_f9f9f9, ssound_color_666666 and no underline.
        rlPackage.setBackgroundColor(isPackage ? ResourceUtils.getColor(R.color.ssound_white) : ResourceUtils.getColor(R.color.ssound_color_f9f9f9));
        tvPackage.setTextColor(isPackage ? ResourceUtils.getColor(R.color.ssound_color_333333) : ResourceUtils.getColor(R.color.ssound_color_666666));
        linePackage.setVisibility(isPackage ? View.VISIBLE : View.GONE);
        rlCard.setBackgroundColor(isPackage ? ResourceUtils.getColor(R.color.ssound_color_f9f9f9) : ResourceUtils.getColor(R.color.ssound_white));
        tvCard.setTextColor(isPackage ? ResourceUtils.getColor(R.color.ssound_color_666666) : ResourceUtils.getColor(R.color.ssound_color_333333));
        lineCard.setVisibility(isPackage ? View.GONE : View.VISIBLE);
    }

    /**
     * 兑换卡的错误提示
     *
     * @param isShow 是否显示
     */
    private void showErrorTip(boolean isShow) {
        // Hidden means INVISIBLE, which keeps the tip's space in the layout.
        tvErrorTip.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading(String msg) {
        // Showing and closing go through DialogUtilsV1's static loading dialog.
        DialogUtilsV1.showLoadingDialog(this, msg);
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showGoods(List list) {
        // Replaces the whole adapter content with the given list. Its element classes need
        // delegates in the map built in onInitView.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void refreshGoodsItem(int position) {
        // Notifies exactly one row, the one at position, without rebinding the others.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setPayEnabled(boolean usable) {
        tvGoPay.setEnabled(usable);
    }

    @Override
    public void showToast(String toastText) {
        ToastUtils.showCenterToast(toastText);
    }

    @Override
    public void showCardError(String text) {
        // The text is set before the tip becomes visible, so the old message is never shown with
        // the new state.
        tvErrorTip.setText(text);
        showErrorTip(true);
    }

    @Override
    public void showCardConfirmDialog(final String cardPassword, String cardName) {
        // The message lists account, name and card type, with blank lines between them. Account
        // and name are read again from UserInfoManager at the time of the call.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("当前开通账号：").append(UserInfoManager.getInstance().getAccount()).append("\n").append("\n");
        stringBuilder.append("开通账号姓名：").append(UserInfoManager.getInstance().getUserName()).append("\n").append("\n");
        stringBuilder.append("开通卡密类型：").append(cardName);
        DialogFactory.createFailedDialog(this)
                .setTitle("开通信息确认")
                .setMessage(stringBuilder.toString())
                .setMessageGravity(3)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming dismisses the dialog and then redeems the same password the
                        // dialog was built for. Cancelling only dismisses it.
                        dialog.dismiss();
                        ((GoodsPresenter) mCoreHandler).redeemCard(cardPassword);
                    }
                }).setPositiveText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_ok)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_cancel).create().show();
    }

    @Override
    public void openPayPage(String orderId, String productName, String total) {
        // XSPayActivity.start takes total before productName, which is the reverse of this
        // method's parameter order.
        XSPayActivity.start(this, orderId, total, productName);
    }

    @Override
    public void refreshUserVip() {
        // Delegates to PayUtils2, with no view changes made here.
        PayUtils2.refreshUserVip();
    }

    @Override
    public void payByXiaomi(String orderId, String productCode, String productName) {
        PayUtils2.payByXiaomi(this, orderId, productCode, productName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed to PayUtils2.onPayResult
        // after the base class has handled it.
        PayUtils2.onPayResult(requestCode, resultCode, data);
    }

}
