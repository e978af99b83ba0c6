package rs.example.goldan99.dataclasses

/**
 * Same nested-list shape as HistoryResponse, with Data2 as the element type.
 */
data class HistoryResponse1(
    val data: List<List<Data2>>,
    val message: String,
    val status: Boolean
)
