/*
 * Enumerates how a paged list request is made; no behaviour is attached here.
 */
package com.drabetec.app.utils;

public enum DataLoadMode {
    /**
     * 加载第一页数据（下拉刷新和第一次进入第一页数据）
     */
    LOAD_FIRST_PAGE,

    /**
     * 加载更多
     */
    LOAD_MORE,

    /**
     * 重新加载当前页数据
     */
    REFRESH
}
