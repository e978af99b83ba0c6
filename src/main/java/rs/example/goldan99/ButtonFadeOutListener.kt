/*
 * Animator listener that, when the animation ends, hides the button while keeping its layout space
 * and resets its alpha to fully opaque for the next showing.
 */
package rs.example.goldan99

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

class ButtonFadeOutListener(private val button: TextView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        button.visibility = View.INVISIBLE
        button.alpha = 1f
    }
}
