/*
 * Like AcquirerData, but every field is nullable and defaults to null, so any subset can be given.
 */
package rs.example.goldan99.dataclasses

data class AcquirerData1(
    val rrn: String? = null,
    val auth_code: String? = null,
    val arn: String? = null,
    val bank_transaction_id: String? = null,
    val transaction_id: String? = null
)
