/*
 * One balance history entry; all six fields, balance too, are strings.
 */
package rs.example.goldan99.dataclasses

data class BalanceHistory(
    val id: String,
    val username: String,
    val balance: String,
    val added_by: String,
    val date: String,
    val time: String
)
