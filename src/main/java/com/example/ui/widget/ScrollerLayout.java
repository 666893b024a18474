/*
 * A ViewGroup that stacks its children vertically, centres each one horizontally, and centres the
 * whole block vertically when it is shorter than the content area; otherwise finger drags scroll
 * it. onMeasure measures the children and caches the padding and content size. onLayout measures
 * the children again, places them, and records minScrollY and maxScrollY, which onTouchEvent uses
 * to clamp scrolling. Children must carry MarginLayoutParams; children declared in XML get them
 * from generateLayoutParams. Every dispatched event asks the parent not to intercept.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 自定义ScrollLayout
 */
public class ScrollerLayout extends ViewGroup {
    /**
     * Scroll bounds in this view's coordinates, recomputed on each layout that has children.
     */
    private int minScrollY, maxScrollY;
    private float lastTouchY;
    private int touchSlop;
    /**
     * Cached by onMeasure and read by onLayout and onTouchEvent, which relies on measurement
     * running before layout.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int contentHeight, contentWidth;
    private Context context;

    public ScrollerLayout(Context context) {
        this(context, null);

    }

    public ScrollerLayout(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        ViewConfiguration config = ViewConfiguration.get(this.context);
        touchSlop = config.getScaledPagingTouchSlop();
    }

    /**
     * 实现内容的测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inherited measurement takes the size from the specs, so under wrap_content this view
        // fills the space it is offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量每个子视图
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        //计算ScrollLayout的内边距
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        //计算ScrollLayout的布局的宽高
        contentWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        //高度为View的实际高度
        contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;

    }


    /**
     * 返回一个新创建的MarginLayoutParams参数实例
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(context, attrs);
    }

    /**
     * 分发事件到子View前，请求父布局不拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //申请父布局不拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 实现子视图的布局.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //滚回0，0点
        scrollTo(0, 0);
        //子视图布局摆放当前高度
        int currentTop = paddingTop;
        int childCount = getChildCount();
        //innerHeight是当前子视图布局的整体高度
        int innerHeight = 0, innerWidth = 0;
        //测量所有的子视图并计算整体高度
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Each child is measured again with its width at most contentWidth and its height at
            // most the screen height in pixels.
            childView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(d.heightPixels, MeasureSpec.AT_MOST));

            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int topMargin = params.topMargin;
            int bottomMargin = params.bottomMargin;

            //计算布局高度
            innerHeight += childView.getMeasuredHeight() + topMargin + bottomMargin;
        }

        int destHeight = contentHeight; //目的高度
        // Example: with contentHeight 800, innerHeight 500 and paddingTop 20, the first child
        // starts at 150+20 = 170. Taller content starts at paddingTop and runs past the bottom.
        if (contentHeight > innerHeight) //如果实际高度小于控件高度 则居中显示
            currentTop = (destHeight - innerHeight)/2 + paddingTop;


        //循环布局所有的子视图
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int leftMargin = params.leftMargin;
            int topMargin = params.topMargin;
            int rightMargin = params.rightMargin;
            int bottomMargin = params.bottomMargin;

            //空间边边宽高
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            int destWidth = leftMargin + rightMargin + childView.getMeasuredWidth(); //目的宽度
            innerWidth = 0;
            // Example: with contentWidth 600 and a 200 px child with 10 px margins, destWidth is
            // 220 and innerWidth is 190, so the left edge is paddingLeft+10+190.
            if (contentWidth > destWidth) //如果内容宽度大于控件宽度
                innerWidth = (contentWidth-destWidth)/2;

            //进行布局，这些值都是针对于viewgroup来说的。
            childView.layout(paddingLeft + leftMargin + innerWidth,
                    topMargin + currentTop, paddingLeft + leftMargin + innerWidth + childWidth,
                    topMargin+ currentTop + childHeight);

            //计算布局高度
            currentTop += childHeight + topMargin + bottomMargin;
        }

        // With no children, the earlier bounds are kept.
        if (childCount == 0) return;

        //设置边界
        View firstChild = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) firstChild.getLayoutParams();
        //视图上边界(考虑上边界）
        minScrollY = firstChild.getTop() - lp.topMargin - paddingTop;
        //视图下边界(不考虑下边界）
        View lastView = getChildAt(childCount - 1);
        // The content's bottom edge measured from the padding top, without the last child's bottom
        // margin.
        maxScrollY = lastView.getBottom() - paddingTop;

    }

    /**
     * 实现ScrollLayout的滚动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int currentContentHeight = getHeight() - paddingTop - paddingBottom;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the content fits (for example maxScrollY 500 with 800 visible), DOWN
                // returns false, so the rest of that gesture is not delivered here.
                if (maxScrollY < currentContentHeight) {
                    //不进行处理，不消费事件
                    return false;
                } else {
                    lastTouchY = event.getY();
                    return true;
                }
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:

                float currentY = event.getY();
                //当前移动的值，正值：向上移动
                int moveScrollY = (int) (lastTouchY - currentY);
                //如果向上移动 滚动到窗口的最底部时，不允许往上滚动了
                if (moveScrollY > 0) {
                    // Example: with 500 visible, maxScrollY 900, scrollY 350 and a move of 80, the
                    // total is 930, which exceeds 900, so the view is scrolled to 400 and stops
                    // there.
                    int currentY2 = getScrollY() + currentContentHeight + moveScrollY; //当前滚动的距离+当前要移动的距离
                    if (currentY2 > maxScrollY) {
                        scrollTo(0, maxScrollY - currentContentHeight); //滚到最底部
                        // lastTouchY is updated when clamped, so the next move is measured
                        // from the current point.
                        lastTouchY = currentY;
                        return true;
                    }
                } else if (moveScrollY < 0) { //向下移动
                    int currentScrollY = getScrollY() + moveScrollY; //当前滚动的距离
                    // An upward drag past the top bound snaps to minScrollY.
                    if (currentScrollY < minScrollY) { //滚到最顶部
                        scrollTo(0, minScrollY);
                        lastTouchY = currentY;
                        return true;
                    }
                }
                scrollBy(0, moveScrollY);
                lastTouchY = currentY;
                return true;
        }
        // Other actions, such as CANCEL, are also consumed.
        return true;
    }

}
