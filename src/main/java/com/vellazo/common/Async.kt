package com.vellazo.common

/**
 * The state of a value that arrives asynchronously.
 */
sealed interface Async<out T>

data object Uninitialized : Async<Nothing>

data object Loading : Async<Nothing>

data class Success<out T>(private val value: T) : Async<T> {
    operator fun invoke(): T = value
}

data class Fail(val error: Throwable) : Async<Nothing>
