/*
 * Checks two predictive-back animators against a hand-built FrameLayout. A frame that has not been
 * laid out must stay at scale 1. A laid-out frame is scaled by the eased progress times a maximum
 * distance, divided by its own size, and its child is counter-scaled so the child's aspect is
 * kept. Each test then calls the matching end listener and expects scales and translation back at
 * their resting values.
 */
package app.ui.backprogress

import android.animation.ValueAnimator
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.draledor.aster.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackProgressTest {
    /**
     * Views are built on the app's theme rather than on the bare application context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** A 400x800 frame holding a 400x600 child 200 px down; laid out only when asked. */
    private fun container(laidOut: Boolean) = FrameLayout(context).apply {
        addView(View(context), FrameLayout.LayoutParams(400, 600).apply { topMargin = 200 })
        if (laidOut) {
            // Exact 400x800 specs fix the frame's size, so the expected scales below can be
            // computed straight from 400 and 800.
            measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
            layout(0, 0, 400, 800)
        }
    }

    private fun assertScales(view: View, x: Float, y: Float) {
        assertEquals("scaleX", x, view.scaleX, 1e-5f)
        assertEquals("scaleY", y, view.scaleY, 1e-5f)
    }

    @Test
    fun bottomContainerShrinksAboutItsBottomEdgeAndEndListenerResets() {
        val unlaid = container(laidOut = false)
        BottomContainerAnimator(unlaid).applyProgress(1f)
        // An unlaid frame has zero width and height, and the animator must leave it at scale 1
        // even at full progress.
        assertScales(unlaid, 1f, 1f)

        val view = container(laidOut = true)
        val child = view.getChildAt(0)
        val animator = BottomContainerAnimator(view)
        val eased = animator.interpolator.getInterpolation(0.5f)
        animator.applyProgress(0.5f)
        // Shrink is the eased fraction of the maximum distance over the frame's width. For
        // example, if eased were 0.5 and maxScaleXDistance 40, scaleX would be 1 - 0.5 * 40 / 400
        // = 0.95.
        val scaleX = 1 - eased * animator.maxScaleXDistance / 400
        val scaleY = 1 - eased * animator.maxScaleYDistance / 800
        assertScales(view, scaleX, scaleY)
        assertEquals(800f, view.pivotY)
        // The child sits 200 px down, so a pivot of -200 in its own coordinates is the frame's top
        // edge, while the frame itself pivots on its bottom edge at 800.
        assertEquals(-200f, child.pivotY)
        // Child Y is counter-scaled by scaleX / scaleY, so that combined with the parent's scaleY
        // its net vertical scale equals scaleX and its aspect is kept.
        assertScales(child, 1f, scaleX / scaleY)

        // A leftover translation checks that the end listener also zeroes translationY.
        view.translationY = 30f
        // The end callback is invoked directly with a fresh animator, without running any
        // animation.
        BottomContainerEndListener(animator).onAnimationEnd(ValueAnimator())
        assertScales(view, 1f, 1f)
        assertScales(child, 1f, 1f)
        assertEquals(0f, view.translationY)
    }

    @Test
    fun leftSideContainerKeepsItsLeftEdgeAndEndListenerResets() {
        val unlaid = container(laidOut = false)
        SideContainerAnimator(unlaid).applyProgress(1f, Gravity.START, true)
        assertScales(unlaid, 1f, 1f)

        val view = container(laidOut = true)
        val child = view.getChildAt(0)
        val animator = SideContainerAnimator(view)
        val eased = animator.interpolator.getInterpolation(0.5f)
        val scaleY = 1 - eased * animator.maxScaleY / 800
        // Swipe from the right edge: the left container shrinks, children only fix the aspect.
        animator.applyProgress(0.5f, Gravity.START, false)
        val shrunk = 1 - eased * animator.maxShrinkX / 400
        assertScales(view, shrunk, scaleY)
        assertEquals(0f, view.pivotX)
        // The child is 400 wide, so its pivot sits on its right edge while the frame pivots on its
        // left edge at 0.
        assertEquals(400f, child.pivotX)
        assertEquals(-200f, child.pivotY)
        assertScales(child, 1f, shrunk / scaleY)
        // Swipe from its own (left) edge: it grows and the children are shrunk back.
        animator.applyProgress(0.5f, Gravity.START, true)
        // When the swipe starts at its own edge, grow is the eased fraction of maxGrowX over the
        // width. The frame widens to 1 + grow and the child's X shrinks to 1 - grow.
        val grow = eased * animator.maxGrowX / 400
        assertScales(view, 1 + grow, scaleY)
        // Child Y is the aspect factor (1 + grow) / scaleY multiplied by 1 - grow, which follows
        // the child's X shrink.
        assertScales(child, 1 - grow, (1 + grow) / scaleY * (1 - grow))

        view.translationX = 30f
        // The listener gets the same own-edge flag and gravity that drove the last applyProgress
        // call.
        SideContainerEndListener(animator, true, Gravity.START).onAnimationEnd(ValueAnimator())
        assertScales(view, 1f, 1f)
        assertScales(child, 1f, 1f)
        assertEquals(0f, view.translationX)
    }
}
