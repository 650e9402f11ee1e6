/*
 * Edits a ZSqlReader in a panel: a ConnectionPanel holds the JDBC driver, URL, user and password,
 * and a text field labelled "where" holds the reader's SQL. setReader copies a reader's connection
 * and SQL into the fields, or clears them all when given null; getReader and getValue build a new
 * ZConnection and ZSqlReader from whatever the fields hold at that moment. The OK and Cancel
 * buttons both hide the panel and differ only in the confirmed flag, which isConfirmed reports.
 */
package userx;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.ZUserX;
import com.alsatec.sqlb.ConnectionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 这类实现的功能时在弹出的面板上： 设置 <<jdbc的参数>> <<sql语句>>
 */
public class SqlReaderEditor extends JPanel {
	
	// 连接参数编辑器
	ConnectionPanel jdbcEditor;

	// where 条件框
	JTextField whereField;
	/**
	 * Starts false and is set on each button press; setReader does not reset it, so it keeps the
	 * result of the last press.
	 */
	boolean confirmed;

	/**
	 * 构造函数
	 *  
	 */
	SqlReaderEditor() {
		buildUi();
	}

	// 创建ui界面	====================================
	private void buildUi() {

		// 将 当前的面板的布局方式设为边框布局
		setLayout(new BorderLayout());

		
		// 连接参数编辑器 
		jdbcEditor = new ConnectionPanel();
		
		// The driver choices come from the ZUserX singleton, filled once when the panel is built.
		jdbcEditor.setDrivers(ZUserX.getInstance().getPredefinedJdbcDrivers());

		JPanel jdbcPanel = new JPanel(new BorderLayout());
		jdbcPanel.add(jdbcEditor, BorderLayout.CENTER);

		JPanel wherePanel = new JPanel(new BorderLayout());
		whereField = new JTextField();
		JLabel wherelabel = new JLabel("where");
		wherelabel.setPreferredSize(new Dimension(56, 25));
		wherePanel.add(wherelabel, BorderLayout.WEST);
		wherePanel.add(whereField, BorderLayout.CENTER);
		wherePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		// 创建按键 确定，取消
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The caption is a message key; NamesResolveTest checks that every key in a
		// ZMessages.getString call exists in the com.alsatec.resources.resources bundle.
		JButton okButton = new JButton(
		ZMessages.getString("ZResultSetProxyEditor.8"
		));

		// 给确定按钮加监听器
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = true;
				// Only hides the panel; the caller reads the outcome from isConfirmed.
				hide();
			}
		});

		buttonPanel.add(okButton);

		// 创建 取消按钮
		JButton cancelButton = new JButton(
				ZMessages.getString("ZResultSetProxyEditor.9"
				));

		//  加取消事件监听器
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				hide();
			}
		});

		//  将 取消按钮 添加到按钮面板
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		JPanel body = new JPanel(new BorderLayout());
		body.add(jdbcPanel, BorderLayout.NORTH);
		
		JPanel whereBody = new JPanel(new BorderLayout());
		whereBody.add(wherePanel, BorderLayout.CENTER);
		// An empty FlowLayout panel with vgap 5 still has a preferred height of 2*5 = 10 px, so it
		// adds a gap above the where row.
		whereBody.add(new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5)),
				BorderLayout.NORTH);

		body.add(whereBody, BorderLayout.CENTER);

		add(body, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		
		setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
	}



	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Each call builds a new connection and reader, so changing the returned reader does not
	 * change the fields or any earlier result.
	 */
	public ZSqlReader getReader() {

		ZConnection connection = new ZConnection();
		connection.setDriver(jdbcEditor.getDriver());
		connection.setUrl(jdbcEditor.getUrl());
		connection.setUser(jdbcEditor.getUser());
		connection.setPassword(jdbcEditor.getPassword());

		ZSqlReader reader = new ZSqlReader();
		try {
			// The where field's whole text becomes the reader's SQL; if setSql throws, the
			// exception is ignored and the reader is still returned with its connection.
			reader.setSql(whereField.getText());
		} catch (Exception e) {
		}
		reader.setConnection(connection);

		return reader;
	}

	/**
	 * A null reader blanks every field, so the panel can be reused for a new reader.
	 */
	public void setReader(ZSqlReader reader) {
		if (reader != null) {
			ZConnection connection = reader.getConnection();

			// 获取 当前连接信息
			jdbcEditor.setDriver(connection.getDriver());
			jdbcEditor.setUrl(connection.getUrl());
			jdbcEditor.setUser(connection.getUser());
			jdbcEditor.setPassword(connection.getPassword());
			whereField.setText(reader.getSql());
		}else {
			jdbcEditor.setDriver(null);
			jdbcEditor.setUrl(null);
			jdbcEditor.setUser(null);
			jdbcEditor.setPassword(null);
			whereField.setText(null);
		}
		
	}

	public Object getValue() {
		return getReader();
	}
}
