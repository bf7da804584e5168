// Stand-in for XUpdate's PromptEntity (not served): the prompt settings; the app's prompter reads none.
package com.xuexiang.xupdate.entity

/**
 * Empty here; XUpdate's PromptEntity carries the prompt's theme colour and other display options.
 */
class PromptEntity
