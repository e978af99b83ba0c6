/*
 * Waits 100 ms, then sets the field's background to the gradient drawable.
 */
package rs.example.goldan99

import android.widget.EditText
import kotlinx.coroutines.delay

suspend fun setEvenEditTextBackground(editText: EditText) {
    delay(100)
    editText.setBackgroundResource(R.drawable.my_gradient_drawable18)
}
