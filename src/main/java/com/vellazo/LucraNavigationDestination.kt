package com.vellazo

/**
 * A screen that the SDK's navigation host can reach by its route.
 */
interface LucraNavigationDestination {
    val route: String
}
