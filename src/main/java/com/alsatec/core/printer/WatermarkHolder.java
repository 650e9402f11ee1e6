package com.alsatec.core.printer;

import com.alsatec.core.ZMessages;

import java.awt.Font;

/**
 * Marks the watermark-enable print controller.
 */
public interface WatermarkHolder {

    // Default font
    static final Font watermarkFont = new Font(ZMessages.getString("ZLabel.0"),
            Font.BOLD, 36);

}
