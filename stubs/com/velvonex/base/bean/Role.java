// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.bean;

public class Role {

    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
