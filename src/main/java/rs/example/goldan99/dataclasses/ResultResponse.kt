/*
 * Pairs a Boolean status with a list of Result1 items.
 */
package rs.example.goldan99.dataclasses

data class ResultResponse(
    val status: Boolean,
    val data: List<Result1>,
)
