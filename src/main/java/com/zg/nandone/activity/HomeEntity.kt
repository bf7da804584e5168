/*
 * Immutable tab entry for FlycoTabLayout's CustomTabEntity, returning the title and the selected
 * and unselected icon resource ids it was built with.
 */
package com.zg.nandone.activity

import com.flyco.tablayout.listener.CustomTabEntity

class HomeEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
