/*
 * Row holder for a chart entry that holds a position label, title, author, thumbnail and option
 * image, which an adapter reads through getters.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.lib.view.ForegroundImageView;

public class ChartViewHolder extends RecyclerViewHolder {
    @Bind(R.id.chart_position)
    protected AppCompatTextView position;

    @Bind(R.id.chart_video_title)
    protected AppCompatTextView title;

    @Bind(R.id.chart_video_author)
    protected AppCompatTextView author;

    @Bind(R.id.chart_thumb)
    protected ForegroundImageView thumb;

    @Bind(R.id.chart_option)
    protected ForegroundImageView option;


    public ChartViewHolder(View itemView) {
        super(itemView);

        // Runs after super so the binder populates all five fields from itemView before any getter
        // is used.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the label bound from chart_position; after unbind it returns null, as does every
     * other getter here.
     */
    public AppCompatTextView getChartPosition() {
        return position;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getAuthor() {
        return author;
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public ForegroundImageView getOption() {
        return option;
    }
}
