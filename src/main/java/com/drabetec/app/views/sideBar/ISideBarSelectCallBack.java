/*
 * Callback that hands back the index and string a side bar selection picked.
 */
package com.drabetec.app.views.sideBar;

public interface ISideBarSelectCallBack {
	public void onSelectStr(int index, String selectStr); // 统一返回给子类的抽象接口
}
