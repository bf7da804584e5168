// Stand-in for AndroidAutoSize's CancelAdapt (not served): the marker by which a screen opts out of density adaptation; nothing adapts density here.
package me.jessyan.autosize.internal

interface CancelAdapt
