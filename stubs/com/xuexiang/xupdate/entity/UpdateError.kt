// Stand-in for XUpdate's UpdateError (not served): why a check or an install did not go on.
package com.xuexiang.xupdate.entity

class UpdateError(val code: Int, message: String?) : Throwable(message) {
    companion object {
        const val CHECK_NO_NEW_VERSION = 1
        const val CHECK_FAILED = 2
        const val INSTALL_FAILED = 4
    }
}
