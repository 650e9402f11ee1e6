package com.alsatec.core;

import com.alsatec.core.xml.ZAutoAccessor;

public class ZAccessPermission extends ZAutoAccessor {
    String includedUsers;
    String excludedUsers;

    public ZAccessPermission() {

    }

    public ZAccessPermission(String included, String excluded) {
        this.includedUsers = included;
        this.excludedUsers = excluded;
    }

    /**
     * Yields an empty string when both lists are null.
     */
    public String toString() {
        String rt = "";

        if (includedUsers != null) {
            rt += "Inc[" + includedUsers + "],";
        }
        if (excludedUsers != null) {
            rt += "Exc[" + excludedUsers + "]";
        }
        return rt;
    }

    /**
     * Lists hold entries each ending in ';'. Exclusion is checked first and wins, and a null list
     * imposes no limit, e.g. included "a;b;" admits "b" unless it is excluded.
     */
    public boolean isPrivileged(String userId) {
        // 用户在排除列表中
        userId += ";";
        if (excludedUsers != null && excludedUsers.indexOf(userId) >= 0) {
            return false;
        }
        // 如果包含列表不包含
        if (includedUsers != null && includedUsers.indexOf(userId) == -1) {
            return false;
        }

        return true;
    }


    public String getExcludedUsers() {
        return excludedUsers;
    }

    public void setExcludedUsers(String excludedUsers) {
        this.excludedUsers = excludedUsers;
    }

    public String getIncludedUsers() {
        return includedUsers;
    }

    public void setIncludedUsers(String includedUsers) {
        this.includedUsers = includedUsers;
    }
}
