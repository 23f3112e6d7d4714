/*
 * Text and media for one doctor consultation card: the doctor's post and the asker's question,
 * each with a name, content and an image or video string, plus agree and share counts and an
 * author introduction. Each content and image field also has a Big variant, and four more fields
 * feed the Q&A card directly. Every value is a string, including the counts.
 */
package com.renberix.topnews.model.request;

public class DoctorConsultVo {
    public String doctorName;
    public String doctorBlogContent;
    /**
     * Image or video is held in one string; this class does not mark which kind it is.
     */
    public String doctorBlogImageVideo;

    public String askerName;
    public String askerContent;
    public String askerImageVideo;

    /**
     * agreeCount and shareCount are strings, so they display as is, but arithmetic needs parsing,
     * which throws NumberFormatException on non-numeric text.
     */
    public String agreeCount;
    public String shareCount;

    public String author_introduce;

    /**
     * The Big variants are set on their own; nothing here copies a plain value into its Big field
     * or back.
     */
    public String doctorBlogContentBig;
    public String doctorBlogImageVideoBig;

    public String askerContentBig;
    public String askerImageVideoBig;

    /**
     * Read by the doctor Q&A card: the answer, the doctor's title line, and the full texts (a
     * non-empty one shows the "全文" marker).
     */
    public String doctorContent;
    /**
     * doctorDesc, doctorFullText and askerFullText, like doctorContent, have no accessors and are
     * read and written as public fields.
     */
    public String doctorDesc;
    public String doctorFullText;
    public String askerFullText;

    public String getDoctorBlogContentBig() {
        return doctorBlogContentBig;
    }

    public void setDoctorBlogContentBig(String doctorBlogContentBig) {
        this.doctorBlogContentBig = doctorBlogContentBig;
    }

    public String getDoctorBlogImageVideoBig() {
        return doctorBlogImageVideoBig;
    }

    public void setDoctorBlogImageVideoBig(String doctorBlogImageVideoBig) {
        this.doctorBlogImageVideoBig = doctorBlogImageVideoBig;
    }

    public String getAskerContentBig() {
        return askerContentBig;
    }

    public void setAskerContentBig(String askerContentBig) {
        this.askerContentBig = askerContentBig;
    }

    public String getAskerImageVideoBig() {
        return askerImageVideoBig;
    }

    public void setAskerImageVideoBig(String askerImageVideoBig) {
        this.askerImageVideoBig = askerImageVideoBig;
    }

    public String getAuthor_introduce() {
        return author_introduce;
    }

    public void setAuthor_introduce(String author_introduce) {
        this.author_introduce = author_introduce;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String _doctorName) {
        doctorName = _doctorName;
    }

    public String getDoctorBlogContent() {
        return doctorBlogContent;
    }

    public void setDoctorBlogContent(String _doctorBlogContent) {
        doctorBlogContent = _doctorBlogContent;
    }

    public String getDoctorBlogImageVideo() {
        return doctorBlogImageVideo;
    }

    public void setDoctorBlogImageVideo(String _doctorBlogImageVideo) {
        doctorBlogImageVideo = _doctorBlogImageVideo;
    }

    public String getAskerName() {
        return askerName;
    }

    public void setAskerName(String _askerName) {
        askerName = _askerName;
    }

    public String getAskerContent() {
        return askerContent;
    }

    public void setAskerContent(String _askerContent) {
        askerContent = _askerContent;
    }

    public String getAskerImageVideo() {
        return askerImageVideo;
    }

    public void setAskerImageVideo(String _askerImageVideo) {
        askerImageVideo = _askerImageVideo;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String _agreeCount) {
        agreeCount = _agreeCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String _shareCount) {
        shareCount = _shareCount;
    }
}
