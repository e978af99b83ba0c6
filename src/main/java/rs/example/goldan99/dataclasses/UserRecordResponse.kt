package rs.example.goldan99.dataclasses

// Response data class
data class UserRecordResponse(
    val message: String,
    val status: Boolean,
    val data: List<RecordData>
)
