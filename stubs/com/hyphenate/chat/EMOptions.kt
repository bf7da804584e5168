// Stand-in for the Hyphenate chat SDK's EMOptions (the served SDK's native library loads only on Android devices; not rebuilt):
// the in-memory chat service needs no options.
package com.hyphenate.chat

class EMOptions
