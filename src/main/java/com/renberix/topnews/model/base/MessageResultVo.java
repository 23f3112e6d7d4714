package com.renberix.topnews.model.base;

import java.io.Serializable;

/**
 * A page of T that the login reply carries. It is stored with the login info, but nothing reads
 * its contents.
 */
public class MessageResultVo<T> implements Serializable {
}
