/*
 * Pairs a username with an integer status whose range is unchecked.
 */
package rs.example.goldan99.dataclasses

data class StatusResponse(
    val username: String,
    val status: Int
)
