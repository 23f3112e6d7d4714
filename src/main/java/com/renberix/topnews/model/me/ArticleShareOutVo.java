package com.renberix.topnews.model.me;

/**
 * Reply of doArticleShare. Any reply that parses counts as success; no field is read.
 */
public class ArticleShareOutVo {
}
