/*
 * A status flag with a username and its balance, the balance as a string.
 */
package rs.example.goldan99.dataclasses

data class BalanceResponse(
    val status: Boolean,
    val username: String,
    val balance: String
)
