/*
 * Builds the report designer window: an editor panel in the center, a menu bar, a main toolbar,
 * and a second toolbar row with insert tools, font controls and border buttons. Menus, toolbars
 * and the popup all share the same Action objects, so enabling or disabling one command updates
 * all its buttons and items together. The constructor must run createActions before building menus
 * and toolbars, and it must build the menus before setActionsEnabled, which touches the submenus
 * and font controls. The panel sends "open" and "close" commands to actionPerformed, and sends
 * selection and property-table changes to stateChanged. A static frame counter lets the last
 * window closed save the configuration and end the process.
 */
package com.alsatec.designer;

import com.alsatec.core.DesCipher;
import com.alsatec.core.JspExporter;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.designer.action.AboutAction;
import com.alsatec.designer.action.AlignLeftAction;
import com.alsatec.designer.action.AlignTopAction;
import com.alsatec.designer.action.AllGridAction;
import com.alsatec.designer.action.AliasAction;
import com.alsatec.designer.action.BottomAlignAction;
import com.alsatec.designer.action.BottomGridAction;
import com.alsatec.designer.action.BringToBackAction;
import com.alsatec.designer.action.BringToFrontAction;
import com.alsatec.designer.action.CenterAlignAction;
import com.alsatec.designer.action.CenterPageAction;
import com.alsatec.designer.action.CloseAction;
import com.alsatec.designer.action.CopyAction;
import com.alsatec.designer.action.CutAction;
import com.alsatec.designer.action.DatasetAction;
import com.alsatec.designer.action.DbtableWizardAction;
import com.alsatec.designer.action.DeleteAction;
import com.alsatec.designer.action.DesignerAction;
import com.alsatec.designer.action.DownloadAction;
import com.alsatec.designer.action.ExitAction;
import com.alsatec.designer.action.GenerateAction;
import com.alsatec.designer.action.ImportExcelAction;
import com.alsatec.designer.action.ImportScriptAction;
import com.alsatec.designer.action.InsertBarcodeAction;
import com.alsatec.designer.action.InsertBoxedInTextAction;
import com.alsatec.designer.action.InsertChartAction;
import com.alsatec.designer.action.InsertComponentAction;
import com.alsatec.designer.action.InsertCrossTabAction;
import com.alsatec.designer.action.InsertImageAction;
import com.alsatec.designer.action.InsertLabelAction;
import com.alsatec.designer.action.InsertLineAction;
import com.alsatec.designer.action.InsertOvalAction;
import com.alsatec.designer.action.InsertRectangleAction;
import com.alsatec.designer.action.InsertSubReportAction;
import com.alsatec.designer.action.InsertTableAction;
import com.alsatec.designer.action.InsertTextAction;
import com.alsatec.designer.action.LeftGridAction;
import com.alsatec.designer.action.LookAndFeelAction;
import com.alsatec.designer.action.NewDocumentAction;
import com.alsatec.designer.action.NoneGridAction;
import com.alsatec.designer.action.OpenAction;
import com.alsatec.designer.action.OptionAction;
import com.alsatec.designer.action.PageSetupAction;
import com.alsatec.designer.action.PasteAction;
import com.alsatec.designer.action.RedoAction;
import com.alsatec.designer.action.ReopenAction;
import com.alsatec.designer.action.RightAlignAction;
import com.alsatec.designer.action.RightGridAction;
import com.alsatec.designer.action.SameHeightAction;
import com.alsatec.designer.action.SameSizeBothAction;
import com.alsatec.designer.action.SameWidthAction;
import com.alsatec.designer.action.SaveAction;
import com.alsatec.designer.action.SaveAsAction;
import com.alsatec.designer.action.SectionAction;
import com.alsatec.designer.action.SelectAction;
import com.alsatec.designer.action.TopGridAction;
import com.alsatec.designer.action.UndoAction;
import com.alsatec.designer.action.VerticalCenterAlignAction;
import com.alsatec.designer.toolbar.ActionToolBar;
import com.alsatec.designer.properties.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class DesignerFrame extends JFrame implements ActionListener, ChangeListener
{
    /**
     * Counts frames that have been constructed and not yet disposed in windowClosing. All frames
     * share it, so the frame that brings it to zero saves the configuration and calls System.exit.
     */
    private static int instanceCount;

    /**
     * Base window title, computed once at class load by decrypting ReportPrinter.encryptedText.
     * updateTitle appends the file path and a dirty marker to it, and the "close" command restores
     * it unchanged.
     */
    private static String frameTitle = DesCipher.decrypt( ReportPrinter.encryptedText);

    private Action newAction;

    /**
     * File-menu actions. Export and print are fetched from the report panel in createActions
     * rather than built here, so the frame and the panel use the same objects.
     */
    private Action openAction,
            /// save
            saveAction,
            saveAsAction,
            closeAction, printAction,
            pageSetupAction,
            exportAction,
            downloadAction,
            optionAction,
            reopenAction,
            exitAction;

    /**
     * Edit, insert, data and arrange actions, each shared by menus, toolbars and the popup.
     * userComponentActions is built from the configured user-defined components and may have zero
     * entries.
     */
    private Action undoAction,
            redoAction,
            copyAction,
            cutAction,
            pasteAction,
            deleteAction,
            selectAction,
            insertLabelAction,
            insertTextAction,
            insertBoxedTextAction,
            insertImageAction,
            insertLineAction,
            insertRectangleAction,
            insertOvalAction,
            insertChartAction,
            insertTableAction,
            insertCrossTabAction,
            // 用户自定义组件
            userComponentActions[],
            // 子报表
            insertSubReportAction,

            importScriptAction,
            dbtableWizardAction,
            
            //导入excel
            importExcelAction,
            datasetAction,
            aliasAction,
            bringToFrontAction, bringToBackAction,
            alignLeftAction,
            rightAlignAction,
            centerAlignAction,
            alignTopAction,
            bottomAlignAction,
            verticalCenterAlignAction,
            centerPageAction,
            sameHeightAction,
            sameWidthAction,
            sameSizeBothAction,
            sectionAction;

    /**
     * One action per configured look and feel. In the look menu they appear as radio items in a
     * single ButtonGroup.
     */
    private Action[] lookAndFeelActions;

    /**
     * Initialized as a field, so it already exists when the constructor body calls createActions,
     * which reads its "export" and "print" actions.
     */
    private ReportEditorPanel reportPanel = new ReportEditorPanel();

    private Action insertBarcodeAction;

    /**
     * Actions whose enabled state follows the current selection. registerStateActions fills it,
     * and stateChanged passes each PeerSelection state to every entry.
     */
    private Vector stateActions = new Vector();

    // border
    private Action noneGridAction,
            allGridAction,
            topGridAction,
            bottomGridAction,
            leftGridAction,
            rightGridAction,
            aboutAction ; //关于窗口

    /**
     * Write Font.Bold and Font.Italic through the property table when clicked. stateChanged also
     * sets their selection from the current font.
     */
    private IconToggleButton boldButton, italicButton;
    /**
     * The name combo lists every font family of the local graphics environment. The size combo
     * holds fixed sizes as strings, which its listener parses to Integer.
     */
    private JComboBox fontNameCombo, fontSizeCombo;

    /**
     * Tool actions in their toolbar order, as returned by getToolbarActions. User component
     * actions are added to the same toolbar separately and are not in this array.
     */
    private Action[] toolbarActions;

    /**
     * Submenus are not Actions, so stateChanged and setActionsEnabled enable them by hand. They
     * stay null until createPopupMenu runs.
     */
    private JMenu popupAlignMenu, popupSizeMenu;

    /**
     * The File-menu item for the panel's export action, assigned in createMenuBar.
     */
    private JMenuItem exportMenuItem;
    private JMenu alignMenu;
    private JMenu sizeMenu;

    /**
     * When false, windowClosing clears the panel's changed flag before running closeAction, so the
     * close action sees an unchanged document.
     */
    private boolean confirmOnClose = true;

    public void setConfirmOnClose(boolean confirmOnClose)
    {
        this.confirmOnClose = confirmOnClose;
    }

    /**
     * The order matters: actions first, then the menu bar (which creates alignMenu and sizeMenu),
     * the toolbars and the popup (which creates its submenus). setActionsEnabled(false) can only
     * run once all of these exist, because it dereferences each of them.
     */
    public DesignerFrame()
    {
        super(frameTitle);

        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());

        cp.add(reportPanel, BorderLayout.CENTER);
        createActions();
        this.setJMenuBar(createMenuBar());

        //toolbar: tools+font+border
        JPanel topPanel = new JPanel(new GridLayout(2,1));
        // Zero gaps keep the tools, font and border toolbars flush side by side in the second
        // toolbar row.
        JPanel toolsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        JToolBar mainToolBar = createMainToolBar();
        JToolBar fontToolBar = new JToolBar();
        JToolBar borderToolBar = createBorderToolBar();

        // This order is the left-to-right button order of the tools toolbar, with the select tool
        // first.
        toolbarActions = new Action[]{
                selectAction, insertLabelAction, insertTextAction,
                insertBoxedTextAction, insertImageAction, insertLineAction,
                insertRectangleAction, insertOvalAction, insertSubReportAction,
                insertChartAction, insertTableAction, insertCrossTabAction,
                insertBarcodeAction
        };

        //font
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontFamilies = env.getAvailableFontFamilyNames();
        // Sizes are strings so stateChanged can select one with font.getSize() + "". For a size
        // not in the list, such as 11, a non-editable JComboBox rejects the selection and keeps
        // its previous item.
        String fontSizes[] =
                {"6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};

        fontNameCombo = new JComboBox(fontFamilies);
        fontNameCombo.setPreferredSize(new Dimension(150, 25));

        fontSizeCombo = new JComboBox(fontSizes);
        fontSizeCombo.setPreferredSize(new Dimension(45, 25));

        // Icons are loaded from classpath resources through ZUtil.
        boldButton = new IconToggleButton(ZUtil.getIcon("/com/alsatec/icons/_bold.gif"));
        italicButton = new IconToggleButton(ZUtil.getIcon("/com/alsatec/icons/_italic.gif"));


        boldButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Skip while stateChanged is copying the selected font into the controls, so only
                // user changes write to the property table.
                if (updatingFont) return;
                boolean boldMode = boldButton.isSelected();
                final PropertyTable table = reportPanel.getPropertyTable();
                // Sends the toggle state, wrapped as a Boolean, to the property table under the
                // Font.Bold key.
                table.setPropertyValue(new Boolean(boldMode), "Font.Bold");
            }
        });

        italicButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (updatingFont) return;

                boolean italicMode = italicButton.isSelected();
                final PropertyTable table = reportPanel.getPropertyTable();
                // Same pattern as bold, under the Font.Italic key.
                table.setPropertyValue(new Boolean(italicMode), "Font.Italic");
            }
        });
        fontNameCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // setSelectedItem on a combo fires action events. Without this guard, the
                // programmatic updates in stateChanged would write the same font name straight
                // back.
                if (updatingFont) return;
                String fontName = (String) fontNameCombo.getSelectedItem();
                final PropertyTable table = reportPanel.getPropertyTable();
                // The family name is stored under the plain "Font" key, while the other font
                // controls use "Font.Size", "Font.Bold" and "Font.Italic".
                table.setPropertyValue(fontName, "Font");
            }
        });
        fontSizeCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (updatingFont) return;
                // The list holds only digit strings, so valueOf always parses, for example "14" to
                // 14.
                Integer fontSize = Integer.valueOf((String) fontSizeCombo.getSelectedItem());
                PropertyTable table = reportPanel.getPropertyTable();
                table.setPropertyValue(fontSize, "Font.Size");
            }
        });

        fontToolBar.add(fontNameCombo);
        fontToolBar.add(fontSizeCombo);
        fontToolBar.addSeparator();
        fontToolBar.add(boldButton);
        fontToolBar.add(italicButton);

        // Caps each combo at its preferred size (150x25 and 45x25) so the toolbar layout does not
        // stretch it.
        fontNameCombo.setMaximumSize(fontNameCombo.getPreferredSize());
        fontSizeCombo.setMaximumSize(fontSizeCombo.getPreferredSize());
        // Centers the toggle buttons so they line up with the combos in the font toolbar.
        boldButton.setAlignmentY(0.5F);
        italicButton.setAlignmentY(0.5F);

        boldButton.setAlignmentX(0.5F);
        italicButton.setAlignmentX(0.5F);

        // Binds the undo, redo and generate keys and shows the property panel. The returned
        // component is not used.
        setupReportPanel(reportPanel);

        //tools
        ActionToolBar tools = new ActionToolBar(toolbarActions);
        tools.addSeparator();
        // User-defined component tools follow a separator after the built-in tools. An empty array
        // adds no buttons.
        tools.addActions(userComponentActions);

        tools.addSeparator();
        // The import-script and table-wizard buttons each get their own separated group.
        tools.add(new SquareButton(importScriptAction));

        tools.addSeparator();
        tools.add(new SquareButton(dbtableWizardAction));

        // add tool to panel
        reportPanel.bindToolbar(tools);
        
        //toolsPanel: tool + font + border
        toolsPanel.add(tools);
        toolsPanel.add(fontToolBar);
        toolsPanel.add(borderToolBar);

        // Row one of the two-row GridLayout is the main toolbar; row two holds tools, font and
        // border toolbars.
        topPanel.add(mainToolBar);
        topPanel.add(toolsPanel);

        // createPopupMenu also assigns popupAlignMenu and popupSizeMenu, which setActionsEnabled
        // below dereferences.
        reportPanel.setPopupMenu(createPopupMenu());

        cp.add(topPanel, BorderLayout.NORTH);

        instanceCount++;

        // The window does not close by itself. windowClosing disposes it only once the panel is
        // hidden, so while the panel stays visible the frame stays open.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Gives the undo support the two actions it drives. setupReportPanel has already made the
        // same call.
        reportPanel.getUndoSupport().setActions(undoAction, redoAction);

        // No document is open yet, so every document-dependent control starts disabled until the
        // panel reports "open".
        setActionsEnabled(false);

        // Panel commands reach actionPerformed. registerStateActions fills stateActions before the
        // peer listener is added, so selection events always find the list complete.
        reportPanel.addActionListener(this);
        registerStateActions();
        reportPanel.addPeerListener(this);
        this.addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                // Records this frame as the active one at App level. The unplaced export button
                // reads the active document from there.
                App.setActiveFrame(DesignerFrame.this);
            }

            public void windowClosing(WindowEvent e)
            {
                // The close action runs only when a document is loaded. With no document, the
                // frame goes straight to the visibility check.
                if (reportPanel.getDocument() != null)
                {
                    if (!confirmOnClose)
                    {
                        // Marking the document unchanged makes the close action treat it as saved.
                        reportPanel.setChanged(false);
                    }
                    // Called directly with a null event, so the close action must not rely on its
                    // ActionEvent argument.
                    closeAction.actionPerformed(null);
                }

                // A hidden panel is taken to mean the document is closed. If the panel is still
                // visible, nothing happens and the window remains.
                if (!reportPanel.isVisible())
                {
                    dispose();
                    App.removeFrame(DesignerFrame.this);
                    // The counter decrements only here, so frames disposed in any other way are
                    // still counted. When this frame brings it to zero, it is the last one.
                    instanceCount--;
                    if (instanceCount == 0)
                    {
                        // NOTE: save options on exit
                        ZDesignerConfiguration.write(App.getConfiguration());
                        // The configuration is written before exit so options survive the session.
                        System.exit(0);
                    }
                }
            }
        });

        reportPanel.setHeaderShown(true);
        // Property-table and other panel change events reach stateChanged, alongside the peer
        // selection events registered above.
        reportPanel.addChangeListener(this);

        ((DesignerAction)reportPanel.getAction("export")).setHost(this);
    }

    /**
     * Most actions take this frame as host. Export and print are taken from the panel. This method
     * must run before createMenuBar and the toolbar builders, which read every field it sets.
     */
    private void createActions()
    {
        // File
        newAction = new NewDocumentAction(this);
        openAction = new OpenAction(this);
        saveAction = new SaveAction(this);
        saveAsAction = new SaveAsAction(this);
        closeAction = new CloseAction(this);
        // Fetched by name from the panel. The constructor later casts the export action to
        // DesignerAction to set this frame as its host.
        exportAction = reportPanel.getAction("export");
        printAction = reportPanel.getAction("print");
        pageSetupAction = new PageSetupAction(this);
        downloadAction = new DownloadAction(this);
        optionAction = new OptionAction(this);

        reopenAction = new ReopenAction(this);
        exitAction = new ExitAction(this);

        // Edit
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        copyAction = new CopyAction(this);
        cutAction = new CutAction(this);
        pasteAction = new PasteAction(this);
        deleteAction = new DeleteAction(this);
        selectAction = new SelectAction(this);

        // Insert
        insertLabelAction = new InsertLabelAction(this);
        insertTextAction = new InsertTextAction(this);
        insertBoxedTextAction = new InsertBoxedInTextAction(this);
        insertImageAction = new InsertImageAction(this);
        insertLineAction = new InsertLineAction(this);
        insertRectangleAction = new InsertRectangleAction(this);
        insertOvalAction = new InsertOvalAction(this);
        insertChartAction = new InsertChartAction(this);
        insertTableAction = new InsertTableAction(this);
        insertCrossTabAction = new InsertCrossTabAction(this);

        // user define components
        Vector userComps = ZUserX.getInstance().getUserDefinedComponents();
        Vector myUserComponentActions = new Vector();

        // A component whose action construction throws is logged and skipped. With three
        // configured components and one failure, two actions result, in configured order.
        for (int i = 0; i < userComps.size(); i++)
        {
            ZUserDefinedComponent def = (ZUserDefinedComponent) userComps.get(i);
            try
            {
                InsertComponentAction comp = new InsertComponentAction(this, def.getDescription(), def.getIntanceClassName(), def.getIcon());
                myUserComponentActions.add(comp);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Converting into a typed InsertComponentAction array makes the cast succeed. An empty
        // list gives a zero-length array, so later loops do nothing.
        userComponentActions = (InsertComponentAction[]) myUserComponentActions.toArray(new InsertComponentAction[0]);

        insertSubReportAction = new InsertSubReportAction(this);

        insertBarcodeAction = new InsertBarcodeAction(this);

        // data
        dbtableWizardAction = new DbtableWizardAction(this);
        importScriptAction = new ImportScriptAction(this);
        importExcelAction = new ImportExcelAction(this);
        datasetAction = new DatasetAction(this);
        aliasAction = new AliasAction(this);

        // arrange
        bringToFrontAction = new BringToFrontAction(this);
        bringToBackAction = new BringToBackAction(this);
        alignLeftAction = new AlignLeftAction(this);
        rightAlignAction = new RightAlignAction(this);
        centerAlignAction = new CenterAlignAction(this);
        alignTopAction = new AlignTopAction(this);
        bottomAlignAction = new BottomAlignAction(this);
        verticalCenterAlignAction = new VerticalCenterAlignAction(this);
        centerPageAction = new CenterPageAction(this);
        sameHeightAction = new SameHeightAction(this);
        sameWidthAction = new SameWidthAction(this);
        sameSizeBothAction = new SameSizeBothAction(this);
        sectionAction = new SectionAction(this);

        // lookandfeel
        Vector _tmp = ZUserX.getInstance().getLookAndFeels();
        // Sized to the configured count. Entry i pairs the i-th description with its class name.
        lookAndFeelActions = new LookAndFeelAction[_tmp.size()];
        for (int i = 0; i < lookAndFeelActions.length; i++)
        {
            ZLookAndFeel item = (ZLookAndFeel) _tmp.get(i);
            String desc = item.getDescription();
            lookAndFeelActions[i] = new LookAndFeelAction(this, desc, item.getL2fClassName());
        }

        // border
        noneGridAction = new NoneGridAction(this);
        allGridAction = new AllGridAction(this);
        topGridAction = new TopGridAction(this);
        bottomGridAction = new BottomGridAction(this);
        leftGridAction = new LeftGridAction(this);
        rightGridAction = new RightGridAction(this);

        aboutAction = new AboutAction(this);
    }

    /**
     * Toggles everything that needs an open document. New, open, print, export, download, options,
     * exit, undo, redo, dataset, alias, about and look-and-feel are never touched here; dataset
     * and alias follow the selection through stateActions.
     */
    private void setActionsEnabled(boolean enabled)
    {
        saveAction.setEnabled(enabled);
        saveAsAction.setEnabled(enabled);
        closeAction.setEnabled(enabled);

        pageSetupAction.setEnabled(enabled);

        // The reopen action is disabled along with the other file actions while no document is
        // open.
        reopenAction.setEnabled(enabled);

        // edit
        copyAction.setEnabled(enabled);
        cutAction.setEnabled(enabled);
        pasteAction.setEnabled(enabled);
        deleteAction.setEnabled(enabled);
        selectAction.setEnabled(enabled);

        //insert
        insertLabelAction.setEnabled(enabled);
        insertTextAction.setEnabled(enabled);
        insertBoxedTextAction.setEnabled(enabled);
        insertImageAction.setEnabled(enabled);
        insertLineAction.setEnabled(enabled);
        insertRectangleAction.setEnabled(enabled);
        insertOvalAction.setEnabled(enabled);

        insertChartAction.setEnabled(enabled);
        insertTableAction.setEnabled(enabled);
        insertCrossTabAction.setEnabled(enabled);

        // user defined components
        for (int i = 0; i < userComponentActions.length; i++)
        {
            // Every user component action follows the same flag as the built-in insert actions.
            userComponentActions[i].setEnabled(enabled);
        }

        insertSubReportAction.setEnabled(enabled);

        insertBarcodeAction.setEnabled(enabled);
        //data
        dbtableWizardAction.setEnabled(enabled);
        importScriptAction.setEnabled(enabled);
        importExcelAction.setEnabled(enabled);
        

        // arrange
        bringToFrontAction.setEnabled(enabled);
        bringToBackAction.setEnabled(enabled);
        alignLeftAction.setEnabled(enabled);
        rightAlignAction.setEnabled(enabled);
        centerAlignAction.setEnabled(enabled);
        alignTopAction.setEnabled(enabled);
        bottomAlignAction.setEnabled(enabled);
        verticalCenterAlignAction.setEnabled(enabled);
        centerPageAction.setEnabled(enabled);
        sameHeightAction.setEnabled(enabled);
        sameWidthAction.setEnabled(enabled);
        sameSizeBothAction.setEnabled(enabled);
        sectionAction.setEnabled(enabled);

        // border
        noneGridAction.setEnabled(enabled);
        allGridAction.setEnabled(enabled);
        topGridAction.setEnabled(enabled);
        bottomGridAction.setEnabled(enabled);
        leftGridAction.setEnabled(enabled);
        rightGridAction.setEnabled(enabled);

        // popup
        popupAlignMenu.setEnabled(enabled);
        // The popup and menu-bar submenus are switched explicitly because they are plain JMenus
        // and are not bound to an Action.
        popupSizeMenu.setEnabled(enabled);

        // menu
        alignMenu.setEnabled(enabled);
        sizeMenu.setEnabled(enabled);

        //font
        fontNameCombo.setEnabled(enabled);
        // The font controls are switched off with the rest of the document controls. stateChanged
        // later re-enables them per selection.
        fontSizeCombo.setEnabled(enabled);
        boldButton.setEnabled(enabled);
        italicButton.setEnabled(enabled);
    }

    /**
     * Returns a new array each call, but it holds the same shared Action objects, so enabling one
     * through it affects every menu and button that uses it.
     */
    public Action[] getEditActions()
    {
        return new Action[]{copyAction, cutAction, pasteAction, deleteAction};
    }

    /**
     * Besides returning the popup, this assigns popupAlignMenu and popupSizeMenu as side effects.
     */
    private JPopupMenu createPopupMenu()
    {
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(copyAction));
        popupMenu.add(new JMenuItem(cutAction));
        popupMenu.add(new JMenuItem(pasteAction));
        popupMenu.add(new JMenuItem(deleteAction));
        popupMenu.addSeparator();

        popupMenu.add(new JMenuItem(bringToFrontAction));
        popupMenu.add(new JMenuItem(bringToBackAction));
        // Labels come from ZMessages keys. Both submenus use DesignerAction's default icon to stay
        // aligned with iconned items.
        popupAlignMenu = new JMenu(ZMessages.getString("Main.3"));
        popupAlignMenu.setIcon(DesignerAction.defaultIcon);

        popupAlignMenu.add(new JMenuItem(alignLeftAction));
        popupAlignMenu.add(new JMenuItem(rightAlignAction));
        popupAlignMenu.add(new JMenuItem(centerAlignAction));
        popupAlignMenu.add(new JMenuItem(alignTopAction));
        popupAlignMenu.add(new JMenuItem(bottomAlignAction));
        popupAlignMenu.add(new JMenuItem(verticalCenterAlignAction));

        popupMenu.add(popupAlignMenu);
        popupMenu.add(new JMenuItem(centerPageAction));

        popupSizeMenu = new JMenu(ZMessages.getString("Main.4"));
        popupSizeMenu.setIcon(DesignerAction.defaultIcon);

        popupSizeMenu.add(new JMenuItem(sameHeightAction));
        popupSizeMenu.add(new JMenuItem(sameWidthAction));
        popupSizeMenu.add(new JMenuItem(sameSizeBothAction));

        popupMenu.add(popupSizeMenu);

        return popupMenu;
    }

    /**
     * Assigns exportMenuItem, alignMenu and sizeMenu as side effects. Menu order is File, Edit,
     * Insert, Data, Arrange, Look, Help.
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(ZMessages.getString("Main.5"), true);

        fileMenu.add(new JMenuItem(newAction));
        fileMenu.add(new JMenuItem(openAction));

        fileMenu.add(new JMenuItem(saveAction));
        fileMenu.add(new JMenuItem(saveAsAction));

        fileMenu.add(new JMenuItem(closeAction));
        fileMenu.addSeparator();

        fileMenu.add(new JMenuItem(pageSetupAction));
        fileMenu.add(new JMenuItem(printAction));
        fileMenu.addSeparator();

        fileMenu.add(new JMenuItem(downloadAction));
        fileMenu.addSeparator();

        fileMenu.add(new JMenuItem(optionAction));

        fileMenu.addSeparator();

        exportMenuItem = new JMenuItem(exportAction);
        fileMenu.add(exportMenuItem);

        // An updater over App's recent-file list is attached to the File menu and refreshed once
        // here. This happens after the export item is added and before the final separator and
        // exit item.
        MruMenuUpdater menuUpdater = new MruMenuUpdater(this, App.getRecentFiles());
        menuUpdater.setMenu(fileMenu);
        menuUpdater.refresh();

        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(exitAction));

        JMenu editMenu = new JMenu(ZMessages.getString("Main.11"), true);
        editMenu.add(new JMenuItem(undoAction));
        editMenu.add(new JMenuItem(redoAction));
        editMenu.addSeparator();
        editMenu.add(new JMenuItem(copyAction));
        editMenu.add(new JMenuItem(cutAction));
        editMenu.add(new JMenuItem(pasteAction));
        editMenu.add(new JMenuItem(deleteAction));

        JMenu insertMenu = new JMenu(ZMessages.getString("Main.12"), true);

        insertMenu.add(new JMenuItem(insertLabelAction));
        insertMenu.add(new JMenuItem(insertTextAction));
        insertMenu.add(new JMenuItem(insertBoxedTextAction));

        insertMenu.add(new JMenuItem(insertImageAction));
        insertMenu.add(new JMenuItem(insertLineAction));
        insertMenu.add(new JMenuItem(insertRectangleAction));
        insertMenu.add(new JMenuItem(insertOvalAction));

        insertMenu.add(new JMenuItem(insertSubReportAction));
        insertMenu.add(new JMenuItem(insertChartAction));

        insertMenu.add(new JMenuItem(insertTableAction));
        insertMenu.add(new JMenuItem(insertCrossTabAction));

        insertMenu.add(new JMenuItem(insertBarcodeAction));

        // Each user component also gets an Insert menu item, placed after the built-in insert
        // items.
        for (int i = 0; i < userComponentActions.length; i++)
            insertMenu.add(new JMenuItem(userComponentActions[i]));

        JMenu dataMenu = new JMenu(ZMessages.getString("Main.13"), true);
        dataMenu.add(new JMenuItem(datasetAction));
        dataMenu.add(new JMenuItem(aliasAction));

        JMenu arrangeMenu = new JMenu(ZMessages.getString("Main.14"), true);
        arrangeMenu.add(new JMenuItem(bringToFrontAction));
        arrangeMenu.add(new JMenuItem(bringToBackAction));

        alignMenu = new JMenu(ZMessages.getString("Main.15"));
        alignMenu.setIcon(DesignerAction.defaultIcon);

        alignMenu.add(new JMenuItem(alignLeftAction));
        alignMenu.add(new JMenuItem(rightAlignAction));
        alignMenu.add(new JMenuItem(centerAlignAction));
        alignMenu.add(new JMenuItem(alignTopAction));
        alignMenu.add(new JMenuItem(bottomAlignAction));
        alignMenu.add(new JMenuItem(verticalCenterAlignAction));

        arrangeMenu.add(alignMenu);

        arrangeMenu.add(new JMenuItem(centerPageAction));

        sizeMenu = new JMenu(ZMessages.getString("Main.16"));
        sizeMenu.setIcon(DesignerAction.defaultIcon);

        sizeMenu.add(new JMenuItem(sameHeightAction));
        sizeMenu.add(new JMenuItem(sameWidthAction));
        sizeMenu.add(new JMenuItem(sameSizeBothAction));

        arrangeMenu.add(sizeMenu);

        arrangeMenu.add(new JMenuItem(sectionAction));

        JMenu lookMenu = new JMenu(ZMessages.getString("Main.17"), true);

        // A single ButtonGroup lets at most one look-and-feel item be selected at a time. None is
        // selected when the menu is built.
        ButtonGroup g = new ButtonGroup();
        for (int i = 0; i < lookAndFeelActions.length; i++)
        {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(lookAndFeelActions[i]);
            g.add(item);
            lookMenu.add(item);
        }

        //关于信息
        JMenu helpMenu = new JMenu(ZMessages.getString("Main.7"));
        // JMenu.add(Action) builds the menu item from the action's name and icon.
        helpMenu.add(aboutAction);

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(insertMenu);
        menuBar.add(dataMenu);
        menuBar.add(arrangeMenu);
        menuBar.add(lookMenu);
        menuBar.add(helpMenu);

        return menuBar;
    }

    private JToolBar createMainToolBar()
    {
        JToolBar topToolBar = new JToolBar();

        // file actions
        topToolBar.add(new SquareButton(newAction));
        topToolBar.add(new SquareButton(openAction));
        topToolBar.add(new SquareButton(saveAction));

        topToolBar.addSeparator();

        //edit actions
        topToolBar.add(new SquareButton(undoAction));
        topToolBar.add(new SquareButton(redoAction));

        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(copyAction));
        topToolBar.add(new SquareButton(cutAction));
        topToolBar.add(new SquareButton(pasteAction));
        topToolBar.add(new SquareButton(deleteAction));

        // arrange actions
        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(bringToFrontAction));
        topToolBar.add(new SquareButton(bringToBackAction));

        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(alignLeftAction));
        topToolBar.add(new SquareButton(rightAlignAction));
        topToolBar.add(new SquareButton(centerAlignAction));
        topToolBar.add(new SquareButton(alignTopAction));
        topToolBar.add(new SquareButton(bottomAlignAction));
        topToolBar.add(new SquareButton(verticalCenterAlignAction));

        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(centerPageAction));

        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(sameHeightAction));
        topToolBar.add(new SquareButton(sameWidthAction));
        topToolBar.add(new SquareButton(sameSizeBothAction));

        topToolBar.addSeparator();
        topToolBar.add(new SquareButton(sectionAction));
        
        // A 20-pixel fixed gap sets the Excel import button apart from the arrange buttons.
        topToolBar.add(Box.createHorizontalStrut(20));
        topToolBar.add(new SquareButton(importExcelAction));
        
        // the export button is created but not placed on the toolbar
        JButton b = new JButton("导出表单");
        b.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports whichever document App reports as active, not necessarily this frame's
				// panel document.
				JspExporter.exportDocument(App.getActiveDocument());
			}
        	
        });

        return topToolBar;
    }

    /**
     * Each border button maps to one border action. stateChanged enables all six only when the
     * property table has a "Border" property.
     */
    private JToolBar createBorderToolBar()
    {
        final JToolBar borderToolBar = new JToolBar();

        borderToolBar.add(new SquareButton(noneGridAction));
        borderToolBar.add(new SquareButton(allGridAction));
        borderToolBar.add(new SquareButton(topGridAction));
        borderToolBar.add(new SquareButton(bottomGridAction));
        borderToolBar.add(new SquareButton(leftGridAction));
        borderToolBar.add(new SquareButton(rightGridAction));

        return borderToolBar;
    }

    /**
     * The generate action for Ctrl+J is created here and kept only through the key binding. Undo
     * and redo keys use the same action objects as the menus.
     */
    private JComponent setupReportPanel(ReportEditorPanel reportPanel)
    {
        // Ctrl+Z undo, Ctrl+Y redo, Ctrl+J generate
        reportPanel.bindAccelerator(KeyEvent.VK_Z, InputEvent.CTRL_MASK, undoAction);
        reportPanel.bindAccelerator(KeyEvent.VK_Y, InputEvent.CTRL_MASK, redoAction);

        reportPanel.bindAccelerator(KeyEvent.VK_J, InputEvent.CTRL_MASK, new GenerateAction(this));

        reportPanel.getUndoSupport().setActions(undoAction, redoAction);

        // Showing the property panel provides the property table whose change events drive the
        // font and border controls in stateChanged.
        reportPanel.setPropertyPanelShown(true);

        return reportPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        // "open" enables the document controls and puts the file path in the title. "close"
        // disables them and restores the base title. Any other command is ignored.
        if (command == "open")
        {
            setActionsEnabled(true);
            updateTitle(reportPanel.getDocument());
        }
        else if (command == "close")
        {
            setActionsEnabled(false);
            this.setTitle(frameTitle);
        }
    }

    /**
     * Only selection-dependent actions go here. Paste and select depend only on an open document,
     * so setActionsEnabled handles them instead.
     */
    private void registerStateActions()
    {
        stateActions.add(copyAction);
        stateActions.add(cutAction);
        stateActions.add(deleteAction);

        stateActions.add(datasetAction);
        stateActions.add(aliasAction);

        stateActions.add(bringToFrontAction);
        stateActions.add(bringToBackAction);

        stateActions.add(alignLeftAction);
        stateActions.add(rightAlignAction);
        stateActions.add(centerAlignAction);
        stateActions.add(alignTopAction);

        stateActions.add(bottomAlignAction);
        stateActions.add(verticalCenterAlignAction);

        stateActions.add(centerPageAction);

        stateActions.add(sameHeightAction);
        stateActions.add(sameWidthAction);
        stateActions.add(sameSizeBothAction);
    }


    public void stateChanged(ChangeEvent e)
    {
        // Handles two event sources: a PeerSelection carries the new selection state, and a
        // PropertyTable describes the properties of what is selected.
        if (e.getSource() instanceof PeerSelection)
        {
            // Each registered action decides its own enabled state from the selection state. The
            // list holds only DesignerAction instances, so the cast holds.
            SelectionState state = ((PeerSelection) e.getSource()).getState();
            for (Iterator it = stateActions.iterator(); it.hasNext(); )
            {
                DesignerAction action = (DesignerAction) it.next();
                action.updateState(state);
            }

            // Plain submenus copy the state of a representative action: the align submenus follow
            // bottomAlignAction, and the size submenus follow sameHeightAction.
            popupAlignMenu.setEnabled(bottomAlignAction.isEnabled());
            popupSizeMenu.setEnabled(sameHeightAction.isEnabled());

            alignMenu.setEnabled(bottomAlignAction.isEnabled());
            sizeMenu.setEnabled(sameHeightAction.isEnabled());

        }
        else if (e.getSource() instanceof PropertyTable)
        {
            PropertyTable pt = (PropertyTable) e.getSource();
            // The font controls are enabled only when the property table exposes a "Font"
            // property. Otherwise all four are disabled.
            if (pt.hasProperty("Font"))
            {
                // If the value is null, the controls are still enabled below but keep the values
                // they showed before.
                Font font = (Font) pt.getValue("Font", Font.class);
                if (font != null)
                {
                    // The flag stays set across all four updates, so the combo listeners ignore
                    // the events these calls fire.
                    updatingFont = true;

                    fontNameCombo.setSelectedItem(font.getName());
                    // The size is turned into a string to match the combo items; for example, 12
                    // becomes "12".
                    fontSizeCombo.setSelectedItem(font.getSize() + "");
                    boldButton.setSelected(font.isBold());
                    italicButton.setSelected(font.isItalic());

                    updatingFont = false;
                }

                fontNameCombo.setEnabled(true);
                fontSizeCombo.setEnabled(true);
                boldButton.setEnabled(true);
                italicButton.setEnabled(true);
            }
            else
            {
                fontNameCombo.setEnabled(false);
                fontSizeCombo.setEnabled(false);
                boldButton.setEnabled(false);
                italicButton.setEnabled(false);
            }

            // The six border actions are switched together, depending only on whether a "Border"
            // property exists.
            if (pt.hasProperty("Border"))
            {
                noneGridAction.setEnabled(true);
                allGridAction.setEnabled(true);
                topGridAction.setEnabled(true);
                bottomGridAction.setEnabled(true);
                leftGridAction.setEnabled(true);
                rightGridAction.setEnabled(true);
            }
            else
            {
                noneGridAction.setEnabled(false);
                allGridAction.setEnabled(false);
                topGridAction.setEnabled(false);
                bottomGridAction.setEnabled(false);
                leftGridAction.setEnabled(false);
                rightGridAction.setEnabled(false);
            }
        }
    }


    /**
     * @return Returns the toolbarActions.
     */
    public Action[] getToolbarActions()
    {
        // Returns the field's array itself, so a caller that writes into it changes this frame's
        // copy.
        return toolbarActions;
    }


    /**
     * @return Returns the reportPanel.
     */
    public ReportEditorPanel getReportPanel()
    {
        return reportPanel;
    }


    /**
     * @return Returns the frame.
     */
    public Frame getFrame()
    {
        // Returns this same object, typed as Frame.
        return this;
    }

    /**
     * Example: base title, two spaces, the absolute path, then " *" if the panel reports unsaved
     * changes. With a null file, only the base title and marker are used.
     */
    public void updateTitle(ZReportDocument document)
    {
        File f = ZReportDocument.getCachedFile(document);
        String dirty = reportPanel.isChanged() ? " *" : "";
        if (f != null)
            setTitle(frameTitle + "  " + f.getAbsolutePath() + dirty);
        else
            setTitle(frameTitle + dirty);
    }

    /**
     * Declared last, but instance initializers run before the constructor body, so it is already
     * false when the listeners are added. Only stateChanged sets it, and only for the span of its
     * control updates.
     */
    private boolean updatingFont = false;
}
