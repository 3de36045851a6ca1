/*
 * Holds two points of a path, a previous one and a next one.
 */
package com.fennovo.dsdx.custom.Signature;

import android.graphics.PointF;

/**
 *  保存上一个点的坐标和向量的坐标
 */

public class PathPosition {
    public PointF prePos;
    public PointF nextPos;
}
