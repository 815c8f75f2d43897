package com.drabetec.app.entities;

/** Response of the old article detail API (HomeArticleInfoView); no members are read. */
public class ArticleInfoData {
}
