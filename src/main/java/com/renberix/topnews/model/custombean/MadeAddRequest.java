/*
 * Request body with five string fields for addMade; sex and age are strings too.
 */
package com.renberix.topnews.model.custombean;

/**
 * Request of addMade. made_types is a string holding a JSON array, e.g. ["养病","预防"].
 */
public class MadeAddRequest {
    private String lender_uuid;
    private String sex;
    private String age;
    /**
     * Holds array text, not a list: a list of two types must be turned into one string, such as
     * the example, before it is set.
     */
    private String made_types;
    private String address;

    public String getLender_uuid() {
        return lender_uuid;
    }

    public void setLender_uuid(String lender_uuid) {
        this.lender_uuid = lender_uuid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMade_types() {
        return made_types;
    }

    public void setMade_types(String made_types) {
        this.made_types = made_types;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
