package com.renberix.topnews.model.login;

import java.io.Serializable;

/**
 * Element type of the login reply's messageNews. Serializable with the stored login info; nothing
 * reads its contents.
 */
public class ArticleNewsVO implements Serializable {
}
