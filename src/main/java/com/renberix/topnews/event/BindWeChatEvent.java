package com.renberix.topnews.event;

/**
 * Asks for the user's WeChat account to be bound (e.g. before a withdrawal).
 */
public class BindWeChatEvent {
}
