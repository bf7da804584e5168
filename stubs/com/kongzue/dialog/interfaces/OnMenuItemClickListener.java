// Stand-in for kongzue DialogV3's OnMenuItemClickListener (not served): the BottomMenu entry the user tapped.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
