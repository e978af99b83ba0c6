package rs.example.goldan99.dataclasses

/**
 * Same nested-list shape as HistoryResponse, with HistoryRecord as the element type.
 */
data class HistoryResponse1(
    val data: List<List<HistoryRecord>>,
    val message: String,
    val status: Boolean
)
