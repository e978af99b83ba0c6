/*
 * Holds an access token, its expiry, token type and a User2.
 */
package rs.example.goldan99.dataclasses

data class Testloginresponse1(
    val access_token: String,
    val expires_in: Int,
    val token_type: String,
    val user: User2
)
