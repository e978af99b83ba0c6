package rs.example.goldan99.dataclasses

/**
 * Amount and date are text, so sorting compares them as strings: "100" before "20".
 */
data class PaymentEntry(
    val srNo: Int,
    val vpa: String,
    val rrn: String,
    val paymentId: String,
    val amount: String,     // Amount as String
    val date: String        // Date as String
)
