/*
 * Builds the network troubleshooting list for the help screen and pushes it to the attached view.
 * The list mixes types: a formatted heading string comes first. Four help items follow, each
 * pairing two drawables with a title and a hint for a case: Wi-Fi, mobile data, weak signal, or
 * close and restart.
 */
package com.galnerex.interactive.netcheck.help;

import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.entity.NetCheckHelpItem;
import com.galnerex.interactive.netcheck.view.NetCheckView2;

import java.util.ArrayList;
import java.util.List;

public class NetCheckHelpPresenter extends XSCommonPresenter<NetCheckView2> {

    public void loadHelpItems() {
        List<Object> list = new ArrayList<>();
        list.add(ResourceUtils.formatString(R.string.ssound_txt_solve_net));
        list.add(NetCheckHelpItem.create(R.drawable.ssound_ic_net_help_0,R.drawable.ssound_ic_net_help_pos_0,"当前使用的是Wi-Fi","请先关闭Wi-Fi，尝试切换到4G网络"));
        list.add(NetCheckHelpItem.create(R.drawable.ssound_ic_net_help_1,R.drawable.ssound_ic_net_help_pos_1,"当前使用的是移动网络","请尝试关闭移动网络后再次打开"));
        list.add(NetCheckHelpItem.create(R.drawable.ssound_ic_net_help_2,R.drawable.ssound_ic_net_help_pos_2,"当前场所信号弱","请移动到信号较好的场所后再次尝试"));
        list.add(NetCheckHelpItem.create(R.drawable.ssound_ic_net_help_3,R.drawable.ssound_ic_net_help_pos_3,"关闭或重启","请关闭应用或重启手机后再试"));
        // If the view is not attached, the built list is dropped. Calling loadHelpItems again
        // after attaching rebuilds it from scratch.
        if (isAttached()) mUIOption.showHelpItems(list);
    }
}
