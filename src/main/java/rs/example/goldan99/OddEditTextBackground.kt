package rs.example.goldan99

import android.widget.EditText
import kotlinx.coroutines.delay

/**
 * Suspends for 100 ms, then applies the same gradient as the even-row version.
 */
suspend fun setOddEditTextBackground(editText: EditText) {
    delay(100)
    editText.setBackgroundResource(R.drawable.my_gradient_drawable18)
}
