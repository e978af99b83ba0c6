package rs.example.goldan99.dataclasses

import com.google.gson.annotations.SerializedName

// Data class for the time API response
data class TimeApiResponse(
    @field:SerializedName("datetime") val datetime: String
)
