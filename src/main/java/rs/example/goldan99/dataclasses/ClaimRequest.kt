/*
 * Pairs a barcode with a username, both required non-null strings.
 */
package rs.example.goldan99.dataclasses

data class ClaimRequest(
    val barcode: String,
    val username: String
)
