/*
 * Holds a code assignment: code id, the party it is assigned to, email and IMEI, each kept as
 * given by plain getters and setters.
 */
package com.zenrenix.keygen.ModelClass;

public class KeygenModal {
    /**
     * Package-private, so classes in this package can read or write these directly without the
     * accessors.
     */
    String code_id, assigned_to, email;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    String imei;

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
