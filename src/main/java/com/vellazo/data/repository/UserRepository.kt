package com.vellazo.data.repository

import com.vellazo.LucraUser
import com.vellazo.common.Async
import kotlinx.coroutines.flow.Flow

/**
 * The current user; its caller hands in the implementation.
 */
interface UserRepository {
    fun getCurrentUserFlow(): Flow<Async<LucraUser>>
}
