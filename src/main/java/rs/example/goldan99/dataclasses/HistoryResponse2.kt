package rs.example.goldan99.dataclasses

/**
 * Same nested-list shape as HistoryResponse, holding DataXXXXXX elements.
 */
data class HistoryResponse2(
    val `data`: List<List<DataXXXXXX>>,
    val message: String,
    val status: Boolean
)
