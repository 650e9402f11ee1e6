package com.alsatec.excel;

import com.alsatec.core.AppPaths;
import com.alsatec.core.view.PageContext;
import com.alsatec.core.view.PrintableCompoundView;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.OutputStream;

/**
 * 使用com.lowagie.text实现的pdf导出
 * 
 */
public class PdfExporter {

	/**
	 * Shared by all exporters and filled only on the first construction, from the
	 * semicolon-separated font.dirs setting. Blank entries are skipped.
	 */
	static DefaultFontMapper fontMapper;

	PdfWriter writer;

	Document document;

	private OutputStream output;

	public PdfExporter(OutputStream output, Dimension preferedSize) {
		if (fontMapper == null) {
			fontMapper = new DefaultFontMapper();
			String fontsDirs = AppPaths.get("font.dirs");
			String[] dirs = fontsDirs.split(";");
			for (int i = 0; i < dirs.length; i++) {
				String dir = dirs[i].trim();
				if (!dir.equals("")) {
					fontMapper.insertDirectory(dir);
				}
			}
		}

		document = new Document();
		if (preferedSize != null) {
			document = new Document(new Rectangle(preferedSize.width,
					preferedSize.height), 0, 0, 0, 0);
		} else {
			document = new Document();
		}

		document = new Document(new Rectangle(209.97f, 296.97f), 0, 0, 0, 0);
		this.output = output;
	}

	public PdfExporter(OutputStream output) {
		this(output, null);
	}

	public void addPage(PrintableCompoundView view, int pageIndex)
			throws Exception {
		PageContext context = view.getLayout();
		int width = context.getWidth();
		int height = context.getHeight();

		if (writer == null) {
			// The first page's layout size replaces the size set in the constructor. Later pages
			// keep it, since the size is set only before open.
			document.setPageSize(new Rectangle(width, height));
			document.setMargins(0, 0, 0, 0);

			try {
				writer = PdfWriter.getInstance(document, output);// 写入文件
			} catch (DocumentException e) {
				throw e;
			}
			document.open();// 打开文件
		} else {
			// Each later page starts a new page in the already open document.
			document.newPage();
		}
		// 定义保存pdf的对象
		PdfContentByte cb = writer.getDirectContent();
		// 在pdf的容器上创建模板
		PdfTemplate tp = cb.createTemplate(width, height);

		// 在pdf的模板上创建图形
		Graphics2D g2 = tp.createGraphics(width, height, fontMapper);
		view.print(g2, null, 0);
		// 释放
		g2.dispose();

		// 设置图片的大小
		tp.setWidth(width);
		tp.setHeight(height);
		// 将模板解析到容器中
		cb.addTemplate(tp, 0, 0);

	}

	public void close() {
		// 关闭
		document.close();
		// 写入
		if (writer != null)
			writer.close();
	}

	public static void main(String[] args) {
	}

}
