package com.alsatec.core;

import com.alsatec.core.xml.ZAutoAccessor;

import java.util.StringTokenizer;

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
     * Lists hold entries separated by ';' or ',' (the dialog asks for commas and ends the list
     * with ';'). Exclusion is checked first and wins, and a null list imposes no limit, e.g.
     * included "a,b;" admits "b" unless it is excluded. Only whole entries match.
     */
    public boolean isPrivileged(String userId) {
        // 用户在排除列表中
        if (excludedUsers != null && isListed(excludedUsers, userId)) {
            return false;
        }
        // 如果包含列表不包含
        if (includedUsers != null && !isListed(includedUsers, userId)) {
            return false;
        }

        return true;
    }

    private static boolean isListed(String users, String userId) {
        StringTokenizer st = new StringTokenizer(users, ";,\uFF0C");
        while (st.hasMoreTokens()) {
            if (st.nextToken().trim().equals(userId)) {
                return true;
            }
        }
        return false;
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
