package com.vellazo

/**
 * Which demographic properties a user must have on file; by default none.
 */
data class DemographicUserProperties(
    val firstName: Boolean = false,
    val lastName: Boolean = false,
    val dateOfBirth: Boolean = false,
    val address: Boolean = false,
)
