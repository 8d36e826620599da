/*
 * Names the two kinds of list load a caller can request.
 */
package com.melrifen.international.scooter.utils;

public enum LoadType {
    REFRESH, //下拉刷新
    BOTTOM_LOAD_MORE //上拉加载
}
