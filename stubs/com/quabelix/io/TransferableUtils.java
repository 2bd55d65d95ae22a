/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.io;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public final class TransferableUtils {

	/**
	 * Put the component, as drawn, on the clipboard
	 * @param opaque whether to fill the image with the component's background first
	 * @return the image
	 */
	public static BufferedImage copyToClipboard(JComponent component, boolean opaque) {
		BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()),
				opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		if (opaque) {
			g2d.setColor(component.getBackground());
			g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		component.paint(g2d);
		g2d.dispose();
		copyToClipboard(image);
		return image;
	}

	public static void copyToClipboard(BufferedImage image) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			@Override
			public final DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[]{DataFlavor.imageFlavor};
			}

			@Override
			public final boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			@Override
			public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return image;
			}
		}, null);
	}
}
