/*
 * Declares two fixed message kinds, NEWMSG and CHOOSEADDR, as enum constants.
 */
package com.zg.nandone

enum class BusMsg {
    NEWMSG,
    CHOOSEADDR
}
