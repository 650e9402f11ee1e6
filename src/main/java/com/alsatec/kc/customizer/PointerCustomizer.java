/*
 * Edits a speedometer's pointer style, dial direction and label option. It uses two groups of
 * toggle buttons, a check box and an embedded pointer panel for the first series. init reads the
 * dial settings and builds the components. show selects the buttons matching the model and reloads
 * the pointer panel. apply writes back the selected pointer index, the selected direction as a
 * 1-based layout and the check state to the dial and its radial value axis.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.chart.PointerSettings;
import com.alsatec.kc.chart.RadialChart;
import com.alsatec.kc.chart.SpeedometerChart;
import com.alsatec.kc.component.DirectionIcon;
import com.alsatec.kc.component.LabeledCheckBox;
import com.alsatec.kc.component.PointerIcon;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * 指针和方向的定制界面
 */
public final class PointerCustomizer extends CustomizerBase implements ActionListener {

  /**
   * Four buttons; button i stands for pointer style i.
   */
  JToggleButton[] pointerButtons;
  JLabel pointerLabel;
  /**
   * Eight buttons in two rows of four; button i stands for value-axis layout i + 1.
   */
  JToggleButton[] directionButtons;
  JLabel directionLabel;
  LabeledCheckBox showLabelBox;

  private PointerSettings pointerModel;
  private PointerPanel pointerPanel;

  /**
   * 创建界面组件
   */
  private void initComponents() {

    setLayout(new GridBagLayout());
    setBorder(ChartSizes.defaultBorder);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = ChartSizes.defaultInsets;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    showLabelBox = new LabeledCheckBox("\u5706\u5185\u663e\u793a\u6807\u7b7e", false);
    showLabelBox.setCallback(this);

    pointerPanel = new PointerPanel();
    pointerPanel.setModel(model);
    // The model needs at least one series, else this index throws; only the first series is
    // edited.
    pointerPanel.setSeries(model.getSeries()[0]);
    pointerPanel.setCallback(this);

    pointerLabel = new JLabel("\u6307\u9488\u6837\u5f0f");
    pointerLabel.setPreferredSize(ChartSizes.comboSize);
    // The group lets at most one pointer button be selected, so apply's first match is the only
    // one.
    ButtonGroup pointerGroup = new ButtonGroup();
    Box pointerBox = Box.createHorizontalBox();
    pointerButtons = new JToggleButton[4];
    PointerIcon[] pointerIcons = new PointerIcon[4];
    for (int i = 0; i < 4; i++) {

      pointerIcons[i] = new PointerIcon(ChartSizes.iconSize, i);
      pointerButtons[i] = new JToggleButton(pointerIcons[i]);
      pointerButtons[i].setMargin(new Insets(0, 0, 0, 0));
      pointerButtons[i].addActionListener(this);
      pointerGroup.add(pointerButtons[i]);

      pointerBox.add(Box.createHorizontalStrut(5));
      pointerBox.add(pointerButtons[i]);
    }
    pointerBox.add(Box.createHorizontalStrut(5));

    ButtonGroup directionGroup = new ButtonGroup();
    Box directionBox1 = Box.createHorizontalBox();
    directionButtons = new JToggleButton[8];
    DirectionIcon[] directionIcons = new DirectionIcon[8];
    for (int i = 0; i < 4; i++) {
      directionIcons[i] = new DirectionIcon(ChartSizes.iconSize, i);
      directionButtons[i] = new JToggleButton(directionIcons[i]);
      directionButtons[i].setMargin(new Insets(0, 0, 0, 0));
      directionButtons[i].addActionListener(this);
      directionGroup.add(directionButtons[i]);

      directionBox1.add(Box.createHorizontalStrut(5));
      directionBox1.add(directionButtons[i]);

    }
    directionBox1.add(Box.createHorizontalStrut(5));

    Box directionBox2 = Box.createHorizontalBox();
    for (int i = 4; i < 8; i++) {
      directionIcons[i] = new DirectionIcon(ChartSizes.iconSize, i);
      directionButtons[i] = new JToggleButton(directionIcons[i]);
      directionButtons[i].setMargin(new Insets(0, 0, 0, 0));
      directionButtons[i].addActionListener(this);
      directionGroup.add(directionButtons[i]);

      directionBox2.add(Box.createHorizontalStrut(5));
      directionBox2.add(directionButtons[i]);

    }
    directionBox2.add(Box.createHorizontalStrut(5));

    directionLabel = new JLabel("\u65b9\u5411");
    directionLabel.setPreferredSize(ChartSizes.comboSize);

    add(pointerLabel, gbc);
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER; // 最后一个
    add(pointerBox, gbc);
    gbc.weightx = 0;
    gbc.gridwidth = 1;
    add(directionLabel, gbc);
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER; // 最后一个
    add(directionBox1, gbc);
    gbc.weightx = 0;
    gbc.gridwidth = 1;
    // This filler sits in the label column of the second direction row and uses default
    // constraints, since no gbc is passed.
    add(Box.createGlue());
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER; // 最后一个
    add(directionBox2, gbc);

    gbc.weightx = 0;
    gbc.gridwidth = 2;
    add(showLabelBox, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(Box.createGlue(), gbc);
    gbc.weightx = 1;
    add(pointerPanel, gbc);

    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(Box.createGlue(), gbc);
    gbc.weighty = 1;
    add(Box.createGlue(), gbc);
  }

  /**
   * 显示
   */
  public final void show() {
    // The buttons are synced to the model before showing, and the pointer panel reloads its own
    // fields.
    refresh();
    pointerPanel.reload();
    super.show();
  }

  /**
   * 初始化界面
   */
  public final void init() {
    // The cast requires a SpeedometerChart model. init must run before show or apply, because both
    // use pointerModel and the buttons built here.
    pointerModel = ((SpeedometerChart) model).getDial();
    initComponents();
  }

  /**
   * 应用设置
   */
  public final void apply() {
    // When no pointer button is selected, the stored style is left unchanged.
    for (int i = 0; i < 4; i++) {
      if (pointerButtons[i].isSelected()) {
        pointerModel.setPointerStyle(i);
        break;
      }
    }

    // Example: the second button of the lower row is index 5 and is stored as layout 6.
    for (int i = 0; i < 8; i++) {
      if (directionButtons[i].isSelected()) {
        ((RadialChart) ((SpeedometerChart) model).getValueAxis()).setLayout(i + 1);
        break;
      }
    }
    ((RadialChart) ((SpeedometerChart) model).getValueAxis()).setHorizontalLabels(showLabelBox.isChecked());
  }

  /**
   * 刷新界面
   */
  private void refresh() {

    // This is the inverse of apply: layout 6 selects button 5. A style outside 0 to 3 or a layout
    // outside 1 to 8 throws ArrayIndexOutOfBoundsException.
    int i = pointerModel.getPointerStyle();
    pointerButtons[i].setSelected(true);
    i = ((RadialChart) ((SpeedometerChart) model).getValueAxis()).getLayout();
    directionButtons[i - 1].setSelected(true);
    showLabelBox.setChecked(((RadialChart) ((SpeedometerChart) model).getValueAxis()).isHorizontalLabels());
  }

  /**
   * 处理Action事件
   */
  public final void actionPerformed(ActionEvent event) {
    // Every pointer or direction click lands here and passes null to the inherited loadSettings.
    loadSettings((Object) null);
  }

}
