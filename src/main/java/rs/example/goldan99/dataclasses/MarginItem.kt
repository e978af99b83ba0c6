/*
 * Immutable triple of id, payout and username, all kept as non-null Strings.
 */
package rs.example.goldan99.dataclasses

data class MarginItem(
    val id: String,
    val payout: String,
    val username: String
)
