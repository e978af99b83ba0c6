/*
 * Holds a single balance value as a string in a data class.
 */
package rs.example.goldan99.dataclasses

data class SendBalanceRequest(
    val balance: String
)
