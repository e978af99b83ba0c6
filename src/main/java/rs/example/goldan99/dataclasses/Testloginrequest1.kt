/*
 * Carries an email and password pair as a single request value.
 */
package rs.example.goldan99.dataclasses

data class Testloginrequest1(
    val email: String,
    val password: String
)
