/*
 * Pairs a boolean status flag with a message string.
 */
package rs.example.goldan99.dataclasses

data class UpdatePasswordResponse(
    val status: Boolean,
    val message: String
)
