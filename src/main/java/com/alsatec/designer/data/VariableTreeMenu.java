/*
 * Shows the variables of a report's ZVariableManager as a Swing tree, grouped by category: master
 * dataset, other datasets, query parameters, summaries, formulas, images, dictionaries, components
 * and system variables. It lets the user add, delete, edit and preview them. bindVariableManager
 * builds the tree and registers a listener on each category map, so a change in a map rebuilds
 * only that group's children and notifies the tree model. Each node carries an integer level,
 * which addVariable and editVariable switch on to pick a dialog, and a flag word, which
 * stateChanged turns into enabled states for the popup actions. Dialog results go back through
 * declareVariable, replaceVariable or undeclareVariable, and the entry is then reselected by its
 * variable key.
 */
package com.alsatec.designer.data;

import com.alsatec.core.GroupSpec;
import com.alsatec.core.ZMap;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.IconTreeNode;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SummarySelector;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.swing.ErrorDialogs;

import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree pane that is its own selection ChangeListener, a Validator delegating to the bound manager,
 * and the drag source for its tree; among the drag callbacks only dragGestureRecognized does any
 * work.
 */
public class VariableTreeMenu extends ReaderTreePane implements ActionListener, ChangeListener,
        Validator, DragSourceListener, DragGestureListener {

    /**
     * 数据集合下面的"数据集"节点,可以创建 / 修改主数据集
     */
    public static final int MASTER_DATASET = 1;

    /**
     * 主数据集
     */
    public static final int EDIT_MASTER_DATASET = 2;

    /**
     * 主数据集的列,可以拖到UI中去
     */
    public static final int DATASET_COLUMN = 3;

    /**
     * Used by buildTree as the level of the parameter group node under the master dataset entry.
     */
    public static final int DATASET_GROUP = 4;

    /**
     * Level of each parameter node inside the master dataset's parameter group.
     */
    public static final int NEW_DATASET_GROUP = 5;

    /**
     * 数据集合的"数据集"节点,可以添加多个附属数据集.
     */
    public static final int CREATE_DATASET = 6;

    /**
     * 附属数据集
     */
    public static final int EDIT_DATASET = 7;

    /**
     * Level given to each column node of a non-master dataset, because buildTree passes it as
     * populateDatasetNodes' columnType for the datasets group.
     */
    public static final int PARAMETER_NODE = 8;

    /**
     * The value 9 is also the literal level buildTree gives the parameter group under a non-master
     * dataset.
     */
    public static final int EDIT_PARAMETER_NODE = 9;

    /**
     * The value 10 is also the literal level of each parameter node under a non-master dataset.
     */
    public static final int SUMMARY_NODE = 10;

    /**
     * The value 11 is the level of the query parameter group node, which addVariable treats as
     * creating a parameter; buildTree also passes this constant as the flag word for summary
     * entries.
     */
    public static final int EDIT_SUMMARY_NODE = 11;

    /**
     * The value 12 is the level of each query parameter entry, and editVariable opens
     * ParameterDialog for it.
     */
    public static final int IMAGE_NODE = 12;

    /**
     * The value 13 is the level of the formula group node, where addVariable creates a formula.
     */
    public static final int EDIT_IMAGE_NODE = 13;

    /**
     * Level of each formula entry, handled by the FormulaDialog branch of editVariable.
     */
    public static final int FORMULA_NODE = 14;

    /**
     * The value 15 is the level of the summary group node, where addVariable creates a summary.
     */
    public static final int EDIT_FORMULA_NODE = 15;

    /**
     * The value 16 is the level of each summary entry, edited through CustomSummaryDialog.
     */
    public static final int DICT_NODE = 16;

    /**
     * The value 17 is the level of the image group node, where addVariable creates an image
     * reader.
     */
    public static final int EDIT_DICT_NODE = 17;

    /**
     * The value 18 is the level of each image entry, edited through CustomImageDialog.
     */
    public static final int FIELD_NODE = 18;

    /**
     * The value 19 is the level of the dictionary group node, where addVariable creates a
     * dictionary.
     */
    public static final int SYSTEM_VARIABLE_GROUP = 19;

    /**
     * The value 20 is the level of each dictionary entry, edited through DictionaryEditor.
     */
    public static final int SYSTEM_VARIABLE_NODE = 20;

    /**
     * The value 21 is the level of the component group node.
     */
    public static final int CONNECTION_NODE = 21;

    /**
     * 组件节点
     */
    public static final int COMPONENT_NODE = 22;

    /**
     * The value 23 is the level of the system variable group node.
     */
    public static final int EDIT_COMPONENT_NODE = 23;

    /**
     * Level of each system variable entry; buildTree creates these from a static list with flags 8
     * and registers no listener for them.
     */
    public static final int EDIT_FIELD_NODE = 24;

    /**
     * Base name passed to newName when a summary is created; the manager proposes a free name
     * derived from it.
     */
    public static final String SUM_PREFIX = "$sum_";

    /**
     * Base name passed to newName when an image variable is created.
     */
    public static final String IMAGE_PREFIX = "$image_";

    /**
     * Base name passed to newName when a formula is created.
     */
    final static String FORMULA_PREFIX = "$formula_";

    /**
     * Base name passed to newName when a dictionary is created.
     */
    final static String DICT_PREFIX = "$dict_";

    final static String ROWS_PREFIX = "$rows_";

    public static final int PERM_NONE = 0;

    public static final int PERM_VIEW = 1;

    public static int mode = EDIT_MASTER_DATASET;

    /**
     * Flag bits stored in each VariableTreeItem. updateActionStates reads bit 1 for edit, bit 4
     * for new and bit 2 for delete, while isModifiable reads bit 8. For example, an entry with
     * flags 11 (8|2|1) enables delete and edit and is modifiable, and a group with flags 4 enables
     * only new.
     */
    public final static int PERM_READ = 1;

    public final static int PERM_ADD = 2;

    public final static int PERM_DELETE = 4;

    public final static int PERM_MODIFY = 8;

    final static Icon FIELD_ICON = ZUtil.getIcon("/com/alsatec/icons/field.gif");

    final static Icon PARAMETER_ICON = ZUtil.getIcon("/com/alsatec/icons/parameter.gif");

    final static Icon SUMMARY_ICON = ZUtil.getIcon("/com/alsatec/icons/summary.gif");

    final static Icon FORMULA_ICON = ZUtil.getIcon("/com/alsatec/icons/formula.gif");

    final static Icon IMAGE_ICON = ZUtil.getIcon("/com/alsatec/icons/image.gif");

    final static Icon SQL_ICON = ZUtil.getIcon("/com/alsatec/icons/sql.gif");

    final static Icon DICT_ICON = ZUtil.getIcon("/com/alsatec/icons/dict.gif");

    final static Icon SYSTEM_ICON = ZUtil.getIcon("/com/alsatec/icons/sys.gif");

    final static Icon CONNECTION_ICON = ZUtil.getIcon("/com/alsatec/icons/connection.gif");

    final static Icon COMPONENT_ICON = ZUtil.getIcon("/com/alsatec/icons/component.gif");

    /**
     * Null until bindVariableManager runs; getSelectedVariable checks for that case.
     */
    private ZVariableManager variableManager;

    private boolean ready = true;

    int mode_ = PERM_NONE;

    /**
     * Exposed through the public getters so other controls can share the same actions and their
     * enabled state.
     */
    Action newAction, deleteAction, editAction;

    private JPopupMenu popupMenu;

    /**
     * Parent frame for every dialog this pane opens; set by setOwner, or taken from the editor
     * panel when an "open" action event arrives.
     */
    Frame owner;

    /**
     * 是否使能弹出菜单
     */
    boolean popupEnabled = true;

    /**
     * 是否是只读模式
     */
    private boolean readOnly = false;

    /**
     * Enabled only for dataset entries (levels 2 and 7); see updateActionStates.
     */
    private PreviewAction previewAction;

    public VariableTreeMenu() {
        // Each action keeps a back reference to this pane and calls exactly one of its methods.
        newAction = new NewAction(this);
        deleteAction = new DeleteAction(this);
        editAction = new EditAction(this);
        previewAction = new PreviewAction(this);

        // The actions start disabled and stateChanged enables them once a node is selected.
        newAction.setEnabled(false);
        deleteAction.setEnabled(false);
        deleteAction.setEnabled(false);

        // Must come after the actions are created, because the popup menu adds these action
        // objects.
        buildPopupMenu();

        // Registers this pane as gesture listener on the inherited tree, so dragGestureRecognized
        // runs when the user starts a copy or move drag on a node.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree,
                DnDConstants.ACTION_COPY_OR_MOVE, this);

    }

    /**
     * Builds a probe item with the key as both label and key and flags 0; scrolling happens only
     * if selectObject reports that it found and selected the entry. A null name is ignored.
     */
    private void addAndSelectVariable(String name) {
        if (name != null && selectObject(new VariableTreeItem(name, 0, name))) {
            scrollToSelection();
        }
    }

    public void setOwner(Frame owner) {
        this.owner = owner;
    }

    public Action getNewAction() {
        return newAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getEditAction() {
        return editAction;
    }

    /**
     * Puts new, delete, edit and preview into the popup in that order and hooks the popup to the
     * pane's popup listener.
     */
    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();
        popupMenu.add(newAction);
        popupMenu.add(deleteAction);
        popupMenu.add(editAction);
        popupMenu.add(previewAction);
        popupMenu.setOpaque(true);
        popupMenu.setLightWeightPopupEnabled(true);

        // The event passed to this listener carries the MouseEvent as its source. The menu opens
        // at the mouse position on the clicked component, unless setPopupEnabled(false) was
        // called.
        setPopupListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popupEnabled) {
                    MouseEvent event = (MouseEvent) e.getSource();
                    popupMenu.show((JComponent) event.getSource(), event.getX(), event.getY());
                }
            }

        });

        // Every selection change on the pane goes through stateChanged, which keeps the action
        // states in step with the selected node.
        addChangeListener(this);
    }

    /**
     * Maps the node's flag word onto the actions: bit 4 enables new, bit 2 delete and bit 1 edit.
     * For example, flags 3 on a dataset entry enable delete and edit but not new. Preview depends
     * on the node level instead of the flags.
     */
    void updateActionStates(int permission) {
        newAction.setEnabled((permission & 4) > 0);
        deleteAction.setEnabled((permission & 2) > 0);
        editAction.setEnabled((permission & PERM_READ) > 0);

        int nodeType = getSelectedIndex();
        previewAction.setEnabled(nodeType == EDIT_MASTER_DATASET
                || nodeType == EDIT_DATASET);
    }

    /**
     * 当前状态是否可编辑
     */
    public boolean isModifiable() {
        // Reads the modify bit (8) of the selected item and returns false with no selection;
        // column entries (flags 8) are modifiable, while group nodes (flags 4) are not.
        VariableTreeItem node = (VariableTreeItem) getSelectedUserObject();
        if (node != null) {
            return (node.flags & PERM_MODIFY) != 0;
        } else {
            return false;
        }
    }

    /**
     * 删除变量
     */
    protected void deleteVariable() {
        // The variable is undeclared only on a YES answer; any other answer leaves the manager
        // untouched.
        if (ErrorDialogs.showConfirm(getTopLevelAncestor(), "提示...",
                "变量删除后不能恢复,是否继续?", ErrorDialogs.OPTIONS_YES_NO) == ErrorDialogs.YES) {
            this.variableManager.undeclareVariable(getSelectedVariableName());
        }
    }

    /**
     * Looks up the manager value under the selected node's key; each caller casts the result to
     * the type it expects for that level.
     */
    protected Object getSelectedVariable() {
        return variableManager != null ? variableManager
                .getVariable(getSelectedVariableName()) : null;
    }

    /**
     * Forwards to the inner tree, so tooltips appear over the nodes themselves.
     */
    public void setToolTipText(String text) {
        tree.setToolTipText(text);
    }

    /**
     * 编辑变量
     */
    protected void editVariable() {
        // The literal levels match those buildTree gives leaf entries: 2 master dataset, 12
        // parameter, 16 summary, 18 image, 14 formula, 20 dictionary, 7 other dataset. Levels
        // without a branch do nothing.
        int type = ((IconTreeNode) getSelectedValue()).getNodeLevel();

        if (type == EDIT_MASTER_DATASET) {
            // The handler for the reader's type edits the reader in place; when it returns true,
            // the same reader is registered again under the entry's unchanged key.
            ZRowsReader originRowsReader = (ZRowsReader) getSelectedVariable();
            // 修改master-dataset
            if (RowSetHelper.getHandler(originRowsReader.getType())
                    .editReader(originRowsReader, this)) {
                String name = getSelectedVariableName();
                variableManager.replaceVariable(name, name, originRowsReader);
                addAndSelectVariable(name);
            }
        } else if (type == 12) {
            ZParameter parameter = (ZParameter) getSelectedVariable();
            if (parameter != null) {
                // The old name is kept because the dialog may rename the parameter;
                // replaceVariable maps it to the new name, and the tree then reselects by the new
                // name.
                String oldName = parameter.getName();
                ZParameter edited = new ParameterDialog(owner).showDialog(parameter, variableManager);
                if (edited != null) {
                    variableManager.replaceVariable(oldName, edited.getName(), edited);
                    addAndSelectVariable(edited.getName());
                }
            }
        } else if (type == 16) {
            // Summaries are calculated over dataset columns, so the master reader (if any) and
            // every category-64 reader are gathered first.
            ZGroupCalc calc = (ZGroupCalc) getSelectedVariable();
            if (calc == null) {
                return;
            }

            Vector vec = new Vector();
            ZRowsReader master = (ZRowsReader) variableManager.getVariable("$$master_dataset");
            // While the dialog runs, the master reader's name is set to its variable key, then
            // restored. reserved stays null when there is no master, so nothing needs restoring
            // then.
            String reserved = null;
            if (master != null) {
                reserved = master.getName();
                master.setName("$$master_dataset");
                vec.add(master);
            }
            Iterator it = variableManager.getVariables(64);
            while (it.hasNext()) {
                vec.add(it.next());
            }

            // An empty list means there is neither a master nor any other dataset, so a summary
            // has no columns to work on.
            if (vec.size() == 0) {
                ErrorDialogs.showMessage(getTopLevelAncestor(), "不存在任何数据源,无法定义统计变量.");
            } else {
                CustomSummaryDialog dialog = new CustomSummaryDialog(owner);

                // The dialog receives the summary, the group names with a leading empty entry,
                // every column name of the gathered readers and the available functions; a null
                // result means it was cancelled.
                ZGroupCalc result = dialog.edit(calc, getGroupNames(variableManager),
                        getColumnNames(vec), SummaryItem.FUNCTIONS);
                if (reserved != null) {
                    master.setName(reserved);
                }
                if (result != null) {
                    String name = getSelectedVariableName();
                    variableManager.replaceVariable(name, name, result);
                    addAndSelectVariable(name);
                }
            }
        } else if (type == 18) {
            // The dialog receives the master's column names, or null when no master dataset
            // exists.
            CustomImageDialog dialog = new CustomImageDialog(owner, getMasterDatasetNames());
            ZImageReader bag = (ZImageReader) getSelectedVariable();
            // A null result means the dialog was cancelled, and nothing is replaced.
            bag = dialog.editImage(bag);
            if (bag != null) {
                String name = getSelectedVariableName();
                variableManager.replaceVariable(name, name, bag);
                addAndSelectVariable(name);
            }
        } else if (type == FORMULA_NODE) {
            // Formula and dictionary edits follow the same pattern: null means cancelled, and
            // otherwise the result replaces the variable under its unchanged key.
            ZFormula bag = (ZFormula) getSelectedVariable();
            if (bag != null) {
                FormulaDialog dialog = new FormulaDialog(owner, variableManager);
                bag = dialog.edit(bag);
                if (bag != null) {
                    String name = getSelectedVariableName();
                    variableManager.replaceVariable(name, name, bag);
                    addAndSelectVariable(name);
                }
            }
        } else if (type == 20) {
            ZDataDictionary dict = (ZDataDictionary) getSelectedVariable();
            if (dict != null) {
                DictionaryEditor editor = new DictionaryEditor(owner, variableManager);
                dict = editor.edit(dict);
                if (dict != null) {
                    String name = getSelectedVariableName();
                    variableManager.replaceVariable(name, name, dict);
                    addAndSelectVariable(name);
                }
            }
        } else if (type == EDIT_DATASET) {
            // Same flow as the master branch, for a dataset declared under its own name.
            ZRowsReader originRowsReader = (ZRowsReader) getSelectedVariable();
            if (RowSetHelper.getHandler(originRowsReader.getType())
                    .editReader(originRowsReader, this)) {
                String name = getSelectedVariableName();
                variableManager.replaceVariable(name, name, originRowsReader);
                addAndSelectVariable(name);
            }
        }
    }

    /**
     * Returns the master reader's column names as ZRowSet reports them, or null when no master is
     * declared.
     */
    private String[] getMasterDatasetNames() {
        String[] masterColumnNames = null;
        ZRowsReader master = (ZRowsReader) variableManager.getVariable("$$master_dataset");
        if (master != null) {
            masterColumnNames = ZRowSet.getColumnNames(master);
        }

        return masterColumnNames;
    }

    /**
     * The column names of the given readers, the fields a summary can be calculated on.
     */
    private static String[] getColumnNames(Vector readers) {
        // Concatenates columns in reader order; readers reporting null add nothing, and names
        // repeated across readers are kept. For example, a master with (id, amount) and a reader
        // with (id) give id, amount, id.
        Vector names = new Vector();
        for (int i = 0; i < readers.size(); i++) {
            String[] columns = ZRowSet.getColumnNames((ZRowsReader) readers.get(i));
            if (columns != null) {
                names.addAll(Arrays.asList(columns));
            }
        }
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * 获取当前的分组情况
     */
    public static String[] getGroupNames(ZVariableManager manager) {
        // The result starts with SummarySelector.emptyItem, followed by one groupBy value per
        // document group in order; two groups give three entries, and a null groups array gives
        // only the empty item.
        ArrayList vec = new ArrayList();
        vec.add(SummarySelector.emptyItem);
        GroupSpec[] groups = manager.getDocument().getGroups();
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                vec.add(groups[i].getGroupBy());
            }
        }
        return (String[]) vec.toArray(new String[0]);
    }

    /**
     * Returns false for every type.
     */
    boolean supports(int type) {
        return false;
    }

    /**
     * 加入变量的操作
     */
    protected void addVariable() {
        // The literal levels match buildTree's group nodes: 1 master, 11 parameters, 15 summaries,
        // 19 dictionaries, 17 images, 13 formulas, 6 other datasets. A cancel at any dialog leaves
        // the manager unchanged.
        int type = ((IconTreeNode) getSelectedValue()).getNodeLevel();
        if (type == MASTER_DATASET) {
            // The master group holds at most one reader, so a second one is refused while the
            // group has a child.
            if (((IconTreeNode) getSelectedValue()).getChildCount() > 0) {
                ErrorDialogs.showMessage(owner, "已经存在主数据源,每个报表最多只能有一个主数据源.");
                return;
            }
            String[] cols = RowSetHelper.getTypeNames();
            // The dialog starts on the SQL reader type and lists every type RowSetHelper knows;
            // the manager validates the name typed in.
            RowSetPropertyDialog editor = new RowSetPropertyDialog(owner, "", "",
                    ZSqlReader.TYPE, cols);
            editor.setValidator(variableManager);
            editor.show();
            if (editor.isConfirmed()) {
                ReaderEditor factory = RowSetHelper.getHandler(editor.getChoice());
                if (factory != null) {
                    // The handler for the chosen type builds the reader interactively; a missing
                    // handler or a null reader ends the branch without declaring anything.
                    ZRowsReader bag = factory.createReader(this);
                    if (bag != null) {
                        bag.setName(editor.getName());
                        bag.setDescription(editor.getValue());
                        // The master is declared under the fixed key "$$master_dataset" whatever
                        // name was entered; the entered name only becomes the reader's own name.
                        variableManager.declareVariable("$$master_dataset", bag);

                        addAndSelectVariable("$$master_dataset");
                    }
                }
            }
        } else if (type == EDIT_SUMMARY_NODE) {
            ParameterDialog editor = new ParameterDialog(owner);
            ZParameter res = new ZParameter();
            // A free name based on "$parameter" is proposed, and the dialog may change it before
            // the parameter is declared.
            res.setName(variableManager.newName("$parameter"));

            res = editor.showDialog(res, variableManager);
            if (res != null) {
                variableManager.declareVariable(res.getName(), res);
                addAndSelectVariable(res.getName());
            }
        } else if (type == 15) {
            Vector vec = new Vector();
            ZRowsReader master = (ZRowsReader) variableManager.getVariable("$$master_dataset");
            // The master's name is swapped for its key during the summary dialog and put back both
            // after the dialog and when the name dialog is cancelled.
            String reserved = null;
            if (master != null) {
                reserved = master.getName();
                master.setName("$$master_dataset");
                vec.add(master);
            }
            Iterator it = variableManager.getVariables(64);
            while (it.hasNext()) {
                vec.add(it.next());
            }

            if (vec.size() == 0) {
                ErrorDialogs.showMessage(getTopLevelAncestor(), "不存在任何数据源,无法定义统计变量.");
            } else {
                // newName proposes a free name from the prefix; NameDialog lets the user change
                // it, checked against the manager, and returns null on cancel.
                String name = variableManager.newName(SUM_PREFIX);
                NameDialog nameDialog = new NameDialog(owner);
                name = nameDialog.editName(variableManager, name);
                if (name != null) {
                    CustomSummaryDialog dialog = new CustomSummaryDialog(owner);
                    // Passing null asks the dialog to define a new summary instead of editing an
                    // existing one.
                    ZGroupCalc result = dialog.edit(null, getGroupNames(variableManager),
                            getColumnNames(vec), SummaryItem.FUNCTIONS);
                    if (reserved != null) {
                        master.setName(reserved);
                    }
                    if (result != null) {
                        variableManager.declareVariable(name, result);
                        addAndSelectVariable(name);
                    }
                } else if (reserved != null) {
                    master.setName(reserved);
                }
            }
        } else if (type == 19) {
            // Dictionaries, images and formulas share a two-step pattern: confirm or change a
            // proposed free name, then open the type's editor and declare its result under that
            // name.
            String name = variableManager.newName(DICT_PREFIX);
            NameDialog nameDialog = new NameDialog(owner);
            name = nameDialog.editName(variableManager, name);
            if (name != null) {
                DictionaryEditor editor = new DictionaryEditor(owner, variableManager);
                ZDataDictionary res = editor.edit(null);
                if (res != null) {
                    variableManager.declareVariable(name, res);
                    addAndSelectVariable(name);
                }
            }

        } else if (type == 17) {

            String name = variableManager.newName(IMAGE_PREFIX);
            NameDialog nameDialog = new NameDialog(owner);
            name = nameDialog.editName(variableManager, name);

            if (name != null) {
                CustomImageDialog dialog = new CustomImageDialog(owner, getMasterDatasetNames());
                // chooseImage returns null when the user cancels.
                ZImageReader bag = dialog.chooseImage();
                if (bag != null) {
                    variableManager.declareVariable(name, bag);
                    addAndSelectVariable(name);
                }
            }

        } else if (type == 13) {
            String name = variableManager.newName(FORMULA_PREFIX);
            NameDialog nameDialog = new NameDialog(owner);
            name = nameDialog.editName(variableManager, name);
            if (name != null) {
                FormulaDialog dialog = new FormulaDialog(owner, variableManager);
                ZFormula bag = dialog.create();
                if (bag != null) {
                    variableManager.declareVariable(name, bag);
                    addAndSelectVariable(name);
                }
            }

        } else if (type == CREATE_DATASET) {
            // Unlike the master branch, this declares the dataset under the name typed in the
            // dialog, and the number of such datasets is not limited here.
            String[] cols = RowSetHelper.getTypeNames();
            RowSetPropertyDialog editor = new RowSetPropertyDialog(owner, "", "",
                    ZSqlReader.TYPE, cols);
            editor.setValidator(variableManager);
            editor.show();
            if (editor.isConfirmed()) {
                ReaderEditor factory = RowSetHelper.getHandler(editor.getChoice());
                if (factory != null) {
                    ZRowsReader bag = factory.createReader(this);
                    if (bag != null) {
                        bag.setName(editor.getName());
                        bag.setDescription(editor.getValue());
                        variableManager.declareVariable(editor.getName(), bag);
                        addAndSelectVariable(editor.getName());
                    }
                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        // On "open", the pane binds to the source panel's document manager with mask 767, which
        // has every category bit except 256, so the component group is not shown. It also takes
        // the panel's frame as dialog owner.
        if (e.getActionCommand() == "open") {
            bindVariableManager(((ReportEditorPanel) e.getSource()).getDocument()
                    .getVariableManager(), 767, readOnly);
            setOwner((Frame) ((ReportEditorPanel) e.getSource()).getTopLevelAncestor());
        }
    }

    /**
     * Delegates validation to the bound manager, so dialogs given this pane check names exactly as
     * the manager does.
     */
    public void validate(Object component) throws ReportException {
        variableManager.validate(component);
    }

    /**
     * With nothing selected, the states are computed from PERM_NONE, which turns new, delete and
     * edit off.
     */
    public void stateChanged(ChangeEvent e) {
        VariableTreeItem node = (VariableTreeItem) getSelectedUserObject();
        if (node != null) {
            updateActionStates(node.flags);
        } else {
            updateActionStates(PERM_NONE);
        }
    }

    /**
     * 绑定变量管理器
     * 
     * @param nodes 需要显示的类型列表.
     */
    public void bindVariableManager(ZVariableManager variableManager, int nodes, boolean readOnly) {
        // readOnly must be stored before buildTree runs, because the component group reads it to
        // choose flags 8 or 0 for its entries.
        this.readOnly = readOnly;
        // The tree is built from the argument before the field is replaced; each call registers a
        // fresh set of change listeners on the manager's maps.
        setRoot(buildTree(variableManager, nodes, tree));
        this.variableManager = variableManager;
    }

    /**
     * Returns the item's key, not its label; for dataset entries the label also shows the
     * description in brackets.
     */
    public String getSelectedVariableName() {
        VariableTreeItem node = (VariableTreeItem) getSelectedUserObject();
        if (node != null) {
            return node.key;
        } else {
            return null;
        }
    }

    /**
     * Unlike addAndSelectVariable, this does not scroll to the selected entry.
     */
    public void selectVariable(String variableName) {
        if (variableName != null) {
            selectObject(new VariableTreeItem(variableName, 0, variableName));
        }
    }

    /**
     * Holds the group node and the tree for the anonymous subclasses in buildTree; its own
     * stateChanged does nothing.
     */
    class NodeChangeListener implements ChangeListener {
        IconTreeNode node;

        JTree tree;

        public NodeChangeListener(IconTreeNode node, JTree tree) {
            this.node = node;
            this.tree = tree;
        }

        public void stateChanged(ChangeEvent e) {
        }
    }

    private IconTreeNode buildTree(final ZVariableManager variableManager, int nodes,
            JTree tree) {
        // With a null manager only the bare root is returned.
        IconTreeNode root = new IconTreeNode(ZMessages.getString("ZDataTreeUtil.8"),
                null);
        if (variableManager != null) {
            // Each bit of nodes turns on one group: 1 master, 64 datasets, 2 parameters, 4
            // summaries, 8 formulas, 16 images, 32 dictionaries, 256 components, 128 system
            // variables. Groups are added to the root in the order of the blocks below, not in bit
            // order.
            if (hasFlag(nodes, 1)) {
                IconTreeNode master = new IconTreeNode(new VariableTreeItem("主数据源", 4), FIELD_ICON, MASTER_DATASET);
                ZMap maps = variableManager.map(1);
                // On a map change, the group's children are rebuilt from the map and the model is
                // told that the structure below this node changed; without that notice the JTree
                // would go on showing the old children.
                maps.addChangeListener(new NodeChangeListener(master, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateDatasetNodes(node, map, EDIT_MASTER_DATASET, DATASET_COLUMN,
                                DATASET_GROUP, NEW_DATASET_GROUP);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
                    }
                });

                populateDatasetNodes(master, maps, EDIT_MASTER_DATASET, DATASET_COLUMN,
                        DATASET_GROUP, NEW_DATASET_GROUP);
                root.add(master);
            }

            if (hasFlag(nodes, 64)) {
                // Entries under this group get EDIT_DATASET, and their columns, parameter group
                // and parameters get levels 8, 9 and 10, keeping them apart from the master's
                // levels 2 to 5.
                IconTreeNode master = new IconTreeNode(new VariableTreeItem("数据源", 4), FIELD_ICON, CREATE_DATASET);
                ZMap maps = variableManager.map(64);
                maps.addChangeListener(new NodeChangeListener(master, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateDatasetNodes(node, map, EDIT_DATASET, PARAMETER_NODE,
                                9, 10);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
                        
                    }
                });

                populateDatasetNodes(master, maps, EDIT_DATASET, PARAMETER_NODE,
                        9, 10);
                root.add(master);
            }

            if (hasFlag(nodes, 2)) {
                IconTreeNode queryParameters = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.11"), 4), PARAMETER_ICON, 11);
                ZMap maps = variableManager.map(2);
                
                maps.addChangeListener(new NodeChangeListener(queryParameters, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, PARAMETER_ICON, 12,
                                11);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);

                    }
                });
                populateNodes(queryParameters, maps, PARAMETER_ICON, 12,
                        11);
                root.add(queryParameters);
            }

            if (hasFlag(nodes, 4)) {
                IconTreeNode summarys = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.10"), 4), SUMMARY_ICON, 15);
                // Summary entries receive EDIT_SUMMARY_NODE as their flag word, which is the value
                // 11, the same as the other leaf groups.
                ZMap maps = variableManager.map(4);
                maps.addChangeListener(new NodeChangeListener(summarys, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, SUMMARY_ICON, 16,
                                EDIT_SUMMARY_NODE);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);

                    }
                });
                
                populateNodes(summarys, maps, SUMMARY_ICON, 16,
                        EDIT_SUMMARY_NODE);
                root.add(summarys);
            }

            if (hasFlag(nodes, 8)) {
                IconTreeNode formulaNode = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.12"), 4), FORMULA_ICON, 13);
                ZMap maps = variableManager.map(8);
                maps.addChangeListener(new NodeChangeListener(formulaNode, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, FORMULA_ICON, FORMULA_NODE,
                                11);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);

                    }
                });
                populateNodes(formulaNode, maps, FORMULA_ICON, FORMULA_NODE,
                        11);
                root.add(formulaNode);
            }

            if (hasFlag(nodes, 16)) {
                IconTreeNode formulaNode = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.13"), 4), IMAGE_ICON, 17);

                ZMap maps = variableManager.map(16);

                maps.addChangeListener(new NodeChangeListener(formulaNode, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, IMAGE_ICON, 18, 11);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);

                    }
                });

                populateNodes(formulaNode, maps, IMAGE_ICON, 18,
                        11);
                root.add(formulaNode);
            }

            if (hasFlag(nodes, 32)) {
                IconTreeNode dict = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.01"), 4), DICT_ICON, 19);
                ZMap maps = variableManager.map(32);
                maps.addChangeListener(new NodeChangeListener(dict, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, DICT_ICON, 20, 11);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);

                    }
                });
                populateNodes(dict, maps, DICT_ICON, 20, 11);
                root.add(dict);
            }

            if (hasFlag(nodes, 256)) {
                // The component group has flags 0, so no action is enabled on it; its entries get
                // flags 8 in read-only mode and 0 otherwise.
                IconTreeNode userDefinedGroup = new IconTreeNode(new VariableTreeItem(ZMessages.getString("ZDataTreeUtil.14"), 0), COMPONENT_ICON, 21);
                ZMap maps = variableManager.map(256);
                maps.addChangeListener(new NodeChangeListener(userDefinedGroup, tree) {
                    public void stateChanged(ChangeEvent e) {
                        ZMap map = (ZMap) e.getSource();
                        populateNodes(node, map, COMPONENT_ICON, 22, readOnly ? 8 : 0);
                        ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
                    }
                });
                populateNodes(userDefinedGroup, maps, COMPONENT_ICON, 22, readOnly ? 8 : 0);
                root.add(userDefinedGroup);
            }

            if (hasFlag(nodes, 128)) {
                IconTreeNode systemVariable = new IconTreeNode(new VariableTreeItem(
                        ZMessages.getString("ZDataTreeUtil.15"), 0), SYSTEM_ICON, 23);
                // System variables come from a static list and get no change listener; each entry
                // has flags 8 and level 24.
                String[] vars = ZVariableManager.getSystemVariables();
                for (int i = 0; i < vars.length; i++) {
                    systemVariable.add(new IconTreeNode(new VariableTreeItem(vars[i],
                            8, vars[i]), SYSTEM_ICON, EDIT_FIELD_NODE));
                }
                root.add(systemVariable);
            }
        }

        return root;
    }

    private void populateDatasetNodes(IconTreeNode node, ZMap maps, int datasetType,
            int columnType, int parameterGroupType, int parameterType) {
        // Clearing first keeps a rebuild after a map change from duplicating entries.
        node.removeAllChildren();
        Iterator it = maps.iterator();
        while (it.hasNext()) {
            String datasetName = (String) it.next();
            ZRowsReader bag = (ZRowsReader) maps.get(datasetName);

            // Master columns are keyed as "$" plus the column name, other datasets' columns as
            // name, dot, column; a column id gives "$id" in the master and "orders.id" in a
            // dataset named orders.
            boolean master = "$$master_dataset".equals(datasetName);

            // The label shows the name followed by the description in brackets, while the key
            // stays the bare name; flags 3 enable delete and edit.
            IconTreeNode child = new IconTreeNode(new VariableTreeItem(datasetName + "("
                    + bag.getDescription() + ")", 3, datasetName), FIELD_ICON, datasetType);
            ZRowSet set;

            try {
                // Column names come from loading the reader's row set; if loading fails, the stack
                // trace is printed and the dataset entry is still added, without columns.
                set = ZRowSet.load(bag, null, true);
                for (int i = 0; i < set.getColumnCount(); i++) {
                    String datasetRef = master ? "$" : (datasetName + ".");
                    child.add(new IconTreeNode(new VariableTreeItem(set.getColumnName(i),
                            8, datasetRef + set.getColumnName(i)), FIELD_ICON,
                            columnType));
                }
            } catch (RowsReaderException ex) {
                ex.printStackTrace();
            }

            node.add(child);

            // The reader's parameters go into a sub-group that is attached only when it has at
            // least one entry.
            IconTreeNode rowsReaderParameters = new IconTreeNode(new VariableTreeItem("数据源参数",
                    0), FIELD_ICON, parameterGroupType);
            Vector params = bag.parameters();
            for (ZParameter parameter : (Vector<ZParameter>) params) {
                rowsReaderParameters.add(new IconTreeNode(new VariableTreeItem(parameter.getName(),
                        8, parameter.getName()), FIELD_ICON, parameterType));
            }

            if (rowsReaderParameters.getChildCount() > 0) {
                child.add(rowsReaderParameters);
            }
        }
    }

    /**
     * Adds one leaf per key in map iteration order, labelled and keyed by that name and given the
     * icon, level and flag word passed in.
     */
    private void populateNodes(IconTreeNode node, ZMap maps, Icon icon, int index, int permission) {
        node.removeAllChildren();
        Iterator it = maps.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            node.add(new IconTreeNode(new VariableTreeItem(name, permission, name), icon, index));
        }
    }

    /**
     * True when nodes and flags share at least one bit.
     */
    private boolean hasFlag(int nodes, int flags) {
        return (nodes & flags) != 0;
    }

    /**
     * Read each time the popup trigger fires, so it can be toggled at any moment.
     */
    public void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * Called as the hotspot enters a platform dependent drop site. This method is invoked when the drag and drop operation enters the operable part of the drop site for the
     * DropTarget registered with this listener.
     * 
     * @param dsde the DragSourceDragEvent
     */

    public void dragEnter(DragSourceDragEvent dsde) {

    }

    /**
     * No feedback is given while the drag moves over drop sites.
     */
    public void dragOver(DragSourceDragEvent dsde) {

    }

    public void dropActionChanged(DragSourceDragEvent dsde) {

    }

    /**
     * This method is invoked to signify that the Drag and Drop operation is complete. The getDropSuccess() method of the DragSourceDropEvent can be used to determine the termination
     * state. The getDropAction() method returns the operation that the drop site selected to apply to the Drop operation. Once this method is complete, the current
     * DragSourceContext and associated resources become invalid.
     * 
     * @param dsde the DragSourceDropEvent
     */

    public void dragDropEnd(DragSourceDropEvent dsde) {

    }

    /**
     * Called as the hotspot exits a platform dependent drop site. This method is invoked when the logical cursor associated with the Drag and Drop operation no longer intersects the
     * operable part of the drop site for the DropTarget registered with this listener.
     * 
     * @param dse the DragSourceEvent
     */

    public void dragExit(DragSourceEvent dse) {

    }

    // DragGestureListener

    /**
     * A Drag gesture has been recognized.
     * 
     * @param dge the DragGestureEvent
     */

    public void dragGestureRecognized(DragGestureEvent dge) {
        VariableTreeItem node = (VariableTreeItem) getSelectedUserObject();
        int type = getSelectedIndex();
        // A drag starts when the selected item reports itself selectable, or when the selection is
        // a non-master dataset entry; the item itself is passed as the transferable.
        if ((node != null && node.isSelectable()) || type == EDIT_DATASET) {
            dge.startDrag(ReportPanel.clickPlayCursor, node);
        }
        
    }

    /**
     * 预览数据
     */
    private void previewRows() {
        // The preview action is enabled only on dataset levels, so the variable is expected to be
        // a reader; any failure while building or showing the preview is printed and shown as a
        // message.
        ZRowsReader r = (ZRowsReader) getSelectedVariable();
        if (r != null) {
            try {
                RowSetPreviewDialog rpd = new RowSetPreviewDialog(owner, ZMessages
                        .getString("ZRowSetManager.19")
                        + r.getDescription());
                rpd.setReader(r);
                rpd.show();

            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorDialogs.showMessage(getTopLevelAncestor(), ex.getMessage());
            }
        }
    }

    /**
     * 当选中节点超出可编辑的范围时,自动滚动到最上面的选择节点
     */
    public void scrollToSelection() {
        // Scrolls to the first selected row; with no selection nothing happens.
        int[] rows = tree.getSelectionRows();
        if (rows != null && rows.length > 0) {
            tree.scrollRowToVisible(rows[0]);
        }
    }

    /**
     * Action labelled "新增" that calls addVariable on its pane.
     */
    static class NewAction extends AbstractAction {

        private final VariableTreeMenu menu;

        NewAction(VariableTreeMenu menu) {
            super("新增");
            this.menu = menu;
        }

        public void actionPerformed(ActionEvent e) {
            menu.addVariable();
        }
    }

    /**
     * Action labelled "删除" that calls deleteVariable, which asks for confirmation first.
     */
    static class DeleteAction extends AbstractAction {

        private final VariableTreeMenu menu;

        DeleteAction(VariableTreeMenu menu) {
            super("删除");
            this.menu = menu;
        }

        public void actionPerformed(ActionEvent e) {
            menu.deleteVariable();
        }
    }

    /**
     * Action labelled "编辑" that calls editVariable for the selected entry.
     */
    static class EditAction extends AbstractAction {

        private final VariableTreeMenu menu;

        EditAction(VariableTreeMenu menu) {
            super("编辑");
            this.menu = menu;
        }

        public void actionPerformed(ActionEvent e) {
            menu.editVariable();
        }
    }

    /**
     * Action that calls previewRows; its enabled state follows the node level, not the flag word.
     */
    static class PreviewAction extends AbstractAction {

        private final VariableTreeMenu menu;

        PreviewAction(VariableTreeMenu menu) {
            super("预览数据源");
            this.menu = menu;
        }

        public void actionPerformed(ActionEvent e) {
            menu.previewRows();
        }
    }
}
