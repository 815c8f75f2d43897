/*
 * Package-private callback with one method receiving a rotation degree and two offsets.
 */
package com.drabetec.app.utils.imageUtils;

interface OnRotateListener {
    void onRotate(float degree, float xOffset, float yOffset);
}
