package com.vellazo

/**
 * An identity check that a user can be asked to pass.
 */
sealed interface VerificationProcedure {
    data object FullKYCVerification : VerificationProcedure
}
