/*
 * Shows swipeable intro pages supplied by a subclass, with a circle indicator and a skip button
 * that opens login. Each time the activity is created, a non-cancelable agreement dialog is shown
 * over the pages. The dialog's text contains two tappable titles that open the agreement pages in
 * a web view. Agreeing stores the "FirstRun" flag that BaseWelcomeActivity.isFirstRun reads.
 * Declining closes every activity registered with ActivityManager, which is why onCreate registers
 * this activity and onDestroy removes it.
 */
package com.galnerex.caidou.ui.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.indicator.CirclePageIndicator;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.xiaot.R;

import java.util.ArrayList;

public abstract class BaseGuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private ArrayList<View> pages;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_guide);
        // Registration lets the dialog's decline button close this screen through exitAllActivity;
        // onDestroy undoes it so a destroyed instance is not kept in the list.
        ActivityManager.getInstance().addActivity(this);
        viewPager = (ViewPager) findViewById(R.id.vpager);
        indicator = (CirclePageIndicator) findViewById(R.id.id_guide_indicator);
        // Skipping opens login and finishes this screen without writing the agreement flag, so the
        // guide still appears on the next launch.
        findViewById(R.id.id_guide_jump_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openLogin();
                finish();
            }
        });

        // The subclass builds the pages once, and the adapter reuses the same views for its whole
        // life; a null or empty list gives zero pages rather than an error.
        pages = createPages();
        viewPager.setAdapter(new GuidePagerAdapter(pages));
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
        addPageListener();
        // Shown on every onCreate, so anything that recreates the activity, such as a
        // configuration change, shows the dialog again.
        new ProtocolDialog(this).show();
    }

    /**
     * Subclass hook; as written it only attaches a listener whose callbacks do nothing, and an
     * override replaces this registration entirely.
     */
    protected void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    protected abstract ArrayList<View> createPages();

    /**
     * Serves the prebuilt views directly: instantiateItem adds the view for a position to the
     * container and returns that same view as the page key, so isViewFromObject only has to
     * compare identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        ArrayList<View> pages;

        GuidePagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null || pages.size() == 0 ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent, so destroyItem must remove it before ViewPager asks
            // for this position again; otherwise addView would throw.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Agreement prompt that starts from ProgressDialog with a custom style; onCreate replaces its
     * content with its own layout and wires the description, accept and decline views.
     */
    private class ProtocolDialog extends ProgressDialog {

        private TextView okView;
        private TextView descView;
        private TextView cancelView;
        /**
         * The hosting activity, used from the listeners to start the web view and to write
         * preferences.
         */
        private Context context;

        public ProtocolDialog(Context context) {
            super(context, zty.composeaudio.R.style.progress_dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ssound_dialog_protoocol);
            Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM allows the dialog window to take input-method
                // focus.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full screen width, with the height sized to the content.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                //默认不可取消
                this.setCancelable(false);
                okView = (TextView) this.findViewById(zty.composeaudio.R.id.id_dialog_input_ok);
                cancelView = (TextView) findViewById(zty.composeaudio.R.id.id_dialog_input_cancel);
                descView = (TextView) this.findViewById(zty.composeaudio.R.id.descTv);
                String desc = "";
                // Both bracketed titles must stay in this text exactly as written, because the
                // span ranges below are found by indexOf on the same literals; a missing title
                // gives -1 and setSpan fails.
                desc = String.format("欢迎使用「%s」。我们非常重视您的用户权益与个人信息的保护。\n在您使用「%s」服务前，请认真阅读《用户协议》和《隐私协议》全部条款。我们将通过上述协议向您说明我们如何为您提供服务并保障您的用户权益。\n\n您点击“同意并继续”视为您已同意上述协议的全部内容。", "小T听说", "小T听说");
                int userStart = desc.indexOf("《用户协议》");
                int privacyStart = desc.indexOf("《隐私协议》");

                SpannableString stringBuilder = new SpannableString(desc);
                // Each span opens its agreement URL from AppConfig in WebViewActivity under the
                // matching title, and updateDrawState paints it in the accent colour without an
                // underline instead of the default link style.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url = AppConfig.getInstance().getAgreementUrl();
                        WebViewActivity.startActivity(context, url, "用户协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        int tintColor = ResourceUtils.getColor(zty.composeaudio.R.color.ssound_colorAccent);
                        ds.setColor(tintColor);
                        ds.setUnderlineText(false);    //去除超链接的下划线
                    }
                };
                // The end is the start plus the title length, brackets included; e.g. a title
                // found at index 40 with 6 characters spans 40 to 46.
                stringBuilder.setSpan(clickableSpan, userStart, userStart + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ClickableSpan privacySpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url = AppConfig.getInstance().getPrivacyUrl();
                        WebViewActivity.startActivity(context, url, "隐私协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        int tintColor = ResourceUtils.getColor(zty.composeaudio.R.color.ssound_colorAccent);
                        ds.setColor(tintColor);
                        ds.setUnderlineText(false);    //去除超链接的下划线
                    }
                };
                stringBuilder.setSpan(privacySpan, privacyStart, privacyStart + "《隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                descView.setText(stringBuilder);
                // Without LinkMovementMethod the TextView would draw the spans but would not route
                // taps to their onClick.
                descView.setMovementMethod(LinkMovementMethod.getInstance());
                // Accepting stores FirstRun as true, and BaseWelcomeActivity.isFirstRun reads that
                // flag to skip the guide on later launches.
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        SPUtils.getInstance(context).putBoolean("FirstRun", true);
                    }
                });
                // Declining closes every activity registered with ActivityManager, including this
                // guide.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        ActivityManager.getInstance().exitAllActivity();
                    }
                });
            }
        }
    }

}
