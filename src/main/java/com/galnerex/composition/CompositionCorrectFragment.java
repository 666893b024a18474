/*
 * Runs the composition-correcting entry screen, with a toolbar whose right action opens the record
 * list, a help text that opens the guide, and a photo icon. Tapping the photo icon asks for the
 * camera permission. Once it is granted, the CorrectNumberPresenter held in mCoreHandler loads the
 * correcting count. Results come back through the WorkStateView callbacks: onWorkStart opens the
 * picture screen and onWorkEnd shows a centered toast.
 */
package com.galnerex.composition;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.ResourceUtils;
import com.example.ui.util.statusbar.StatusBarLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.presenter.CorrectNumberPresenter;
import com.galnerex.composition.view.WorkStateView;

/**
 * <pre>
 *     desc   : 作文批改fragment
 * </pre>
 */
public class CompositionCorrectFragment extends XSCommonFragment
        implements WorkStateView {
    private SToolBar toolbar;
    private TextView helpText;
    private ImageView helpIcon;
    private LinearLayout helpLayout;
    private ImageView takePicIcon;

    /**
     * Delegates to createPresenter, so each call builds a new CorrectNumberPresenter. The cast in
     * requestCameraPermission needs mCoreHandler to hold that type, or it throws
     * ClassCastException.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public static CompositionCorrectFragment newInstance() {
        return new CompositionCorrectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned root is the status-bar wrapper around the base class's view, not that view
        // itself.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarLayout.wrapWithStatusBar(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_xscomposition_correct;
    }

    public CorrectNumberPresenter createPresenter() {
        return new CorrectNumberPresenter();
    }

    /**
     * Returning this compiles only because the fragment is itself an IUIOption, so the base class
     * gets the fragment as its UI option.
     */
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void initView() {
        toolbar = (SToolBar) fIb(R.id.sToolBar);
        helpText = (TextView) fIb(R.id.tvHelp);
        helpIcon = (ImageView) fIb(R.id.ivHelp);
        helpLayout = (LinearLayout) fIb(R.id.llHelp);
        takePicIcon = (ImageView) fIb(R.id.ivTakePic);

        Drawable ic_composition_help = ResourceUtils.getDrawable(R.drawable.ssound_ic_composition_help);
        ResourceUtils.tintDrawable(ic_composition_help, R.color.ssound_colorPrimary);
        helpIcon.setBackgroundDrawable(ic_composition_help);

        Drawable bgHelp = ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_10);
        // setAlpha takes 0 to 255, so 25 gives the help background about 10 percent opacity (25 /
        // 255 ≈ 0.098).
        bgHelp.setAlpha(25);
        helpLayout.setBackgroundDrawable(bgHelp);

        // INVISIBLE hides the back control but keeps the space it takes in the toolbar layout,
        // unlike GONE.
        toolbar.getLeftView().setVisibility(View.INVISIBLE);
        toolbar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View view) {
                //作文批改记录
                XSCorrectRecordActivity.start(getContext());
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //作文批改说明
                XSCorrectGuideActivity.start(getContext());
            }
        });
        // The photo icon does not open the camera directly. It first goes through the permission
        // request, and the picture screen opens only from onWorkStart.
        takePicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取批改次数
                CompositionCorrectFragment.this.requestCameraPermission();
            }
        });
    }

    /**
     *请求相机权限，成功后获取作文批改次数
     */
    final void requestCameraPermission() {
        // Only success is overridden, so nothing in this class reacts to a refused permission. The
        // count is loaded only after the camera permission is granted.
        PermissionHelp.with(this)
                .permissions(new String[]{Manifest.permission.CAMERA})
                .request(new PermissionReturn() {
                    @Override
                    public void success() {
                        ((CorrectNumberPresenter) mCoreHandler).loadCorrectNumber();
                    }
                });
    }

    @Override
    public void onWorkStart() {
        XSTakePictureActivity.start(getContext(), false, null);
    }

    @Override
    public void onWorkEnd() {
        // Formats the correcting description with an empty argument array, so no placeholders are
        // filled before the centered toast is shown.
        ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_correct_desc
                , new Object[0]));
    }

}
