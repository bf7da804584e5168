// Stand-in for the Tencent ad SDK's AdError (not served): why no ad came.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
