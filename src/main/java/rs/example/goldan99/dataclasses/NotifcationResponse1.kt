package rs.example.goldan99.dataclasses

/**
 * Has no message field, unlike Notification1; data holds Data5 entries.
 */
data class NotifcationResponse1(
    val data: List<Data5>,
    val status: Boolean
)
