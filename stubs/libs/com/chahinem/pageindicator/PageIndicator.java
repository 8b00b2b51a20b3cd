// Stand-in for com.chahinem:pageindicator's PageIndicator (not served here): draws one dot a page of the RecyclerView it is attached to and marks the current page.
package com.chahinem.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {
    /**
     * Dot size, spacing and colours are fixed here and any XML attributes are ignored, while the
     * library reads them from its own attributes.
     */
    private static final float DOT_DP = 6f;
    private static final float SPACING_DP = 6f;
    private static final int DOT_COLOR = Color.parseColor("#BDBDBD");
    private static final int SELECTED_DOT_COLOR = Color.parseColor("#616161");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int count;
    private int selected;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
                int position = linear.findFirstCompletelyVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    position = linear.findFirstVisibleItemPosition();
                }
                if (position != RecyclerView.NO_POSITION) {
                    select(position);
                }
            }
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setCount(adapter.getItemCount());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setCount(adapter.getItemCount());
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setCount(adapter.getItemCount());
        }
    };

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotSize = DOT_DP * density;
        spacing = SPACING_DP * density;
    }

    // Follows the list's pages; attaching again (to the same or another list) drops the old links.
    public void attachTo(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        recyclerView.addOnScrollListener(scrollListener);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            setCount(adapter.getItemCount());
        } else {
            setCount(0);
        }
        selected = 0;
        scrollListener.onScrolled(recyclerView, 0, 0);
        invalidate();
    }

    public void swipeNext() {
        select(selected + 1);
    }

    private void setCount(int count) {
        this.count = count;
        if (selected >= count) {
            selected = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    private void select(int position) {
        int page = Math.max(0, Math.min(count - 1, position));
        if (page != selected) {
            selected = page;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * dotSize + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = count * dotSize + Math.max(0, count - 1) * spacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = dotSize / 2f;
        // Every page gets a full-size dot and the selection moves without animation. The library
        // shows only a bounded window of dots, shrinks those at its edges and animates the change.
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(left + radius + i * (dotSize + spacing), centerY, radius, paint);
        }
    }
}
