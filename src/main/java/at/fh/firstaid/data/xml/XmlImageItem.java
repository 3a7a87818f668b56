package at.fh.firstaid.data.xml;

import android.widget.ImageView;

/**
 * An image element of an article: its caption and the view showing the image.
 */
public class XmlImageItem {
	private String header;
	private ImageView image;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}
}
