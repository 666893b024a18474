/*
 * A stack of word-segment cards that the user swipes sideways and that also slides up and down as
 * a panel. Cards are child views in reverse item order: the current card sits at the origin and
 * the others are parked one width to the left. Touch events move a state field through its values.
 * A vertical drag from near the top shows or hides the panel with a translationY animation. While
 * the panel is shown, a horizontal drag moves one card, and a Scroller stepped from computeScroll
 * finishes the slide and changes currentPosition. Listeners hear of selected items, finished panel
 * animations and choices relayed from the card helper.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.example.ui.util.DpUtil;
import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.entity.WordSegment;

import java.util.List;

public class MyViewPagerCard extends ViewGroup implements CardChoiceListener {

    private static final String TAG = "MyViewPager";
    /**
     * Pixels of card travel per step of scaleDistance: the screen width divided by the starting
     * scaleDistance. Example: a 1080 px screen with scaleDistance 10 gives 108.
     */
    private final int unitWidth;//屏幕宽度步进单位
    /**
     * The scaleDistance set by resetTouchState during construction; updateScaleAlpha counts down
     * from it as a card leaves.
     */
    private final int baseScaleDistance;
    private List<WordSegment> items;

    /**
     * Index into items of the card on show; its child index is itemCount - currentPosition - 1.
     */
    private int currentPosition;//当前显示的Item
    private ViewPagerCardHelper controller;

    private Scroller scroller;
    private Context context;

    private CardListener listener;

    private int itemCount;

    /**
     * IDLE waits for a gesture; NEXT and PREV are horizontal card slides; SHOWING and HIDDEN_STATE
     * are vertical panel moves, which are settled on finger up.
     */
    private static final int IDLE_STATE = 0, NEXT_STATE = 1, PREV_STATE = 2, SHOWING_STATE = 3, HIDDEN_STATE = 4;
    private int state = IDLE_STATE;

    /**
     * Overwritten on every move, so each drag delta is measured from the previous event, not from
     * the first touch.
     */
    private int downX, downY;//上一次触摸事件的点；

    /**
     * Item whose card moves in the current slide: currentPosition for next, currentPosition - 1
     * for previous, -1 when there is none.
     */
    private int operatePosition;

    /**
     * In dp; the top strip where a vertical drag may begin, and the part subtracted from the hide
     * translation.
     */
    private final int touchThreshold = 64;//dp
    /**
     * Pixel form of the height given to setHeight; sets how far the panel drops when hidden.
     */
    private int translationOffset;

    private int scaleDistance;

    /**
     * True while the panel is shown; horizontal swipes are accepted only then.
     */
    private boolean sliding = false;
    private final int scaleStep = 5;
    /**
     * Left edge of the moving card when the slide began, or -1 after a reset; computeScroll
     * compares the final left against it.
     */
    int startLeft;//滑动开始时卡片的left
    private int lastLeft;//卡片
    private int lastTop;
    private int lastRight;
    private int lastBottom;

    public MyViewPagerCard(Context context) {
        this(context, null);
    }

    public MyViewPagerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        controller = ViewPagerCardHelper.create(context, this);
        // Has to run before the next two statements: it sets scaleDistance, which would otherwise
        // be 0 and make the width division throw.
        resetTouchState();
        baseScaleDistance = scaleDistance;
        unitWidth = context.getResources().getDisplayMetrics().widthPixels / scaleDistance;

    }

    public void setViewPagerCardListener(CardListener listener) {
        this.listener = listener;
    }


    public boolean isSliding() {
        return sliding;
    }

    public void setHeight(int height) {
        this.translationOffset = DpUtil.dip2px(context, height);
    }

    public int getTranslationOffset() {
        return translationOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // Every child is measured with the parent's specs, so all cards get the same size
        // constraints.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e(TAG, "onLayout: ");
        int count = getChildCount();
        // Item 0 is the last child, so it draws above later items. Example: with 5 items and
        // currentPosition 1, child 3 is placed at the origin.
        int position = itemCount - currentPosition - 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                // The other cards are parked one width off the left edge; resetting alpha to 1
                // undoes fading left behind by updateScaleAlpha.
                child.layout(-child.getMeasuredWidth(), 0, 0, child.getMeasuredHeight());
            }
            child.setAlpha(1);
        }
        lastLeft = l;
        lastRight = r;
        lastTop = t;
        lastBottom = b;
    }

    final View getCurrentView() {
        // Returns the card being moved (operatePosition), which is not always the one on show;
        // with operatePosition -1 the index equals itemCount, and getChildAt returns null.
        return getChildAt(itemCount - operatePosition - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // A horizontal drag counts only while the panel is shown and no vertical move is
                // under way; the state follows the latest direction, left meaning NEXT and right
                // meaning PREV.
                if (isSliding() && Math.abs(moveX - downX) > Math.abs(moveY - downY)
                        && (isStateIdle() || isStateNext() || isStatePrev())
                        ) {
                    if (downX - moveX > 0) {
                        if (isStateIdle()) {
                            // On the first leftward step only, the next card is placed at the
                            // origin beneath the current one, so the current card uncovers it as
                            // it moves off.
                            layoutPendingCard(true);
                        }
                        setStateNext();
                    } else {
                        setStatePrev();
                    }
                } else if (Math.abs(moveX - downX) <= Math.abs(moveY - downY)
                        && isStateIdle()
                        && isTouchNearTop()) {
                    // Vertical drags starting in the top strip: up shows a hidden panel, down
                    // hides a shown one; the animation runs on finger up.
                    if (downY - moveY > 0) {//向上滑动
                        if (!isSliding()) {
                            setStateShowing();
                        }
                    } else {
                        if (isSliding()) {
                            setStateHiding();
                        }
                    }
                }

                // Chooses the moving card once per gesture; at either end of the list it stays -1
                // and no card moves.
                if (isSliding() && !hasOperatePosition()) {
                    computeOperatePosition();
                    if (hasOperatePosition()) {
                        startLeft = getCurrentView().getLeft();
                    }
                }
                if (isStateNext() || isStatePrev()) {
                    //根据手势移动视图
                    moveCurrentView(moveX - downX);
                    //计算卡片后的效果
                    updateScaleAlpha();
                }
                // Saved so the next move's delta is measured from this point.
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // A horizontal drag that has a movable card ends with the slide animation;
                // otherwise the state resets at once.
                if (isStateNext() || isStatePrev()) {
                    if (hasOperatePosition()) {//已经承载移动操作
                        startSlideAnimation();
                    } else {
                        resetTouchState();
                    }
                } else if (isStateShowing() || isStateHiding()) {
                    settle();
                }
                break;
        }
        return true;
    }

    private boolean isTouchNearTop() {
        // Compares the last recorded touch Y, in pixels, with 64 dp.
        int dp64 = DpUtil.dip2px(context, touchThreshold);
        return downY <= dp64;
    }

    /**
     * Takes the card's left to lie between -width and 0, so |left| is the distance already
     * travelled. Next scrolls x to width, leaving the card fully off the left; previous scrolls x
     * back to 0, leaving the card at the origin. Example: with width 1000 and left -300, next runs
     * 300→1000 and previous runs 300→0.
     */
    final void startSlideAnimation() {
        View currentView = getCurrentView();
        if (currentView != null) {
            int width = currentView.getMeasuredWidth();
            int left = currentView.getLeft();
            if (isStateNext()) {
                scroller.startScroll(Math.abs(left), 0, width - Math.abs(left), 0);
            } else if (isStatePrev()) {
                scroller.startScroll(Math.abs(left), 0, -Math.abs(left), 0);
            }
            // The redraw makes computeScroll start stepping the Scroller.
            postInvalidate();
        }
    }

    private void layoutPendingCard(boolean next) {
        // Child of item currentPosition + 1, the card after the current one; this is null past the
        // end of the list.
        int position = itemCount - (currentPosition + 1) - 1;
        final View view = getChildAt(position);
        if (view != null) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (next) {
                // Next places it at the origin under the current card; otherwise it is parked off
                // the left edge.
                view.layout(0, 0, width, height);
            } else {
                view.layout(-width, 0, 0, height);
            }
        }
    }

    /**
     * Fades the card under the moving one by how far the moving card has gone. left / unitWidth
     * truncates toward zero, so scaleDistance falls from its base at left 0 to 0 at left equal to
     * minus the screen width, and alpha is 1 - 0.05 × scaleDistance. Example: base 10, unitWidth
     * 108, left -540 gives -5, so scaleDistance is 5 and alpha 0.75; at left 0 alpha is 0.5.
     */
    private void updateScaleAlpha() {
        if (hasOperatePosition()) {
            // For next this is the card being uncovered; for previous it is the current card being
            // covered.
            int operateIndex = itemCount - (operatePosition + 1) - 1;
            View pendingView = getChildAt(operateIndex);
            if (pendingView != null) {
                View currentView = getCurrentView();
                int left = currentView.getLeft();
                int currentWidth = left / unitWidth;
                int i = baseScaleDistance + currentWidth;
                if (i != scaleDistance) {
                    scaleDistance = i;
                }
                float targetScale = 1;
                Log.e(TAG, "scaleDistance: " + scaleDistance + "， currentView.getLeft() ： " + currentView.getLeft());
                if (isStateNext()) {
                    // A negative scaleDistance, reached when the card passes beyond the screen
                    // width, holds alpha at 1.
                    targetScale = scaleDistance >= 0 ? (1 - scaleDistance * 1 * ((float) scaleStep / 100)) : 1;
                    pendingView.setAlpha(targetScale);
                } else if (isStatePrev()) {
                    targetScale = scaleDistance >= 0 ? (1 - scaleDistance * 1 * ((float) scaleStep / 100)) : 1;
                    pendingView.setAlpha(targetScale);

                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset also returns true on the final step, so the isFinished checks below
        // fire within that same frame.
        if (scroller.computeScrollOffset()) {
            if (hasOperatePosition()) {
                View currentView = getCurrentView();
                int currentX = scroller.getCurrX();
                int width = currentView.getMeasuredWidth();
                int height = currentView.getMeasuredHeight();

                if (isStateNext()) {
                    // Scroller x is the distance moved off to the left, so the card's left is -x.
                    currentView.layout(-currentX, 0, width - currentX, height);
                    updateScaleAlpha();
                    if (scroller.isFinished()) {
                        // The move counts only if the card ended away from its starting left; then
                        // the position advances and listeners are told.
                        if (currentView.getLeft() != startLeft) { //真正滚动完成，已经内部滚动
                            currentPosition++;
                            notifyItemSelected();
                        }
                        resetTouchState();
                        Log.e(TAG, "currentShowPosition: " + currentPosition);
                    }
                } else if (isStatePrev()) {
                    currentView.layout(-currentX, 0, width - currentX, height);
                    updateScaleAlpha();
                    if (scroller.isFinished()) {
                        if (currentView.getLeft() != startLeft) { //真正滚动完成
                            currentPosition--;
                            notifyItemSelected();
                        }
                        // After a decrement, this parks the old current card, now item
                        // currentPosition + 1, off the left edge.
                        layoutPendingCard(false);
                        resetTouchState();
                        Log.e(TAG, "currentShowPosition: " + currentPosition);
                    }
                }
                // Keeps frames coming until the Scroller ends; this stops once no card is being
                // moved.
                postInvalidate();
            }
        }
    }

    /**
     * Stores the position and requests a relayout so its card lands at the origin; a hidden panel
     * is then shown with the animation.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        requestLayout();
        if (!isSliding()) {
            setStateShowing();
            settle();
        }
    }

    /**
     * animateTranslation reads the state, so it has to run before the reset to IDLE.
     */
    private void settle() {
        animateTranslation();
        resetTouchState();
    }

    private void animateTranslation() {
        ObjectAnimator objectAnim = null;
        // Hidden offset: translationOffset minus 64 dp in pixels. Example: if translationOffset is
        // 600 px and 64 dp is 128 px, hiding animates translationY from 0 to 472. Only SHOWING and
        // HIDDEN_STATE produce an animation.
        int sub = translationOffset - DpUtil.dip2px(context, touchThreshold);
        if (isStateHiding()) {
            objectAnim = new ObjectAnimator()
                    .ofFloat(this, "translationY", 0, sub);
        } else if (isStateShowing()) {
            objectAnim = new ObjectAnimator()
                    .ofFloat(this, "translationY", sub, 0);
        }

        if (objectAnim != null) {
            objectAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The listener is told only after the 200 duration completes.
                    notifyAnimationFinished();
                }
            });
            objectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
            objectAnim.setDuration(200);
            objectAnim.start();
        }
    }

    private void notifyAnimationFinished() {
        if (listener != null) {
            listener.onAnimationFinished();
        }
    }


    /**
     * 根据滑动方向计算要移动的卡片位置，没有可移动的卡片时为 -1
     */
    final void computeOperatePosition() {
        // For next, the current card moves off unless it is the last; for previous, the preceding
        // card slides in unless the current one is first. Showing and hiding leave operatePosition
        // as it was.
        if (this.isStateNext()) {
            if (currentPosition < itemCount - 1) {
                operatePosition = currentPosition;
            } else {
                operatePosition = -1;
            }
        } else if (this.isStatePrev()) {
            if (currentPosition > 0) {
                operatePosition = currentPosition - 1;
            } else {
                operatePosition = -1;
            }
        } else if (isStateShowing()) {
            //do nothing
        } else if (isStateHiding()) {
            //just do nothing
        }
        Log.e(TAG, "operatePosition: " + operatePosition);
    }

    final boolean hasOperatePosition() {
        return operatePosition >= 0;
    }

    /**
     * Shifts the moving card by dx. It snaps to the origin when it is already at or right of 0 and
     * moving right, and fully off the left when it is already out and moving left.
     */
    private void moveCurrentView(int dx) {
        if (hasOperatePosition()) {
            View currentView = getCurrentView();
            int width = currentView.getMeasuredWidth();
            int height = currentView.getMeasuredHeight();
            if (currentView.getLeft() >= 0 && dx > 0) {
                currentView.layout(0, 0, width, height);
            } else if (currentView.getRight() <= 0 && dx < 0) {
                currentView.layout(-width, 0, 0, 0);
            } else {
                int left = currentView.getLeft();
                left += dx;
                int right = left + width;
                currentView.layout(left, 0, right, height);
            }
        }
    }

    public void refreshCards() {
        this.controller.resetAllCards();
    }

    public void bindItems(List<WordSegment> arrayList, boolean fromNet) {
        // Child indices everywhere are computed from itemCount, so it is taken from the list size
        // before the helper builds the cards.
        this.itemCount = arrayList.size();
        this.items = arrayList;
        this.controller.addCards(this, arrayList, fromNet);
    }

    private void setStateIdle() {
        this.state = IDLE_STATE;
    }

    private boolean isStateIdle() {
        return this.state == IDLE_STATE;
    }

    final void setStateNext() {
        this.state = NEXT_STATE;
    }

    private boolean isStateNext() {
        return this.state == NEXT_STATE;
    }

    private void setStatePrev() {
        this.state = PREV_STATE;
    }

    private boolean isStatePrev() {
        return this.state == PREV_STATE;
    }

    /**
     * The panel is marked open at once, before its animation runs; setStateHiding clears the mark.
     */
    private void setStateShowing() {
        this.state = SHOWING_STATE;
        sliding = true;
    }

    private boolean isStateShowing() {
        return this.state == SHOWING_STATE;
    }

    private void setStateHiding() {
        this.state = HIDDEN_STATE;
        sliding = false;
    }

    private boolean isStateHiding() {
        return this.state == HIDDEN_STATE;
    }

    /**
     * Returns to IDLE and clears per-gesture data. scaleDistance goes back to DpUtil's pixel value
     * for 5, which the constructor also captures as baseScaleDistance.
     */
    private void resetTouchState() {
        Log.e(TAG, "reset: ");
        setStateIdle();
        downX = downY = 0;
        operatePosition = -1;//重置buffer position指针
        startLeft = -1;//重置起始left
        scaleDistance = DpUtil.dip2px(context, scaleStep);
    }

    private void notifyItemSelected() {
        if (listener != null) {
            if (ListUtils.isValidIndex(items, currentPosition)) {
                WordSegment wordSegment = items.get(currentPosition);
                // Reports the segment's endIndex, not currentPosition, as the list index; nothing
                // is sent when currentPosition falls outside items.
                int daIndex = wordSegment.endIndex;
                listener.onItemSelected(wordSegment, daIndex);
            }
        }
    }

    /**
     * Unless the last card is on show, this runs an automatic next slide after the 500 delay
     * handed to UIThreadUtil. It takes the same steps as a leftward swipe and then starts the
     * slide animation straight away.
     */
    @Override
    public void onChoiceAnimationDone() {
        //默认滚动到下一个
        if (currentPosition < (itemCount - 1)) {
            UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    layoutPendingCard(true);
                    setStateNext();
                    computeOperatePosition();
                    if (hasOperatePosition()) {
                        startLeft = getCurrentView().getLeft();
                    }
                    startSlideAnimation();
                }
            }, 500);

        }
    }

    @Override
    public void onChoice(boolean choiceRight) {
        if (listener != null) {
            // Reads items at currentPosition directly, so items must be bound before a choice
            // arrives.
            int listIndex = items.get(currentPosition).endIndex;
            Log.e(TAG, "onOperationClick, listIndex: " + listIndex);

            listener.onOperationClick(choiceRight, listIndex);
        }
    }
}
