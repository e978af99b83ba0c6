/*
 * Groups a list of User1Item records under one users property.
 */
package rs.example.goldan99.dataclasses

data class User1(
    val users: List<User1Item>
)
