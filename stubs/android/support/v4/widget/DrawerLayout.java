// Stand-in for the support library's DrawerLayout (not in support-v4 r7): a FrameLayout whose child
// laid out at the start edge (layout_gravity start/left) is a drawer, hidden while closed and shown
// while open. Opening or closing tells the drawer listener.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private int shadowResource;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// shadowResource: a drawable resource; gravity: the drawer's edge, here always start
	public void setDrawerShadow(int shadowResource, int gravity) {
		this.shadowResource = shadowResource;
		invalidate();
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public boolean isDrawerOpen(View drawer) {
		return isDrawer(drawer) && drawer.getVisibility() == View.VISIBLE;
	}

	private boolean isDrawer(View child) {
		int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		// Only a child resolving to the left edge is a drawer here; the support library also takes
		// right or end drawers.
		return gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
				&& (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
	}

	public View getDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			if (isDrawer(getChildAt(i))) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (isDrawer(child)) {
			child.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View drawer = getDrawer();
		if (shadowResource != 0 && drawer != null && drawer.getVisibility() == View.VISIBLE) {
			Drawable shadow = getResources().getDrawable(shadowResource, null);
			shadow.setBounds(drawer.getRight(), drawer.getTop(), drawer.getRight() + shadow.getIntrinsicWidth(), drawer.getBottom());
			shadow.draw(canvas);
		}
	}

	public void openDrawer() {
		View drawer = getDrawer();
		if (drawer != null && drawer.getVisibility() != View.VISIBLE) {
			// Shown at once here; the support library slides the drawer in with an animation.
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer() {
		View drawer = getDrawer();
		if (drawer != null && drawer.getVisibility() == View.VISIBLE) {
			drawer.setVisibility(View.GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawer);
			}
		}
	}
}
