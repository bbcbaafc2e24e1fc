// Stand-in for the ScrollingPagerIndicator library (served only for androidx): only the members this app calls.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per item of the RecyclerView it is attached to; the dot of the first visible item
 * is drawn larger and darker. The count follows the adapter, or setDotCount.
 */
public class ScrollingPagerIndicator extends View {

    /**
     * These colours and the sizes below are fixed, and the view's XML attributes are not read. The
     * library instead takes dot colours, sizes and spacing from its attributes.
     */
    private static final int DOT_COLOR = Color.parseColor("#BDBDBD");
    private static final int SELECTED_DOT_COLOR = Color.parseColor("#424242");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float selectedDotSize;
    private final float spacing;

    private int dotCount;
    private int selected;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> observed;   // the adapter dataObserver is registered with

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateSelected();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateCount();
        }
    };

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        selectedDotSize = 8 * density;
        spacing = 6 * density;
    }

    /** Follows the list: the count from its adapter, the selected dot from its scroll position. */
    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (observed != null) {
            observed.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView = rv;
        rv.addOnScrollListener(scrollListener);
        observed = rv.getAdapter();
        if (observed != null) {
            observed.registerAdapterDataObserver(dataObserver);
        }
        updateCount();
        updateSelected();
    }

    public void setDotCount(int count) {
        if (dotCount != count) {
            dotCount = count;
            if (selected >= count) {
                selected = Math.max(0, count - 1);
            }
            requestLayout();
            invalidate();
        }
    }

    private void updateCount() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            setDotCount(recyclerView.getAdapter().getItemCount());
        }
    }

    private void updateSelected() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = lm.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = lm.findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION && position != selected) {
            selected = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotCount * dotSize + Math.max(0, dotCount - 1) * spacing
                + (selectedDotSize - dotSize)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(selectedDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotCount <= 0) {
            return;
        }
        float total = dotCount * dotSize + (dotCount - 1) * spacing;
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float cy = getHeight() / 2f;
        // Every dot is drawn in one row, with no scrolling window and no shrinking edge dots. The
        // library instead shows only a limited number of dots and scrolls them as the selection
        // moves.
        for (int i = 0; i < dotCount; i++) {
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x, cy, (isSelected ? selectedDotSize : dotSize) / 2f, paint);
            x += dotSize + spacing;
        }
    }
}
