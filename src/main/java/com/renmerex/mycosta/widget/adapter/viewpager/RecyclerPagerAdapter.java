/*
 * PagerAdapter that ViewPager drives through instantiateItem and destroyItem, while subclasses
 * supply the count, view types, creation and binding. Each page's key object is its ViewHolder. A
 * destroyed page's holder is detached and pooled by view type, and the next page of that type
 * takes it from the pool and is bound again.
 */
package com.renmerex.mycosta.widget.adapter.viewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter written like a RecyclerView.Adapter: pages are view holders created per view
 * type and reused once their page is destroyed.
 */
public abstract class RecyclerPagerAdapter<VH extends RecyclerPagerAdapter.ViewHolder> extends PagerAdapter {

    /**
     * Maps each view type to its detached holders; a holder is only here after its view was
     * removed from the pager.
     */
    private final SparseArray<List<VH>> recycledHolders = new SparseArray<>();

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        VH holder = null;
        List<VH> recycled = recycledHolders.get(viewType);
        if (recycled != null && !recycled.isEmpty()) {
            // Takes the most recently pooled holder, which keeps the viewType it was created with.
            holder = recycled.remove(recycled.size() - 1);
        }
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            holder.viewType = viewType;
        }
        // Attached first: binding may use what attach prepares.
        holder.attach(container, position);
        onBindViewHolder(holder, position);
        // ViewPager keeps this holder as the page's key and passes it back to destroyItem and
        // isViewFromObject.
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        holder.detach(container);
        List<VH> recycled = recycledHolders.get(holder.viewType);
        if (recycled == null) {
            recycled = new ArrayList<>();
            recycledHolders.put(holder.viewType, recycled);
        }
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches ViewPager's child views to the holders returned by instantiateItem.
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so changed data always shows.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static abstract class ViewHolder {

        public final View itemView;
        int viewType;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The page position this holder shows, -1 while it is not attached. */
        public int getPosition() {
            return position;
        }

        public void attach(ViewGroup parent, int position) {
            this.position = position;
            // itemView must have no parent here. detach removes it before the holder is pooled,
            // and addView throws for a view that already has one.
            parent.addView(itemView);
        }

        public void detach(ViewGroup parent) {
            parent.removeView(itemView);
            // Reset after removal, so a pooled holder reports -1 until it is attached again.
            this.position = -1;
        }
    }
}
