package com.evterio.news.model;

/**
 * One row under an article: its view type and the related article.
 */
public class CommonDetailShowModel {
    private int type;
    private ArticleInfo articleModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
}
