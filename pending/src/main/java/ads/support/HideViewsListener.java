/*
 * Animation listener that, when an animation ends, hides each enabled view of the owner's two
 * views by setting it to GONE; start, repeat and cancel do nothing.
 */
package ads.support;

import android.animation.Animator;
import android.view.View;

public final class HideViewsListener implements Animator.AnimatorListener {
    public final PanelHolder owner;

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A disabled view keeps whatever visibility it had.
        if (owner.primaryView.isEnabled()) {
            owner.primaryView.setVisibility(View.GONE);
        }
        if (owner.secondaryView.isEnabled()) {
            owner.secondaryView.setVisibility(View.GONE);
        }
    }

    public HideViewsListener(PanelHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
