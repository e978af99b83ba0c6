package rs.example.goldan99.dataclasses

import com.google.gson.annotations.SerializedName as JsonName

// Data class for the time API response
data class TimeApiResponse(
    @field:JsonName("datetime") val datetime: String
)
