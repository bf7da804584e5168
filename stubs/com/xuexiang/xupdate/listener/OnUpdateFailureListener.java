// Stand-in for XUpdate's OnUpdateFailureListener (not served): told when a check finds no newer version or fails.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
