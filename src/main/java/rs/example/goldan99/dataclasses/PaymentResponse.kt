/*
 * A status flag with name, upi, mcode, description, RAZORPAY_KEY and RAZORPAY_SECRET strings.
 */
package rs.example.goldan99.dataclasses

data class PaymentResponse(
    val status: Boolean,
    val name : String,
    val upi : String,
    val mcode : String,
    val description : String,
    val RAZORPAY_KEY : String,
    val RAZORPAY_SECRET : String
)
