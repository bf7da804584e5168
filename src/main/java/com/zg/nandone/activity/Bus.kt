/*
 * Declares the Bus enum, which has the single constant LOGINFILED.
 */
package com.zg.nandone.activity

enum class Bus {
    LOGINFILED
}
