/*
 * Pairs a group's header and footer sections with an enabled flag that starts true.
 */
package com.alsatec.designer;

import com.alsatec.component.ZGroupSection;

class GroupSectionPair {

    ZGroupSection header;

    ZGroupSection footer;

    boolean enabled = true;
}
