package rs.example.goldan99.dataclasses

/**
 * Carries both password and password_confirmation; nothing here checks that they match.
 */
data class UpdatePasswordRequest(
    val username: String,
    val password: String,
    val password_confirmation: String // Note the snake_case naming
)
