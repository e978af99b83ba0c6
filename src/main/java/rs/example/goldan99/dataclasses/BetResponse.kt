/*
 * Pairs a message String with a Boolean status, both required and non-null.
 */
package rs.example.goldan99.dataclasses

data class BetResponse(
    val message: String,
    val status: Boolean
)
