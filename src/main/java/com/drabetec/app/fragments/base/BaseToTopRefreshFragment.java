package com.drabetec.app.fragments.base;

/**
 *@param <T> the type parameter
 */
public abstract class BaseToTopRefreshFragment <T> extends BaseRefreshFragment<T> {

    /**
     *置顶刷新
     */
    public abstract void toTop();
}
