package com.drabetec.app.entities;

/** Response of the old article list API (HomeArticleListView); no members are read. */
public class HomeArticleListData {
}
