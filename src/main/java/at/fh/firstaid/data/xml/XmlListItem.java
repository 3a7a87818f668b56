package at.fh.firstaid.data.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A list element of an article: its header attribute and the texts of its items.
 */
public class XmlListItem {
	private String header;
	private List<String> items = new ArrayList<String>();

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public List<String> getItems() {
		return items;
	}

	public void addItem(String item) {
		items.add(item);
	}
}
