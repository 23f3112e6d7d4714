/*
 * Request with three string fields: who asks, which kind of article, and the cursor after which to
 * read.
 */
package com.renberix.topnews.model.custombean;

/**
 * Request of getMade and labelMade. n_type "2" 养生食谱, "1" 保健方法; rowNumId "0" for the
 * first article.
 */
public class CustomLabelInVO {
    private String lender_uuid;
    private String n_type;
    /**
     * For the next article, pass the rowNumId of the messageNews in the previous CustomLabelOutVO.
     */
    private String rowNumId;

    public String getLender_uuid() {
        return lender_uuid;
    }

    public void setLender_uuid(String lender_uuid) {
        this.lender_uuid = lender_uuid;
    }

    public String getN_type() {
        return n_type;
    }

    public void setN_type(String n_type) {
        this.n_type = n_type;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }
}
