package com.drabetec.app.fragments.base;

/**
 *@param <T> the type parameter
 */
public abstract class BaseRefreshFragment <T> extends BaseFragment {
    /**
     *@param t the t
     */
    public abstract void refresh(T t);
}
