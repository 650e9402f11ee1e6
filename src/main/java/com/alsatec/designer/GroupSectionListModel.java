/*
 * List model of report sections laid out around a root section: group headers sit just before the
 * root with the innermost last, and their footers follow it with the innermost first. Groups are
 * counted from the root outward along the footers, and groupMap turns a footer's group-by name
 * into its GroupSectionPair. Moves and removals change a header and its footer together and then
 * select both in the attached JList, so setList must be called before any selection-based method.
 */
package com.alsatec.designer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;

import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;

class GroupSectionListModel extends DefaultListModel {
    Map groupMap = new HashMap();

    ZSection rootSection;

    JList list;

    GroupSectionListModel(ZSection[] sections) {
    }

    /**
     * Counts the consecutive group sections after the root, which are the footers; for example,
     * [H2, H1, root, F1, F2] gives 2.
     */
    int getGroupCount() {
        int i = getRootIndex(), j = 0;
        while (j + i + 1 < size() && (getElementAt(j + i + 1) instanceof ZGroupSection))
            j++;
        return j;
    }

    /**
     * Returns the offset from the root of the first selected item after it, so 0 means the
     * innermost footer, or -1 when nothing there is selected.
     */
    int getSelectedIndex() {
        int i = getRootIndex(), j = 0;
        while (j < size() && !list.isSelectedIndex(j + i + 1))
            j++;
        if (j == size())
            return -1;
        else
            return j;
    }

    /**
     * 对应于grouplist上的选中项目
     */
    GroupSectionPair getEntryAt(int i) {
        Object section = getElementAt(i + getRootIndex() + 1);
        if (section instanceof ZGroupSection) {
            ZGroupSection gsec = (ZGroupSection) section;
            return (GroupSectionPair) groupMap.get(gsec.getGroupBy());
        } else
            return null;
    }

    GroupSectionPair getEntry(String grpName) {
        return (GroupSectionPair) groupMap.get(grpName);
    }

    boolean containsGroup(String g) {
        GroupSectionPair p = getEntry(g);
        return (p != null) && contains(p.header);
    }

    int getRootIndex() {
        return indexOf(rootSection);
    }

    /**
     * Moves the selected group one level outward, and only when it is not already the outermost.
     * For example, [H2, H1, root, F1, F2] with F1 selected becomes [H1, H2, root, F2, F1].
     */
    void moveGroupUp() {
        if (!canMoveDown())
            return;
        GroupSectionPair gp = getEntryAt(getSelectedIndex());
        int i = indexOf(gp.header);
        if (i != -1) {
            Object o = getElementAt(i);
            remove(i);
            insertElementAt(o, i - 1);
        }
        int j = indexOf(gp.footer);
        if (j != -1) {
            Object o = getElementAt(j);
            remove(j);
            insertElementAt(o, j + 1);
        }
        list.getSelectionModel().clearSelection();
        list.setSelectedIndices(new int[] { indexOf(gp.header), indexOf(gp.footer) });
    }

    /**
     * Moves the selected group one level inward, and only when it is not the innermost. It also
     * prints every section name to standard output.
     */
    void moveGroupDown() {
        if (!canMoveUp())
            return;
        GroupSectionPair gp = getEntryAt(getSelectedIndex());
        int i = indexOf(gp.header);
        if (i != -1) {
            Object o = getElementAt(i);
            removeElementAt(i);
            insertElementAt(o, i + 1);
        }
        int j = indexOf(gp.footer);
        if (j != -1) {
            Object o = getElementAt(j);
            removeElementAt(j);
            insertElementAt(o, j - 1);
        }
        for (int k = 0; k < size(); k++)
            System.out.println((((ZSection) getElementAt(k)).getName()));
        list.getSelectionModel().clearSelection();
        list.setSelectedIndices(new int[] { indexOf(gp.header), indexOf(gp.footer) });
    }

    void selectGroup(String groupName) {
    }

    /**
     * 
     * remove a selected.
     * 
     * @return the orignal removed group
     */
    String removeSelectedGroup() {
        GroupSectionPair gp = getEntryAt(getSelectedIndex());

        int i = indexOf(gp.header);

        // When the removed header is the innermost, the item above it is selected if it is another
        // header; otherwise nothing is selected. In every other case index i, after removal, holds
        // the next inner header.
        if (i + 1 == getRootIndex()) {
            Object object = getElementAt(i - 1);
            if (object instanceof ZGroupSection) {
                // has other group after remove. 
                i--;
            } else {
                i = -1;
            }

        }

        removeElement(gp.header);
        removeElement(gp.footer);

        if (i != -1) {
            list.setSelectedIndex(i);
        }

        return gp.header.getGroupBy();
    }

    /**
     * Numbers groups from the outermost. With the root at 2 and footers at 3 and 4, the root gives
     * 2, the inner group 1 and the outer group 0. Any other section gives 0.
     */
    public int getDisplayIndex(Object section) {
        if (section == rootSection)
            return getGroupCount();

        if (section instanceof ZGroupSection) {
            String groupBy = ((ZGroupSection) section).getGroupBy();
            // 起始组索引
            for (int i = getRootIndex() + 1; i < size(); i++) {
                if ((getElementAt(i) instanceof ZGroupSection)
                        && ((ZGroupSection) getElementAt(i)).getGroupBy().equals(groupBy)) {
                    return getGroupCount() - (i - getRootIndex());
                }
            }
            return 0;
        } else
            return 0;
    }

    void setGroupExpanded(int index, boolean expanded) {
        GroupSectionPair p = getEntryAt(index);
        if (p != null)
            p.enabled = expanded;
    }

    boolean isGroupExpanded(int index) {
        GroupSectionPair p = getEntryAt(index);
        if (p != null)
            return p.enabled;
        // setGroupExpanded ignores an unknown index, but this method throws.
        throw new IndexOutOfBoundsException(ZMessages.getString("ZGroupList.2") + index //$NON-NLS-1$
                + ZMessages.getString("ZGroupList.3")); //$NON-NLS-1$
    }

    boolean canMoveDown() {
        return getSelectedIndex() < getGroupCount() - 1;
    }

    boolean canMoveUp() {
        return getSelectedIndex() > 0;
    }

    public void setList(JList list2) {
        this.list = list2;

    }

}
