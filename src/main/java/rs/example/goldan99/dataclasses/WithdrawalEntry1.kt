package rs.example.goldan99.dataclasses

/**
 * A row of the payment request list: WithdrawalEntry without the mobile number.
 */
data class WithdrawalEntry1(
    val srNo: Int,
    val username: String,
    val amount: Int,
    val status: String,
    val createdAt: String,
    val rrn: String
)
