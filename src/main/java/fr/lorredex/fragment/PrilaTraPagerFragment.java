/*
 * Base class for paging fragments that turns horizontal flings into calls to the subclass's
 * showNext or showPrevious. Touch events reach the listener only through
 * gestureDetector.onTouchEvent calls, which this class does not make itself.
 */
package fr.lorredex.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class PrilaTraPagerFragment extends PrilaTraFragment {

    protected int current;
	protected GestureDetector gestureDetector = new GestureDetector(new FlipperGestureDetector());
	protected int SWIPE_MIN_DISTANCE = 80;
	protected int SWIPE_MAX_OFF_PATH = 250;
	protected int SWIPE_THRESHOLD_VELOCITY = 100;
	
	protected abstract void showNext();
	protected abstract void showPrevious();


	protected class FlipperGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling that drifts more than 250 px vertically is ignored. Otherwise, a
				// leftward move of over 80 px at a speed above 100 calls showNext, for example x
				// 300 to 200 at velocity -150. The mirror case calls showPrevious. The method
				// returns false every time, so the fling is never consumed.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					PrilaTraPagerFragment.this.showNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					PrilaTraPagerFragment.this.showPrevious();
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

}
