/*
 * Displays a horizontal progress bar beside a label with the current and total counts. The
 * constructor inflates the row layout into this view and looks up both children; updateProgress
 * then sets the bar and rebuilds the label, colouring the part before the first slash with the
 * primary colour.
 */
package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;

/** task进度View */
public class XSInteractiveJobProcessView extends LinearLayout {
  private ProgressBar progressBar;
  private TextView progressText;

  public XSInteractiveJobProcessView(Context context) {
    this(context, null);
  }

  public XSInteractiveJobProcessView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public XSInteractiveJobProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    LayoutInflater.from(context).inflate(R.layout.ssound_item_layout_interactive_process, this);
    progressBar = (ProgressBar) findViewById(R.id.id_interactive_process_pb);
    progressText = (TextView) findViewById(R.id.id_interactive_process_tv);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Repeats the lookups from the constructor; both resolve to children of the layout inflated
    // there.
    progressBar = (ProgressBar) findViewById(R.id.id_interactive_process_pb);
    progressText = (TextView) findViewById(R.id.id_interactive_process_tv);
  }

  public void updateProgress(int total, int current) {

    // Max is set before progress because ProgressBar clamps progress to the current max; with an
    // old max of 5, setting 8 first would store 5.
    progressBar.setMax(total);
    progressBar.setProgress(current);

    String text = getResources().getString(R.string.ssound_txt_task_job_scroll_process, current, total);
    SpannableStringBuilder style = new SpannableStringBuilder(text);
    int parentEnd = text.indexOf("/");
    // With no slash the span covers zero characters and nothing is coloured; if the formatted text
    // were "3/10", indexOf gives 1 and only "3" is coloured.
    if (parentEnd < 0) parentEnd = 0;
    int color = ContextCompat.getColor(getContext(),R.color.ssound_colorPrimary);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
    style.setSpan(foregroundColorSpan, 0, parentEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

    progressText.setText(style);
  }
}
