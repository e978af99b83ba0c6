/*
 * Holds one balance transaction record; amount and date stay plain Strings, not numbers.
 */
package rs.example.goldan99.dataclasses

data class BalanceTransactionItem(
    val amount: String,
    val date: String,
    val id: String,
    val type: String,
    val user_id: String,
    val username: String
)
