package com.vellazo.auth

import android.content.Context
import com.vellazo.common.Async
import kotlinx.coroutines.flow.Flow

/**
 * The SDK's sign-in service; its caller hands in the implementation.
 */
interface AuthManager {
    /** Ends the signed-in session; the user's data is reset only when [shouldResetUser] is true. */
    fun signOut(context: Context, shouldResetUser: Boolean): Flow<Async<Unit>>
}
