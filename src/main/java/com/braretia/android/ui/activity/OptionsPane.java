/*
 * Horizontal scroll view around one LinearLayout container that holds the options. The container
 * is created in the constructor and added on attach. positionOf maps a child view back to its
 * index in the container.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class OptionsPane extends HorizontalScrollView {
	
	private LinearLayout container;
	AdapterView.OnItemClickListener itemClickListener;
	
	private View.OnClickListener clickListener = new OptionClickListener(this);
	
	public OptionsPane(Context context, AttributeSet attrs) {
		super(context, attrs);
	    this.container = new LinearLayout(this.getContext());
	}
	
	// index of the given view among the container's children, or -1
	final int positionOf(View view) {
        final int count = container.getChildCount();
        for (int i=0; i<count; i++) {
            if (view == container.getChildAt(i)) {
                return i;
            }
        }
        return -1;
    }
	
	@Override
	protected void onAttachedToWindow() {
	    this.container.setPadding(0, 0, 0, 10);
	    // A HorizontalScrollView accepts only one child, so the parent check stops a reattach from
	    // adding the container a second time.
	    if (container.getParent() == null) this.addView(container);
	    super.onAttachedToWindow();
	}
}
