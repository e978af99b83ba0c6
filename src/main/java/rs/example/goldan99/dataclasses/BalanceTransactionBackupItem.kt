/*
 * Holds one balance transaction record, with every field, amount included, kept as a String.
 */
package rs.example.goldan99.dataclasses

data class BalanceTransactionBackupItem(
    val amount: String,
    val date: String,
    val id: String,
    val type: String,
    val user_id: String,
    val username: String
)
