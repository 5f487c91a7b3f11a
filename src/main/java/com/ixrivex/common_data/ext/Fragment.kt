package com.ixrivex.common_data.ext

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Adds fragment into the container.
 */
fun addFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment) {
    fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
}

/**
 * Shows fragment in the container (adding it the first time) and hides the container's other
 * fragments.
 */
fun switchFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment) {
    val transaction = fragmentManager.beginTransaction()
    for (other in fragmentManager.fragments) {
        if (other !== fragment && other.id == containerId) {
            transaction.hide(other)
        }
    }
    if (fragment.isAdded) {
        transaction.show(fragment)
    } else {
        transaction.add(containerId, fragment)
    }
    transaction.commitAllowingStateLoss()
}
