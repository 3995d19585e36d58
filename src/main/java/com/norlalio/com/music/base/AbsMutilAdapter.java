/*
 * Splits one flat range of positions into three consecutive sections whose sizes come from the
 * subclass counts. Each position maps to a section view type, and creation and binding go to that
 * section's method. The counts are read again on every call, so they must match the data whenever
 * RecyclerView asks about positions. Binding first calls the superclass bind and then the section
 * bind.
 */
package com.norlalio.com.music.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of header rows, then content rows, then footer rows. Each section's subclass methods
 * get positions counted from the start of that section.
 */
public abstract class AbsMutilAdapter extends AbsRecyclerViewAdapter {

    /**
     * There is one fixed type per section, so the viewType handed to each create method is always
     * that section's constant.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    public AbsMutilAdapter(Context context) {
        super(context);
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract int getFooterItemCount();

    protected abstract RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

    protected abstract RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType);

    protected abstract void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position);

    protected abstract void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position);

    protected abstract void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position);

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 1 header, 3 content and 2 footer rows give 6 items; position 0 is header, 1 to
        // 3 are content and 4 to 5 are footer.
        if (position < getHeaderItemCount()) {
            return TYPE_HEADER;
        }
        return position < getHeaderItemCount() + getContentItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderItemViewHolder(parent, viewType);
            case TYPE_CONTENT:
                return onCreateContentItemViewHolder(parent, viewType);
            // Any value other than the header and content constants builds a footer holder.
            default:
                return onCreateFooterItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Example with 1 header and 3 content rows: footerStart is 4, position 2 binds content 1
        // and position 5 binds footer 1.
        int contentStart = getHeaderItemCount();
        int footerStart = contentStart + getContentItemCount();
        if (position < contentStart) {
            // Header positions already count from 0, so they pass through unchanged.
            onBindHeaderItemViewHolder(holder, position);
        } else if (position < footerStart) {
            onBindContentItemViewHolder(holder, position - contentStart);
        } else {
            onBindFooterItemViewHolder(holder, position - footerStart);
        }
    }
}
