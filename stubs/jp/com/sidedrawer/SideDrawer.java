/*
 * Stand-in for the side drawer library, which no registry serves: only what JalleBex calls.
 * It takes the activity's content (from a drawer made before, if any), lays a left and a right
 * panel behind it and slides the content aside by a panel's width to show that panel. A closed
 * panel is hidden and takes no taps.
 */
package jp.com.sidedrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SideDrawer extends FrameLayout {
	private final Activity mActivity;
	private final View mContent;
	private View mLeft;
	private View mRight;
	private View mOpen;

	public SideDrawer(Activity activity) {
		super(activity);
		mActivity = activity;
		ViewGroup root = activity.findViewById(android.R.id.content);
		View content = root.getChildAt(0);
		if (content instanceof SideDrawer) {
			content = ((SideDrawer) content).mContent;
		}
		((ViewGroup) content.getParent()).removeView(content);
		root.removeAllViews();
		content.setTranslationX(0);
		mContent = content;
		addView(content);
		root.addView(this);
	}

	public void setLeftBehindContentView(int layoutId) {
		mLeft = behind(layoutId, Gravity.LEFT);
	}

	public void setRightBehindContentView(int layoutId) {
		mRight = behind(layoutId, Gravity.RIGHT);
	}

	private View behind(int layoutId, int gravity) {
		View panel = mActivity.getLayoutInflater().inflate(layoutId, this, false);
		((LayoutParams) panel.getLayoutParams()).gravity = gravity;
		panel.setVisibility(INVISIBLE);
		addView(panel, 0);
		return panel;
	}

	public void openLeftSide() {
		show(mLeft, 1);
	}

	public void openRightSide() {
		show(mRight, -1);
	}

	public void closeLeftSide() {
		if (mOpen == mLeft) {
			show(null, 0);
		}
	}

	public void closeRightSide() {
		if (mOpen == mRight) {
			show(null, 0);
		}
	}

	public boolean isClosed() {
		return mOpen == null;
	}

	private void show(View panel, int direction) {
		if (mOpen != null) {
			mOpen.setVisibility(INVISIBLE);
		}
		mOpen = panel;
		if (panel != null) {
			panel.setVisibility(VISIBLE);
			mContent.setTranslationX(direction * panel.getWidth());
		} else {
			mContent.setTranslationX(0);
		}
	}
}
