/*
 * Holds one withdrawal row: srNo and amount are Ints, and every other field is a String.
 */
package rs.example.goldan99.dataclasses

data class WithdrawalEntry(
    val srNo: Int,
    val username: String,
    val amount: Int,
    val mobile: String,
    val status: String,
    val createdAt: String,
    val rrn: String
)
