/*
 * Adds the customization flag and a news page to the common reply fields.
 */
package com.renberix.topnews.model.custombean;

import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.base.MessageResponseVo;

/**
 * Reply of the made endpoints. is_exist is "1" when the user has a customization, "0" when not;
 * messageNews holds the recommended article(s) and the cursor of the next one.
 */
public class CustomLabelOutVO extends MessageResponseVo {
    /**
     * A string; test it with "1".equals(...) so that a null flag reads as no customization.
     */
    private String is_exist;
    /**
     * Null when the reply has no messageNews object.
     */
    private MessageNews messageNews;

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    public MessageNews getMessageNews() {
        return messageNews;
    }

    public void setMessageNews(MessageNews messageNews) {
        this.messageNews = messageNews;
    }
}
