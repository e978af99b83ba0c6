/*
 * Bundles one bet's amount, barcode, user, ticket and win quantities and results, and the admin,
 * agent and user commissions, all as Strings.
 */
package rs.example.goldan99.dataclasses

data class BetRequest(
    val amount: String,
    val barcode: String,
    val record_date: String,
    val tck_quantity: String,
    val tck_result: String,
    val username: String,
    val win_amt: String,
    val win_qty: String,
    val win_result: String,
    val tck_time: String,
    val admin_commission: String,
    val agent_commission: String,
    val user_commission: String
)
