/*
 * Carries the GoodsPresenter that the agreement row notifies when its check toggles.
 */
package com.ixnevel.pay.items.model;

import com.ixnevel.pay.ui.presenter.GoodsPresenter;

public class AgreementEntity {

    public GoodsPresenter checkState;//是否可以点击 立即购买
}
