package rs.example.goldan99.dataclasses

/**
 * The user and the date range of an account summary; the dates are plain Strings.
 */
data class accountHistoryRequest(
    val username: String,
    val from_date: String,
    val to_date: String
)
