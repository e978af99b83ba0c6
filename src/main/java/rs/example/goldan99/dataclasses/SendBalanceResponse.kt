/*
 * Pairs a text message with a boolean status flag, compared by value.
 */
package rs.example.goldan99.dataclasses

data class SendBalanceResponse(
    val message: String,
    val status: Boolean
)
