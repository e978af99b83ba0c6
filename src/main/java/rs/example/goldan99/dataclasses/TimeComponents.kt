package rs.example.goldan99.dataclasses

// Class to hold the time components

data class TimeComponents(val hour: Int, val minute: Int, val second: Int)
