/*
 * Pairs a username with a date string, both non-null.
 */
package rs.example.goldan99.dataclasses

data class PaymentDetailsRequest(val username: String, val date: String)
