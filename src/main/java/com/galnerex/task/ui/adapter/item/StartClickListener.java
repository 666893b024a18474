/*
 * Click handler for a pending task's start button, created by TaskItemRenderer through create with
 * the VIP and permission flags taken at bind time. A user who is neither VIP nor allowed goes to
 * TaskItemRenderer.startTask for payment. Otherwise the task's category string chooses the screen:
 * "90" and "91" open the answer home, with a toast if that route cannot be found. Writing and
 * dubbing categories open their own screens, and every other category opens the interactive task
 * result.
 */
package com.galnerex.task.ui.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;

final class StartClickListener implements View.OnClickListener {
    private final TaskItemRenderer owner;
    private final boolean vip;
    private final boolean allowed;
    private final XSUnFinishAppWorkListEntity.StartedBean bean;
    private final Context context;

    /**
     * The constructor is private, so instances come only from create.
     */
    private StartClickListener(TaskItemRenderer owner, boolean vip, boolean allowed, XSUnFinishAppWorkListEntity.StartedBean bean, Context context) {
        this.owner = owner;
        this.vip = vip;
        this.allowed = allowed;
        this.bean = bean;
        this.context = context;
    }


    public static View.OnClickListener create(TaskItemRenderer owner, boolean vip, boolean allowed, XSUnFinishAppWorkListEntity.StartedBean bean, Context context) {
        return new StartClickListener(owner, vip, allowed, bean, context);
    }

    @Override
    public void onClick(View v) {
        // Both flags are the values from bind time, so a change in VIP status is not seen here
        // until the row is bound again.
        if (!vip && !allowed) {
            // 进入支付界面
            owner.startTask(context);
        } else {
            String pagerId = bean.getPager_id();
            String category = bean.getCategory();
            if (TextUtils.equals("91", category) || TextUtils.equals("90", category)) {
                AppRouter.getInstance().openAnswerHome(context, bean.getCreated(), pagerId, bean.getTask_id(), bean.getAstring(), true, new RouteLostCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        // The default lost-route handling runs first, then the user is told the
                        // module is missing.
                        super.onLost(postcard);
                        ToastUtils.showShort("未安装模考模块");
                    }
                });
            } else if (QuestionType.isWriting(XSNumberFormatUtils.stringFormatInt(category))) {
                AppRouter.getInstance().openCompositionWorkDetail(bean.getId(), bean.getAstring(), category);
            } else if (QuestionType.isDubbing(XSNumberFormatUtils.stringFormatInt(category))) {
                AppRouter.getInstance().openDubbingDesc(bean.getId(), category);
            } else {
                AppRouter.getInstance().openInteractiveTaskResult(bean.getId());
            }
        }
    }

}
