/*
 * Holds one row whose four money fields are whole Ints, not text.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry3(
    val category: String,
    val amount: Int,
    val winAmount: Int,
    val commission: Int,
    val netToPay: Int,
)
