/*
 * Carries a balance as an Int, unlike the string balances elsewhere here.
 */
package rs.example.goldan99.dataclasses

data class BalanceRequest(
    val balance: Int
)
