package com.vellazo

/**
 * The signed-in user as the SDK knows it.
 */
data class LucraUser(
    val privateInfo: PrivateInfo? = null,
    val passedVerifications: Set<VerificationProcedure> = emptySet(),
) {
    data class PrivateInfo(
        val combinedFunds: Double? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val dateOfBirth: String? = null,
        val address: String? = null,
    )

    /** True until the user has passed [procedure]. */
    fun isVerificationRequired(procedure: VerificationProcedure): Boolean = procedure !in passedVerifications

    /** True when a property that [properties] requires is missing from the user's data. */
    fun requiresDemographicCollection(properties: DemographicUserProperties): Boolean =
        (properties.firstName && privateInfo?.firstName.isNullOrBlank()) ||
            (properties.lastName && privateInfo?.lastName.isNullOrBlank()) ||
            (properties.dateOfBirth && privateInfo?.dateOfBirth.isNullOrBlank()) ||
            (properties.address && privateInfo?.address.isNullOrBlank())
}
