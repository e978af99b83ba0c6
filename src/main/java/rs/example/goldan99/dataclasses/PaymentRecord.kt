/*
 * Groups six values, all strings except pay_rrn_number, which is typed Any.
 */
package rs.example.goldan99.dataclasses

data class PaymentRecord(
    val amt: String,
    val created_at: String,
    val mob: String,
    val pay_rrn_number: Any,
    val status: String,
    val username: String
)
