package rs.example.goldan99.dataclasses

// Request data class
data class UserRecordRequest(
    val username: String,
    val record_date: String
)
