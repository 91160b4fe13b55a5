/*
 * One shared instance animates views through each view's own ViewPropertyAnimator. Show methods
 * cancel any running animation and set a start offset or zero alpha only when the view is not
 * VISIBLE, then animate back to rest. Hide methods cancel, animate away and set GONE in the end
 * action.
 */
package calverel.lib.base.util;

import android.view.View;

/**
 * Shows and hides views with short animations: fades, or slides off and back on through the
 * bottom, the top or the right side. A hidden view ends up GONE; showing makes it VISIBLE again.
 */
public class ViewAnimator {
    private static final ViewAnimator INSTANCE = new ViewAnimator();

    public static ViewAnimator getInstance() {
        return INSTANCE;
    }

    public void fadeIn(View view, long duration) {
        // Cancelling first stops a running fadeOut. Its withEndAction runs only when the animation
        // ends normally, so the view is not set GONE after fading back in.
        view.animate().cancel();
        // A view that is already VISIBLE, for example halfway through fading out, fades up from
        // its current alpha instead of jumping to 0.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public void fadeOut(View view, long duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    public void showFromBottom(View view, long duration) {
        // The offset is the view's current height. A 120-pixel-tall view starts at translationY
        // 120 and moves to 0. A view not laid out yet has height 0 and does not move.
        slideIn(view, 0, view.getHeight(), duration);
    }

    public void hideToBottom(View view, long duration) {
        slideOut(view, 0, view.getHeight(), duration);
    }

    public void showFromTop(View view, long duration) {
        // The negative height puts the start position above the view's resting place.
        slideIn(view, 0, -view.getHeight(), duration);
    }

    public void hideToTop(View view, long duration) {
        slideOut(view, 0, -view.getHeight(), duration);
    }

    public void showFromSide(View view, long duration) {
        // A positive width offset moves the view right, so it enters from the right edge.
        slideIn(view, view.getWidth(), 0, duration);
    }

    public void hideToSide(View view, long duration) {
        slideOut(view, view.getWidth(), 0, duration);
    }

    private void slideIn(View view, float fromX, float fromY, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setTranslationX(fromX);
            view.setTranslationY(fromY);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().translationX(0f).translationY(0f).setDuration(duration).start();
    }

    private void slideOut(View view, float toX, float toY, long duration) {
        view.animate().cancel();
        view.animate().translationX(toX).translationY(toY).setDuration(duration)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
