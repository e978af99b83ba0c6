package rs.example.goldan99.dataclasses

import json.JsonName

// Data class for the time API response
data class TimeApiResponse(
    @field:JsonName("datetime") val datetime: String
)
