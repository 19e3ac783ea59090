/*
 * Carries two emergency contacts, each as a name, a relationship and a mobile, in fields suffixed
 * 1 and 2; it is a plain holder with no checks. The contacts screen copies each suffix into its
 * matching row of inputs, 1 to the first row and 2 to the second, so the suffixes must stay in
 * step with that order.
 */
package com.miretor.dc.bean.auth;

/**
 * Emergency contacts of the user, under the same keys the save request sends.
 */
public class ContactsInfoBean {
    private String emergency_name_1;
    private String relationship_1;
    /**
     * Stored as given; no format check happens here, since the screen checks numbers only on
     * submit.
     */
    private String emergency_mobile_1;
    private String emergency_name_2;
    private String relationship_2;
    private String emergency_mobile_2;

    public String getEmergency_name_1() {
        return emergency_name_1;
    }

    public void setEmergency_name_1(String emergency_name_1) {
        this.emergency_name_1 = emergency_name_1;
    }

    public String getRelationship_1() {
        return relationship_1;
    }

    public void setRelationship_1(String relationship_1) {
        this.relationship_1 = relationship_1;
    }

    public String getEmergency_mobile_1() {
        return emergency_mobile_1;
    }

    public void setEmergency_mobile_1(String emergency_mobile_1) {
        this.emergency_mobile_1 = emergency_mobile_1;
    }

    public String getEmergency_name_2() {
        return emergency_name_2;
    }

    public void setEmergency_name_2(String emergency_name_2) {
        this.emergency_name_2 = emergency_name_2;
    }

    public String getRelationship_2() {
        return relationship_2;
    }

    public void setRelationship_2(String relationship_2) {
        this.relationship_2 = relationship_2;
    }

    public String getEmergency_mobile_2() {
        return emergency_mobile_2;
    }

    public void setEmergency_mobile_2(String emergency_mobile_2) {
        this.emergency_mobile_2 = emergency_mobile_2;
    }
}
