/*
 * Query parameters for a news list request, all held as strings; the accessors expose author_id,
 * category_uuid and n_type under underscored names.
 */
package com.renberix.topnews.model;

public class NewsInput {

	public String authorId;
	public String categoryUuid;
    public String nType;
    public String rowNumId;
    public String order;


	public String getAuthor_id() {
		return authorId;
	}

	public void setAuthor_id(String authorId) {
		this.authorId = authorId;
	}

	public String getCategory_uuid() {
		return categoryUuid;
	}

	public void setCategory_uuid(String categoryUuid) {
		this.categoryUuid = categoryUuid;
	}

	public String getN_type() {
		return nType;
	}

	public void setN_type(String nType) {
		this.nType = nType;
	}

	public String getRowNumId() {
		return rowNumId;
	}

	public void setRowNumId(String rowNumId) {
		this.rowNumId = rowNumId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * The text is labelled YSNewsInput and lists category_uuid, n_type, rowNumId and order;
	 * authorId is left out, so two inputs that differ only by author print the same.
	 */
	@Override
	public String toString() {
		return "YSNewsInput{" +
				"category_uuid='" + categoryUuid + '\'' +
				", n_type='" + nType + '\'' +
				", rowNumId='" + rowNumId + '\'' +
				", order='" + order + '\'' +
				'}';
	}
}
