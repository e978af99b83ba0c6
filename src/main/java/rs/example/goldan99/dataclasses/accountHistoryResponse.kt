package rs.example.goldan99.dataclasses

/**
 * One status flag and message cover the single summary in data.
 */
data class accountHistoryResponse(
    val `data`: DateRangeSummary,
    val message: String,
    val status: Boolean
)
