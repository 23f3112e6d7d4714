/*
 * Image URL lists for a doctor consultation, kept separately for the doctor and the asker in three
 * forms: plain lists, Big variants, and thumbnail and full-size pairs.
 */
package com.renberix.topnews.model.request;

import java.util.List;

public class DoctorConsultImagesVo {
    /**
     * Only doctorImages, askerImages and their Big counterparts have getters and setters; the four
     * Url lists below are reached only as public fields.
     */
    public List<String> doctorImages;
    public List<String> askerImages;

    public List<String> doctorImagesBig;
    public List<String> askerImagesBig;

    /**
     * Read by the doctor Q&A card: thumbnails and big images, paired by index.
     */
    public List<String> doctorThumbUrls;
    /**
     * Since index i here matches index i of doctorThumbUrls, keep both lists the same length and
     * order when filling them; the asker pair follows the same rule.
     */
    public List<String> doctorImageUrls;
    public List<String> askerThumbUrls;
    public List<String> askerImageUrls;

    public List<String> getDoctorImagesBig() {
        return doctorImagesBig;
    }

    public void setDoctorImagesBig(List<String> doctorImagesBig) {
        this.doctorImagesBig = doctorImagesBig;
    }

    public List<String> getAskerImagesBig() {
        return askerImagesBig;
    }

    public void setAskerImagesBig(List<String> askerImagesBig) {
        this.askerImagesBig = askerImagesBig;
    }

    public List<String> getDoctorImages() {
        return doctorImages;
    }

    public void setDoctorImages(List<String> _doctorImages) {
        doctorImages = _doctorImages;
    }

    public List<String> getAskerImages() {
        return askerImages;
    }

    public void setAskerImages(List<String> _askerImages) {
        askerImages = _askerImages;
    }
}
