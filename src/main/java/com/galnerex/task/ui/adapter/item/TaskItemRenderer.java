/*
 * Binds one pending task into a card row and decides how its start button looks and acts. bindItem
 * fills the progress, deadline, title and rush and returned badges. It then combines the user's
 * VIP status with the item's allow flag: a lock icon and an upgrade label appear only when both
 * are false, and the same two flags go into a StartClickListener. That listener calls startTask,
 * which opens the VIP centre when payment is enabled, falls back to the configured pay page if
 * that route is missing, and otherwise shows a VIP dialog.
 */
package com.galnerex.task.ui.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.task.R;

import java.util.List;

public class TaskItemRenderer implements ItemDelegate {
    private final int[] screenParams = XSScreenUtils.getScreenParams();
    private final int itemWidth = (int) (screenParams[0] * 0.85);

    @Override
    public void handlerWayForItem(Object object, BaseViewHolder holder, int position) {
        XSUnFinishAppWorkListEntity.StartedBean item = (XSUnFinishAppWorkListEntity.StartedBean) object;
        this.bindItem(item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_layout;
    }

    public void bindItem(XSUnFinishAppWorkListEntity.StartedBean item, BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.id_item_task_tv_process);
        // position is zero-based, so the third row of ten is shown as 3 of 10 through the string
        // resource.
        textView.setText(ResourceUtils.formatString(R.string.ssound_txt_task_job_scroll_process, position + 1, item.total));
        Context context = holder.getItemView().getContext();
        holder.setText2(R.id.id_task_tv_title_sub, ResourceUtils.formatString(R.string.ssound_txt_task_job_end_time, item.getEnd_date()));
        holder.setText2(R.id.id_task_tv_title, item.getAstring());
        holder.setVisibility2(R.id.id_task_iv_rush_job, item.getIsCui() == 1);
        holder.setVisibility2(R.id.id_task_iv_back_job, item.getIs_return() == 1);
        TextView startView = (TextView) holder.findView(R.id.id_task_tv_start_job);
        // VIP status is read on every bind, so rebinding reflects a status change.
        boolean vip = UserInfoManager.getInstance().isVip();
        // 0 stands for "no icon"; non-VIP users get the lock drawable id.
        Integer res = vip ? 0 : R.drawable.ssound_ic_lock_not_vip;
        boolean allowTask = item.getAllow() == 1;
        // 如果是vip不显示锁
        if ((res == 0 || allowTask)) {
            ResourceUtils.setCompoundDrawables(startView, new Drawable[]{null});
        } else {
            ResourceUtils.setCompoundDrawablesRes(startView, new int[]{res});
        }
        startView.setText(buttonText(item, allowTask));
        // The listener goes on the surrounding frame rather than the label, so the whole button
        // area is clickable.
        holder.findView(R.id.id_task_fl_start_job).setOnClickListener(StartClickListener.create(this, vip, allowTask, item, context));
        ImageView iv = (ImageView) holder.findView(R.id.ivBg);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_task_home_work_bg);
        ResourceUtils.tintDrawable(drawable, R.color.ssound_colorAccent);
        iv.setBackgroundDrawable(drawable);
    }

    final void startTask(Context context) {
        if (AppConfig.getInstance().isToPay()) {
            AppRouter.getInstance().openVipCenter(context, new RouteLostCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppConfig.getInstance().getOrderInfo() != null) {
                        AppConfig.getInstance().getOrderInfo().openPayPage();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            // context is cast to Activity, so a non-Activity context throws ClassCastException
            // here.
            XSDialogUtils.showVipDialog((Activity) context);
        }

    }

    /**
     * The label is chosen in priority order: upgrade prompt, then past due, then returned for
     * redo, then the normal start text.
     */
    private String buttonText(XSUnFinishAppWorkListEntity.StartedBean item, boolean allowTask) {
        // VIP status is read again here instead of being passed in from bindItem.
        boolean vip = UserInfoManager.getInstance().isVip();
        String startWork = "";
        if (!vip && !allowTask) {
            startWork = "升级VIP做作业";
        } else if (item.getPast_due() == 1) {
            startWork = ResourceUtils.formatString(R.string.ssound_txt_task_fix_up_job);
        } else if (item.getIs_return() == 1) {
            startWork = ResourceUtils.formatString(R.string.ssound_txt_task_redo_job_train);
        } else {
            startWork = ResourceUtils.formatString(R.string.ssound_txt_task_start_job);
        }
        return startWork;
    }
}
