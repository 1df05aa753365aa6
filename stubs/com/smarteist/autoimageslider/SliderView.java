// Stand-in for the autoimageslider library, which no registry here serves: only the members that
// this app calls. It shows one page of its adapter at a time; startAutoCycle() moves to the next
// page every four seconds, back to the first after the last.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private SliderViewAdapter adapter;
    private int page;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 0) {
                show((page + 1) % adapter.getCount());
            }
            postDelayed(this, 4000);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeCallbacks(nextPage);
        removeAllViews();
        if (adapter.getCount() > 0) {
            show(0);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, 4000);
    }

    @SuppressWarnings("unchecked")
    private void show(int position) {
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        removeAllViews();
        addView(holder.itemView);
        page = position;
    }
}
