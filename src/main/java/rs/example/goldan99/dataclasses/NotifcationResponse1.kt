package rs.example.goldan99.dataclasses

/**
 * Has no message field, unlike Notification1; data holds NotificationTexts entries.
 */
data class NotifcationResponse1(
    val data: List<NotificationTexts>,
    val status: Boolean
)
