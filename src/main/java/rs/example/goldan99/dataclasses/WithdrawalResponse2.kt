package rs.example.goldan99.dataclasses

/**
 * The withdrawal_show reply: one status flag and message for the whole data list.
 */
data class WithdrawalResponse2(
    val `data`: List<WithdrawalRecord>,
    val message: String,
    val status: Boolean
)
