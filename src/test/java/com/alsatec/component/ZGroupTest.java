/*
 * Adds a ZGroup that holds a label to the second section of the sales sample report, exports the
 * pages as image files, and counts non-white pixels in a window around the group to show that the
 * child label was printed. The class rule from ReportJobsTest wraps every test in this class.
 */
package com.alsatec.component;

import static org.junit.Assert.assertTrue;

import com.alsatec.core.ReportJobs;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DirectoryFileFactory;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

public class ZGroupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @ClassRule
    public static final TestRule checks = ReportJobsTest.behindTheChecks();

    @Test
    public void theChildrenOfAGroupPrintInsideItsArea() throws Exception {
        ZReportDocument doc = ReportJobsTest.sales();
        ZGroup group = new ZGroup();
        // The label sits at 0,0 inside the group, so it should print at the group's own position.
        group.setBounds(new Rectangle(300, 2, 200, 20));
        ZLabel inside = new ZLabel(0, 0, 150, 20);
        inside.setText("inside the group");
        group.add(inside);
        doc.getSections()[1].add(group);

        File[] files = ReportJobs.exportToFileArray(doc, new DirectoryFileFactory(tmp.getRoot()), new HashMap(),
                null);

        BufferedImage page = ImageIO.read(files[0]);
        int inked = 0;
        // The window is x 250 to 599 and y 80 to 199 in page pixels; it must cover the place where
        // the group lands once the margins and the sections above it are counted.
        for (int x = 250; x < 600; x++)
            for (int y = 80; y < 200; y++)
                if ((page.getRGB(x, y) & 0xffffff) != 0xffffff)
                    inked++;
        assertTrue("inked " + inked, inked > 50);
    }
}
