/*
 * Pairs a Boolean status and message text with a list of ThreeDResult entries.
 */
package rs.example.goldan99.dataclasses

data class ResultResponse2(
    val status: Boolean,
    val message: String,
    val data: List<ThreeDResult>
)
