/*
 * Response carrying a Boolean status flag and a message string.
 */
package rs.example.goldan99.dataclasses

data class GenrateResultResponse(
    val status: Boolean,
    val message: String,

)
