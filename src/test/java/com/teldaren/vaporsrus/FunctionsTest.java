/*
 * Checks that Functions.getBitmapfromUrl decodes an image served over HTTP into a Bitmap of the
 * image's size, and returns null when nothing answers at the address.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void bitmapFromUrlIsTheServedImageOrNull() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG made with the JDK's ImageIO, so the decoded width and height can be checked
        // against known numbers.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalServer server = new LocalServer();
        // The bytes go straight into the pages map because they are binary, while put takes text.
        server.pages.put("/icon.png", png.toByteArray());
        try {
            Bitmap bitmap = Functions.getBitmapfromUrl(server.address("/icon.png"));
            assertEquals(3, bitmap.getWidth());
            assertEquals(2, bitmap.getHeight());
        } finally {
            server.stop();
        }
        // Runs after the server is stopped; the address is a freed port, so the fetch fails.
        assertNull(Functions.getBitmapfromUrl(LocalServer.closedAddress()));
    }
}
